package cq.database.use;

import cq.database.helper.DBHelper;

/**
 * 结果
 * <br>handle中DBhelper结束时会被set true<br>
 * 
 *
 * @param <T> 返回数据类型
 */
public interface Result<T> {
	
	/**
	 * Afterwards the helper is set back to auto-commit and pooled.
	 */
	T handle(DBHelper helper);

}
