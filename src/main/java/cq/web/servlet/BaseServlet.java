/*
 * Dispatches HTTP requests to annotated handler methods found by package scanning. At init,
 * initRoots stores one WebNode per Handle method of each Web class in a static map keyed by path.
 * The node holds an instance, the method, the HTTP method and the upload, response and CORS flags.
 * GET, POST, PUT and DELETE all go to doResponse. It looks up the path, checks the HTTP method,
 * builds arguments from request parameters or saved upload parts, invokes the handler and may
 * write its String result.
 */
package cq.web.servlet;

import cq.web.servlet.annotation.Handle;
import cq.web.servlet.annotation.Upload;
import cq.web.servlet.bean.WebNode;
import cq.web.servlet.constant.RequestType;
import cq.web.servlet.exception.WebException;
import cq.web.utils.ClassUtils;
import cq.web.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/** 
 * 基础Servlet,自定义的Servlet必须继承此对象，此对象实现{@link ServletConfig}，通过继承创建自定义的配置项;
 * <p>
 * 此对象在处理{@link Handle}映射时通过此映射的反射类创建一个对象,注意此反射类必须写默认的无参构造器。
 * </p>
 * <p>
 * 此对象通过Http请求方式设置Response请求头的ContentType(编码格式)，请求头和响应头编码格式为项目配置的{@code charset}项
 * </p>
 * @see InputStream#read(byte[])
 * @see IOException
 * @see ServletConfig#handleNotFondMsg()
 * @see Handle
 * @see RequestType
 */
public abstract class BaseServlet extends HttpServlet implements ServletConfig{
	/**
	 * Static, so it is shared by every BaseServlet subclass in the class loader; it is filled
	 * during init and only read per request.
	 */
	private static Map<String,WebNode> handleMap = new HashMap<>();
	
	@Override
	public void init(javax.servlet.ServletConfig config) throws ServletException {
		// Mappings are built before onStart and before super.init stores the container config, so
		// getServletConfig() is still null while both run.
		initRoots();
		onStart();
		super.init(config);
	}

