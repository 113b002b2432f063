package cq.web.servlet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用此注解后，当Handle方法返回值时,会将方法的返回值写入到响应的Writer中
 * @see Handle
 * @see Param
 * @see RequestBody
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Response {
	
}
