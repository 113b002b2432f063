/*
 * Returns the wrapper class for a primitive Class, letting callers compare boxed values against
 * primitive parameter types.
 */
package cq.json.utils;

public class ClassUtils {
	/**
	 * 转换为非primitive类型
	 */
	public static Class<?> enca(Class<?>c){
		if (c == int.class) {
            c = Integer.class;
        } else if (c == double.class) {
            c = Double.class;
        } else if (c == float.class) {
            c = Float.class;
        } else if (c == char.class) {
            c = Character.class;
        } else if (c == byte.class) {
            c = Byte.class;
        } else if (c == long.class) {
            c = Long.class;
        } else if (c == boolean.class) {
            c = Boolean.class;
        } else if (c == short.class) {
            c = Short.class;
        }
		// Every non-primitive input, including void.class and null, comes back as given; for
		// example, boolean.class becomes Boolean.class.
		return c;
	}
}
