/*
 * Web-layer string helpers. str2obj delegates to the JSON module's converter, so request
 * parameters convert the same way as JSON values.
 */
package cq.web.utils;

import cq.json.util.StringUtil;

public class StringUtils {
	
	/**
	 * 路径开头没有"/"时添加"/"
	 */
	public static String addFirstSlash(String path) {
		// For example, "user" becomes "/user", while "/user" stays unchanged.
		return path.startsWith("/") ? path : "/" + path;
	}
	
	/**
	 * 请求参数转换为方法参数的类型，参数不存在(null)时返回null
	 */
	public static Object str2obj(String text, Class<?> type) {
		return StringUtil.str2obj(text, type);
	}
}
