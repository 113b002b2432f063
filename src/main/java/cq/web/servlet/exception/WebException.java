/*
 * Unchecked wrapper for failures while setting up mappings or handling requests.
 */
package cq.web.servlet.exception;

/**
 * 映射初始化或请求处理异常
 */
public class WebException extends RuntimeException {

	private static final long serialVersionUID = -3550287136104432279L;

	public WebException(Throwable t) {
		super(t);
	}
}
