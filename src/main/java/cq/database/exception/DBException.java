/*
 * Unchecked exception thrown by the database helpers, wrapping either a cause or a message.
 */
package cq.database.exception;

/**
 * 数据库操作异常
 */
public class DBException extends RuntimeException {

    private static final long serialVersionUID = -2871046396530712187L;

    public DBException(Throwable t) {
        super(t);
    }

    public DBException(String message) {
        super(message);
    }
}
