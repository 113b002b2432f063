/*
 * Starts Jetty on a free port with TestServlet, which scans cq.web.servlet.handler and its child
 * packages, so OriginHandle in the origin subpackage is mapped too. The tests send real HTTP
 * requests to check parameter and body binding, method and not-found messages, cross-origin
 * headers from @AllowOrigin and @NotOrigin, and multipart uploads.
 */
package cq.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.MultipartConfigElement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BaseServletTest {

	/**
	 * Set only by onStart, so the first test can check that the start hook ran.
	 */
	static boolean started;
	static Server server;
	static String base;

	public static class TestServlet extends BaseServlet {
		private static final long serialVersionUID = 1L;

		public String[] initPackage() {
			// isScanerChildPack returns true below, which makes the origin subpackage part of the
			// scan.
			return new String[] {"cq.web.servlet.handler"};
		}

		public boolean isScanerChildPack() {
			return true;
		}

		public String charset() {
			return "UTF-8";
		}

		public String handleNotFondMsg() {
			return "not found";
		}

		public String requestMethodErrorMsg() {
			return "wrong method";
		}

		public boolean isPrintRequestInfo2Console() {
			return true;
		}

		public void onStart() {
			started = true;
		}

		public void onDestroy() {
		}

		public String urlPattern() {
			return ".do";
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder holder = new ServletHolder(new TestServlet());
		// Without a multipart config the servlet API refuses to read parts, and the upload test
		// would fail.
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		// Initialises the servlet when the server starts, so onStart has already run before any
		// test.
		holder.setInitOrder(0);
		// The mapping has to match urlPattern, which is ".do".
		context.addServlet(holder, "*.do");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static HttpURLConnection request(String method, String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			// Output must be enabled before getOutputStream, which is used only when a body is
			// sent.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
		}
		return connection;
	}

	private static String text(HttpURLConnection connection) throws Exception {
		// HttpURLConnection throws on getInputStream for statuses of 400 and above. Reading "wrong
		// method" and "not found" through it therefore shows that those answers carry a non-error
		// status.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static String get(String path) throws Exception {
		return text(request("GET", path, null, null));
	}

	@Test
	public void requestsReachTheirHandleMethods() throws Exception {
		assertTrue(started);
		// UserHandle returns id + 1, so 41 becomes 42, which proves the text parameter was
		// converted to int.
		assertEquals("42:ann", get("/user/get.do?id=41&name=ann"));
		// A form-encoded body a=1 reaches the @RequestBody parameter as the JSON text {"a":"1"}.
		assertEquals("{\"a\":\"1\"}", text(request("POST", "/user/body.do",
				"application/x-www-form-urlencoded", "a=1".getBytes(StandardCharsets.UTF_8))));
		// body declares no method, and a GET to it gets the method error message.
		assertEquals("wrong method", get("/user/body.do"));
		assertEquals("not found", get("/user/none.do"));
	}

	@Test
	public void crossOriginHeadersFollowAllowOriginAndNotOrigin() throws Exception {
		// The first two paths get headers from the class-level @AllowOrigin, and user/body gets
		// them from its method-level one, even on a GET that body rejects.
		for (String path : new String[] {"/origin/get.do", "/origin/up.do", "/user/body.do"}) {
			HttpURLConnection connection = request("GET", path, null, null);
			assertEquals(path, "*", connection.getHeaderField("Access-Control-Allow-Origin"));
			assertEquals(path, "*", connection.getHeaderField("Access-Control-Allow-Headers"));
		}
		// @NotOrigin removes the class-level headers for origin/body, and paths without either
		// annotation get none.
		for (String path : new String[] {"/origin/body.do", "/user/get.do?id=1", "/user/upload.do"}) {
			assertNull(path, request("GET", path, null, null).getHeaderField("Access-Control-Allow-Origin"));
		}
	}

	@Test
	public void uploadSavesEachPartUnderANewName() throws Exception {
		String boundary = "cqboundary";
		// The multipart body is built by hand, with one file part named note.txt containing hello.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"note.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello\r\n--" + boundary + "--\r\n";
		String answer = text(request("POST", "/user/upload.do", "multipart/form-data; boundary=" + boundary,
				body.getBytes(StandardCharsets.UTF_8)));
		// The saved name is 32 hex characters plus the original extension, and is returned with
		// true.
		assertTrue(answer, answer.matches("true:\\[[0-9a-f]{32}\\.txt\\]"));
		// substring(6, length - 1) drops the six characters of "true:[" and the closing "]",
		// leaving the file name under target/upload/.
		File saved = new File("target/upload/" + answer.substring(6, answer.length() - 1));
		assertEquals("hello", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		// A request without multipart content gives false and a null name list.
		assertEquals("false:null", get("/user/upload.do"));
	}
}
