/*
 * Declares the settings and lifecycle hooks a BaseServlet subclass must supply: packages to scan,
 * charset, error messages, logging, the path suffix and start and stop hooks. It also exposes, as
 * shared constants, the annotation classes the scanner and dispatcher check.
 */
package cq.web.servlet;

import cq.web.servlet.annotation.AllowOrigin;
import cq.web.servlet.annotation.Handle;
import cq.web.servlet.annotation.NotOrigin;
import cq.web.servlet.annotation.Param;
import cq.web.servlet.annotation.RequestBody;
import cq.web.servlet.annotation.Response;
import cq.web.servlet.annotation.Upload;
import cq.web.servlet.annotation.Web;

/**
 * servlet配置接口，在此处定义扫描的包相关
 * @see Handle
 * @see Web
 * @see Param
 * @see Upload
 * @see Response
 * @see RequestBody
 * @see javax.servlet.http.HttpServlet
 */
public interface ServletConfig {
	
	/**
	 * Only classes carrying this annotation are scanned for handler methods.
	 */
	public static final Class<Web> ANNOTATION_WEB = Web.class;
	
	/**
	 * Checked on classes, where it gives a path prefix, and on methods, where it gives the mapped
	 * path and HTTP method.
	 */
	public static final Class<Handle> ANNOTATION_HANDLE = Handle.class;
	
	public static final Class<Param> ANNOTATION_PARAM = Param.class;
	
	public static final Class<Upload> ANNOTATION_UPLOAD = Upload.class;

	/**
	 * A parameter marked with this receives all request parameters as one JSON-style string.
	 */
	public static final Class<RequestBody> ANNOTATION_REQUEST_BODY = RequestBody.class;
	
	public static final Class<Response> ANNOTATION_RESPONSE = Response.class;
	
	public static final Class<AllowOrigin> ANNOTATION_ALLOW_ORIGIN = AllowOrigin.class;
	
	/**
	 * BaseServlet checks this after AllowOrigin on a method, so it turns CORS off even when the
	 * class or the method allows it.
	 */
	public static final Class<NotOrigin> ANNOTATION_NOT_ORIGIN = NotOrigin.class;
	
	/**
	 * 扫描包路径，多个路径可以自由组合
	 */
	public String[] initPackage();
	
	/**
	 * 是否扫描项目包子包
	 */
	public boolean isScanerChildPack();
	
	/**
	 * 项目的编码格式，如UTF-8、GBK。GB2312
	 */
	public String charset();
	
	/**
	 * 映射不存在时的响应提示
	 */
	public String handleNotFondMsg();
	
	/**
	 * 请求方式不允许时的响应提示
	 */
	public String requestMethodErrorMsg();

	/**
	 * 是否打印请求信息
	 */
	public boolean isPrintRequestInfo2Console();
	
	/**
	 * 项目启动时执行
	 */
	public void onStart();
	
	/**
	 * 项目销毁时执行
	 */
	public void onDestroy();
	
	/**
	 * 映射路径的后缀，追加在每个映射路径之后
	 */
	public String urlPattern();
}
