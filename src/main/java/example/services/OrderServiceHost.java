package example.services;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Provides the example service (example.services.OrderService_Impl) in an embedded Tomcat on this
 * machine: the web app of the class path folder example/services/webapp at /orders, with the
 * service as a JAX-RPC endpoint of Axis 1.4 (/orders/axis/OrderService), through
 * EGLJAXWSServlet on Axis2 (/orders/services/OrderService) and as a JSON-RPC service
 * (/orders/rest/OrderService).
 * 
 * <pre>
 * java -cp "target/classes:target/lib/*" example.services.OrderServiceHost [port]
 * </pre>
 * 
 * The port defaults to 8080 (the one the binding files orders-bnd.xml and ordersjaxws-bnd.xml
 * name).
 */
public class OrderServiceHost {

	public static void main(String[] args) throws Exception {
		// A port that is not a number fails here with NumberFormatException.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Tomcat tomcat = start(port);
		// Prints the bound port, which differs from the argument when that is 0.
		System.out.println("Order service at http://localhost:" + tomcat.getConnector().getLocalPort() + "/orders");
		// Blocks until the server gets its shutdown command.
		tomcat.getServer().await();
	}

	/**
	 * Starts Tomcat with the web app on the port (0: a free one, see
	 * getConnector().getLocalPort()).
	 */
	public static Tomcat start(int port) throws Exception {
		URL webapp = OrderServiceHost.class.getResource("/example/services/webapp");
		// addWebapp needs a directory path. A folder inside a jar has the protocol "jar" and is
		// refused.
		if (webapp == null || !"file".equals(webapp.getProtocol())) {
			throw new IllegalStateException("the folder example/services/webapp is not on the class path as a folder: "
				+ webapp);
		}
		File base = Files.createTempDirectory("orderservicehost").toFile();
		// deleteOnExit removes only an empty directory, so the folder stays if Tomcat wrote files
		// into it.
		base.deleteOnExit();
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(base.getAbsolutePath());
		tomcat.setHostname("localhost");
		tomcat.setPort(port);
		// Listens on the loopback address only.
		tomcat.getConnector().setProperty("address", "localhost");
		// the naming context of a J2EE server: the endpoints keep the HTTP request or the
		// endpoint context in their run unit's initial context
		tomcat.enableNaming();
		Context context = tomcat.addWebapp("/orders", new File(webapp.toURI()).getAbsolutePath());
		// the web app's classes are on the class path: no jar of it needs a scan
		((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
		tomcat.start();
		return tomcat;
	}
}
