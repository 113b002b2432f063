/*
 * Holds, for one mapped path, the handler instance and the Method to invoke on it. It also records
 * the request type the path accepts, and flags for upload handling, for writing the return value
 * as the response, and for sending cross-origin headers.
 */
package cq.web.servlet.bean;

import cq.web.servlet.constant.RequestType;

import java.lang.reflect.Method;

/**
 * 映射路径对应的处理节点
 */
public class WebNode {
	private Object object;
	private Method method;
	private RequestType type;
	private boolean upload;
	private boolean response;
	private boolean allowOrigin;
	
	public WebNode(Object object, Method method, RequestType type, boolean upload, boolean response, boolean allowOrigin) {
		this.object = object;
		this.method = method;
		this.type = type;
		this.upload = upload;
		this.response = response;
		this.allowOrigin = allowOrigin;
	}

	public Object getObject() {
		return object;
	}

	public Method getMethod() {
		return method;
	}

	public RequestType getType() {
		return type;
	}

	public boolean isUpload() {
		return upload;
	}

	public boolean isResponse() {
		return response;
	}

	public boolean isAllowOrigin() {
		return allowOrigin;
	}
}
