/*
 * String helpers for the JSON code: they recognise bare JSON literals and convert text into a
 * requested value type.
 */
package cq.json.util;

import java.math.BigDecimal;

public class StringUtil {
	
	/**
	 * Matches a whole optional-minus JSON number: "-3e2" and "2.5" match, while "+1", ".5" and
	 * "1." do not.
	 */
	private static final String NUMBER_REGEX = "-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?";
	
	/**
	 * 首字母大写
	 */
	public static String first2Upper(String str) {
		// str must be non-empty, because substring(0, 1) throws on "".
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}
	
	/**
	 * 不带引号的json值是否为数字或true、false
	 */
	public static boolean noString(String str) {
		// Uses matches, so the whole string has to fit: "12a" is neither a number nor a boolean.
		return str.matches(NUMBER_REGEX) || "true".equals(str) || "false".equals(str);
	}
	
	/**
	 * 字符串转换为对应类型的值，基本类型按其包装类转换，text为null时返回null
	 */
	public static Object str2obj(String text, Class<?> type) {
		// The branches below compare c against wrapper classes, so the type is first passed
		// through ClassUtil.enca.
		Class<?> c = ClassUtil.enca(type);
		if (text == null) {
			return null;
		} else if (c == Integer.class) {
			// Text that does not fit the type, such as "1.5" here, throws NumberFormatException.
			return Integer.valueOf(text);
		} else if (c == Long.class) {
			return Long.valueOf(text);
		} else if (c == Short.class) {
			return Short.valueOf(text);
		} else if (c == Byte.class) {
			return Byte.valueOf(text);
		} else if (c == Float.class) {
			return Float.valueOf(text);
		} else if (c == Double.class) {
			return Double.valueOf(text);
		} else if (c == BigDecimal.class) {
			return new BigDecimal(text);
		} else if (c == Boolean.class) {
			// Boolean.valueOf yields true only for "true" in any letter case; every other text
			// yields false.
			return Boolean.valueOf(text);
		} else if (c == Character.class) {
			// Uses only the first character, and empty text throws.
			return text.charAt(0);
		}
		// Any type not listed above gets the text itself back.
		return text;
	}
}
