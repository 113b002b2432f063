/*
 * An ordered list of parsed JSON values, in which numbers stay as their text.
 */
package cq.json;

import java.util.ArrayList;
import java.util.List;

/**
 * json字符串解析成的json数组，元素按顺序保存<br>
 * 元素为String、null、JsonObject或JsonArray
 *
 */
public class JsonArray {

	private List<Object> array = new ArrayList<>();
	
	public void add(Object value) {
		array.add(value);
	}
	
	public Object get(int index) {
		return array.get(index);
	}
	
	public int size() {
		return array.size();
	}
	
	/**
	 * Returns the backing list itself, so changes made through it change this array.
	 */
	public List<Object> getArray() {
		return array;
	}

}