	/**
	 * 初始化映射
	 */
	private void initRoots() {
		Set<String> classNames = new HashSet<>();
		for (String pack : initPackage()) {
			// Collected into a Set, so a class reached through overlapping packages is registered
			// once.
			classNames.addAll(ClassUtils.getClassName(pack, isScanerChildPack()));
		}
		try {
			for (String className : classNames) {
				String handlePath = "";
				boolean allowOrigin = false;
				Class<?> clazz = Class.forName(className);
				if (clazz.isAnnotationPresent(ANNOTATION_WEB)) {
					if (clazz.isAnnotationPresent(ANNOTATION_HANDLE)) {
						Handle clazzHandle = clazz.getAnnotation(ANNOTATION_HANDLE);
						handlePath = StringUtils.addFirstSlash(clazzHandle.value());
					}
					if (clazz.isAnnotationPresent(ANNOTATION_ALLOW_ORIGIN)) {
						allowOrigin = true;
					}
					Method[] methods = clazz.getDeclaredMethods();
					for (Method method : methods) {
						if (method.isAnnotationPresent(ANNOTATION_HANDLE)) {
							boolean isUpload = false;
							if (method.isAnnotationPresent(ANNOTATION_UPLOAD)) {
								isUpload = true;
							}
							// Method annotations override the class default, and NotOrigin is
							// checked last, so it wins when a method has both.
							boolean isAllowOrigin = allowOrigin;
							if(method.isAnnotationPresent(ANNOTATION_ALLOW_ORIGIN)) {
								isAllowOrigin = true;
							}
							if(method.isAnnotationPresent(ANNOTATION_NOT_ORIGIN)) {
								isAllowOrigin = false;
							}
							boolean isResponse = false;
							if(method.isAnnotationPresent(ANNOTATION_RESPONSE)) {
								isResponse = true;
							}
							Handle methodHandle = method.getAnnotation(ANNOTATION_HANDLE);
							// newInstance runs once per handler method, so each mapped method gets
							// its own object; the class needs an accessible no-argument
							// constructor.
							WebNode webNode = new WebNode(clazz.newInstance(), method, methodHandle.method(), isUpload, isResponse,isAllowOrigin);
							// The key joins the class prefix, the method path and urlPattern(); a
							// request path must equal it exactly, and a duplicate key replaces the
							// earlier entry.
							handleMap.put(handlePath + StringUtils.addFirstSlash(methodHandle.value()) + urlPattern(), webNode);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new WebException(e);
		}
	}

	/**
	 * 处理请求方法
	 */
	private void doResponse(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Encoding is set first because the response charset must be fixed before getWriter() is
		// called.
		setEncoding(req, resp);
		PrintWriter writer = resp.getWriter();
		String path = req.getRequestURI().replaceFirst(req.getContextPath(), "");
		WebNode webNode = handleMap.get(path);
		if (webNode != null) {
			if (webNode.isAllowOrigin()) {
				resp.setHeader("Access-Control-Allow-Origin", "*");
				resp.setHeader("Access-Control-Allow-Methods", "*");
				resp.setHeader("Access-Control-Allow-Headers", "*");
			}
			// Upload handlers accept any HTTP method; other handlers need req.getMethod() to equal
			// the mapped RequestType's string, otherwise requestMethodErrorMsg() is written.
			if (webNode.isUpload() || webNode.getType().type.equals(req.getMethod())) {
				Method method = webNode.getMethod();
				try {
					Object result;
					if (webNode.isUpload()) {
						if(RequestType.POST.type.equals(req.getMethod())) {
							// 处理文件上传
							result = doUploadFile(req, webNode.getObject(), method);
						}else {
							// A non-POST request to an upload handler calls it as a failed upload,
							// with no file names.
							result = method.invoke(webNode.getObject(), false,null);
						}
					} else {
						result = method.invoke(webNode.getObject(), getParams(req, method));
					}
					if(webNode.isResponse()) {
						// Only Response handlers write output, and their result must be a String.
						writer.append((String)result);
					}
				} catch (Exception e) {
					throw new WebException(e);
				}
			} else {
				writer.append(requestMethodErrorMsg());
			}
		}else {
			writer.append(handleNotFondMsg());
		}
	}

	/**
	 * 处理文件上传
	 */
	private Object doUploadFile(HttpServletRequest req, Object obj, Method method)throws IOException, ServletException, InvocationTargetException, IllegalAccessException {
		// This stays true only if there is at least one part and every part saves; names of the
		// parts that did save are still passed on.
		Boolean isSuccess = true;
		Upload upload = method.getAnnotation(ANNOTATION_UPLOAD);
		String savePath = upload.value();
		List<String> fileNameList = new ArrayList<String>();
		Collection<Part> parts = req.getParts();
		if (parts != null && parts.size() > 0) {
			for (Part part : parts) {
				String fileType = getFileType(part);//得到文件类型
				// The stored name is 32 hex characters from a random UUID plus the client's
				// extension.
				String fileName = UUID.randomUUID().toString().replaceAll("-", "");//生成UUID作为文件名字
				try {
					String realName = fileName + fileType;
					saveFile(savePath, realName, part);
					fileNameList.add(realName);
				} catch (Exception e) {
					isSuccess = false;
				}
			}
		} else {
			isSuccess = false;
		}
		return method.invoke(obj,isSuccess,fileNameList);
	}

	/**
	 * 获取上传文件类型
	 */
	private String getFileType(Part part) {
		String header = part.getHeader("Content-Disposition");
		// Takes the text between filename=" and the last quote; for example, filename="a.txt"
		// gives a.txt and then .txt.
		String fileName = header.substring(header.indexOf("filename=\"") + 10, header.lastIndexOf("\""));
		int index = fileName.lastIndexOf(".");
		String fileType = "";
		// index > 0 means a name with no dot, or with only a leading dot such as .bashrc, gets no
		// extension.
		if (index > 0) {
			fileType = fileName.substring(fileName.lastIndexOf("."));
		}
		return fileType;
	}

	/**
	 * 保存文件
	 */
	private void saveFile(String savePath, String fileName, Part part) throws IOException, FileNotFoundException {
		File file = new File(savePath);
		if (!file.exists()) {
			file.mkdir();
		}
		try (InputStream in = part.getInputStream();
				FileOutputStream out = new FileOutputStream(new File(savePath + fileName))) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		}
	}
	
	/**
	 * 设置Req和Resp的编码格式
	 */
	private void setEncoding(HttpServletRequest req, HttpServletResponse resp)throws IOException {
		req.setCharacterEncoding(charset());
		resp.setContentType("text/html;charset=" + charset());
		resp.setCharacterEncoding(charset());
	}

	/**
	 * 获取映射的方法的参数对象数组
	 */
	private Object[] getParams(HttpServletRequest req, Method m) {
		Parameter[] parameters = m.getParameters();
		Object[] obj = new Object[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			Object value = null;
			if (parameters[i].isAnnotationPresent(ANNOTATION_PARAM)) {
				// The named request parameter is converted to the parameter's declared type, and
				// an absent parameter yields null; unannotated parameters stay null.
				value=StringUtils.str2obj(req.getParameter(parameters[i].getDeclaredAnnotation(ANNOTATION_PARAM).value()),parameters[i].getType());
			}else if(parameters[i].isAnnotationPresent(ANNOTATION_REQUEST_BODY)) {
				value=getParams(req);
			}
			obj[i] = value;
		}
		if(isPrintRequestInfo2Console()) {
			System.err.println("[INFO]"+req.getRequestURI()+"("+req.getMethod()+"):"+getParams(req));
		}
		return obj;
	}

	/**
	 * 得到请求参数，拼接为Json格式的字符串
	 */
	private String getParams(HttpServletRequest req) {
		Map<String, String[]> parameterMap = req.getParameterMap();
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for(Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
			// Multiple values for one key are comma-joined; for example, a=1, b=x, b=y gives
			// {"a":"1","b":"x,y"}.
			sb.append("\"").append(entry.getKey()).append("\":\"");
			for(String s : entry.getValue()) {
				sb.append(s).append(",");
			}
			sb.deleteCharAt(sb.length()-1);
			sb.append("\",");
		}
		// With no parameters only "{" is present, so nothing is trimmed and the result is "{}".
		if(sb.length()>1) {
			sb.deleteCharAt(sb.length()-1);
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// GET, POST, DELETE and PUT all share doResponse; the mapped RequestType decides which one
		// a handler accepts.
		doResponse(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doResponse(req, resp);
	}

	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doResponse(req, resp);
	}

	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doResponse(req, resp);
	}
	
	@Override
	public void destroy() {
		onDestroy();
		super.destroy();
	}

	
}
