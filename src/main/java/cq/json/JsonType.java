package cq.json;

/**
 * json对象类型<br>
 * 
 *
 */
public enum JsonType {
	
	/**
	 * json对象
	 */
	OBJECT,
	
	/**
	 * json数组
	 */
	ARRAY,
	
}
