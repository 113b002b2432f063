/*
 * Runs the example servlet in embedded Jetty and blocks until the server stops.
 */
package example;

import javax.servlet.MultipartConfigElement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the example in embedded Jetty on the port of the system property port (8080 by default).
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Server server = new Server(Integer.getInteger("port", 8080));
		ServletContextHandler context = new ServletContextHandler();
		ExampleServlet servlet = new ExampleServlet();
		ServletHolder holder = new ServletHolder(servlet);
		// The servlet API only hands out multipart parts when a multipart config is registered, so
		// uploads need this line.
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		// Initialises the servlet when the server starts rather than on the first request.
		holder.setInitOrder(0);
		context.addServlet(holder, "*" + servlet.urlPattern());
		server.setHandler(context);
		server.setStopAtShutdown(true);
		server.start();
		// Keeps main alive until Jetty stops.
		server.join();
	}
}
