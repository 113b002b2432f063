/*
 * Unchecked exception thrown by the JSON code for malformed input, reflection failures, and values
 * it cannot convert or set.
 */
package cq.json;

/**
 * json解析异常
 * 
 *
 */
public class JsonException extends RuntimeException {

	private static final long serialVersionUID = 6168130747364453901L;
	
	public JsonException(Throwable t) {
		super(t);
	}
	
	public JsonException(String message) {
		super(message);
	}
	
	public JsonException(String message, Throwable t) {
		super(message, t);
	}
}
