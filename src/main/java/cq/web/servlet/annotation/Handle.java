package cq.web.servlet.annotation;

import cq.web.servlet.constant.RequestType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求映射注解，此注解可以写在类上，也可以写在方法上。
 * <p>注意此注解只在被{@link Web}标记的类中生效
 * @see Web
 * @see RequestType
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface Handle {
	/**
	 * 请求路径
	 */
	String value();
	/**
	 * 请求方式，默认为POST方式
	 */
	RequestType method() default RequestType.POST;
}
