package cq.web.servlet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用这个注解的作用是传递一个多媒体文件到服务器,如果想要保存文件必须使用此注解，在被处理的方法中第一个参数需为<code>boolean</code>类型，
 * 此值为<code>true</code>则代表上传文件成功，为<code>false</code>时代表上传失败;第二个参数为{@code List<String>}类型，此集合中包含服务器文件的真实名称，
 * 文件都保存在开发者定义的位置
 * @see Param
 * @see Handle
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Upload {
	/**
	 * 此注解用来确定文件在服务器上的保存路径(如:D:/test/)
	 */
	String value();
}
