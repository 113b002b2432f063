package cq.web.servlet.constant;

/**
 * 请求方式
 * @see cq.web.servlet.annotation.Handle
 */
public enum RequestType {
	
	GET, POST, PUT, DELETE;
	
	/**
	 * 请求方式名称，与{@code HttpServletRequest.getMethod()}相同
	 */
	public final String type = name();
}
