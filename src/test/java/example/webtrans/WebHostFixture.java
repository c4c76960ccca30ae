package example.webtrans;

import java.util.Properties;

import javax.naming.Context;

import org.apache.catalina.startup.Tomcat;

/**
 * The example web app in Tomcat for the tests of a class (WebHost on a free port), and its stop:
 * Tomcat's naming is for its web app, so the tests after it get the JVM's naming settings as
 * they were.
 */
public class WebHostFixture {

	private final Properties naming;
	private final Tomcat tomcat;

	/** Starts the web app with the gateway properties (a class path resource or a file). */
	public WebHostFixture(String gatewayProperties) throws Exception {
		// Copies the properties before Tomcat sets its naming ones.
		naming = (Properties) System.getProperties().clone();
		// Port 0 takes a free port; url reads the one bound.
		tomcat = WebHost.start(0, gatewayProperties);
	}

	/** The URL of the path (such as "/gateway") on this host. */
	public String url(String path) {
		return "http://localhost:" + tomcat.getConnector().getLocalPort() + path;
	}

	public void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
		for (String key : new String[] { Context.INITIAL_CONTEXT_FACTORY, Context.URL_PKG_PREFIXES }) {
			// Only keys that had no value before start are cleared. Others keep what Tomcat left.
			if (naming.getProperty(key) == null) {
				System.clearProperty(key);
			}
		}
	}
}
