package cq.web.servlet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数获取注解，传递参数从Http请求中获取
 * @see Handle
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
	/**
	 * 参数名称，请求中不存在此参数时对应参数为<code>null</code>
	 */
	String value();
}
