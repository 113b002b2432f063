package cq.web.servlet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置允许跨域访问，可设置在类上或者方法上
 * <p>生效范围:对所有方法生效，可以在方法上使用{@link NotOrigin}单独取消选定方法的跨域支持
 * <p>在Servlet方法映射方法上使用此注解，则使此注解对应的映射路径支持跨域访问
 * @see NotOrigin
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface AllowOrigin {

}
