/*
 * Runs caller-supplied work against a DBHelper borrowed from the shared ConnectionPool singleton,
 * which initPool configures and destroy tears down. handle wraps a failed borrow in DBException
 * and rolls back an open transaction when the callback throws a RuntimeException. It then resets
 * auto-commit and returns the helper to the pool.
 */
package cq.database.use;

import cq.database.exception.DBException;
import cq.database.helper.DBConfig;
import cq.database.helper.DBHelper;
import cq.database.pool.ConnectionPool;
import cq.database.pool.ConnectionPoolConfig;

import java.sql.SQLException;

/**
 * 使用连接池<br>
 * 使用前先调用initPool<br>
 * 
 */
public class PoolUser {
	
	private static ConnectionPool pool = ConnectionPool.getInstance();
	
	private PoolUser() {}

	/**
	 * 初始化连接池
	 * @param poolConfig
	 * @param dbConfig
	 */
	public static void initPool(ConnectionPoolConfig poolConfig, DBConfig dbConfig) {
		pool.init(poolConfig, dbConfig);
	}
	
	public static <T> T handle(Result<T> result) {
		DBHelper dbHelper = null;
		try {
			dbHelper = pool.getDBHelper();
		} catch (SQLException e) {
			throw new DBException(e);
		}
		try {
			return result.handle(dbHelper);
		} catch (RuntimeException e) {
			// 回调抛出时回滚未提交的事务，以免恢复自动提交时将其提交
			try {
				if (!dbHelper.getConnection().getAutoCommit()) {
					dbHelper.rollback();
				}
			} catch (SQLException se) {
				throw new DBException(se);
			}
			throw e;
		} finally {
			// Auto-commit is reset before recovery so the next borrower of this helper does not
			// inherit a manual transaction.
			dbHelper.setAutoCommit(true);
			pool.recovery(dbHelper);
		}
	}
	
	/**
	 * 销毁
	 */
	public static void destroy() {
		pool.destroy();
	}
}
