package com.ibm.hpt.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * The session ID manager (program SessionIDManager) serving the gateway over RMI.
 */
public class SessionIDManagerTest {

	/**
	 * Binding port 0 lets the system pick an unused port; the socket is closed before returning,
	 * so the port is only likely, not certain, to be free when the manager binds it.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A gateway servlet initialized from a gateway properties file holding the properties. */
	static GatewayServlet gateway(Properties properties) throws Exception {
		// The servlet takes its settings from the file named by the hptGatewayProperties init
		// parameter, so the properties go to a temporary file that is removed when the JVM exits.
		File file = File.createTempFile("gateway", ".properties");
		file.deleteOnExit();
		try (FileWriter out = new FileWriter(file)) {
			properties.store(out, null);
		}
		final Properties init = new Properties();
		init.setProperty("hptGatewayProperties", file.getAbsolutePath());
		GatewayServlet servlet = new GatewayServlet();
		servlet.init(new ServletConfig() {
			public String getServletName() {
				return "gateway";
			}

			public ServletContext getServletContext() {
				return null;
			}

			public String getInitParameter(String name) {
				return init.getProperty(name);
			}

			public Enumeration<String> getInitParameterNames() {
				// Properties.propertyNames returns Enumeration<?>; the raw cast holds because only
				// setProperty put keys in, so every key is a String.
				return (Enumeration) init.propertyNames();
			}
		});
		return servlet;
	}

	/** A gateway session that looks the manager up at the port of its configuration (property 18). */
	private GatewaySessionData session(int port) throws Exception {
		Properties properties = new Properties();
		properties.setProperty("hptGatewayIDManager", "false");
		properties.setProperty("hptSessionIDManagerPort", String.valueOf(port));
		properties.setProperty("hptLogOpt", "1");
		GatewaySessionData session = new GatewaySessionData();
		session.setServlet(gateway(properties));
		session.setIDManagerHost("localhost");
		return session;
	}

	@Test
	public void idsHandedOutAndReleasedOverRmi() throws Exception {
		int port = freePort();
		// started as its users start it: a port other than the registry's default, and a prefix
		SessionIDManager.main(new String[] { "-p" + port, "TST" });

		GatewaySessionData session = session(port);

		String first = session.getEzeusr();
		assertEquals("TST00000", first);
		session.releaseEzeusr();
		// released at the manager: the lowest free ID is handed out again
		assertEquals("TST00000", session.getEzeusr());
		// TST00000 is held again by the session, so the lowest free ID at the manager is now
		// TST00001.
		assertEquals("TST00001", session.getIDManager().getSessionID());
	}

	@Test
	public void aManagerThatStopsAnsweringGivesTheGatewayError() throws Exception {
		int port = freePort();
		SessionIDManager manager = new SessionIDManager("TST", port);
		GatewaySessionData session = session(port);
		// The lookup happens here, while the manager is still exported, so the failure below comes
		// from asking for an ID, not from finding the manager.
		session.getIDManager();
		// found, then gone before the session asks it for an ID
		UnicastRemoteObject.unexportObject(manager, true);
		try {
			session.getEzeusr();
			fail("an ID from a manager that is gone");
		} catch (GatewayException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("VGJ0611E"));
		}
	}

	@Test
	public void prefixLimitsTheIdsAndOnlyOwnIdsAreReleased() throws Exception {
		// a prefix of 8 or more keeps 7 characters, which leaves one digit: 10 IDs
		SessionIDManager manager = new SessionIDManager("PREFIX789", freePort());
		// Each ID is PREFIX7 followed by one digit, 0 to 9; once all ten are out the manager
		// returns null.
		for (int i = 0; i < 10; i++) {
			assertEquals("PREFIX7" + i, manager.getSessionID());
		}
		assertNull(manager.getSessionID());

		// Neither ID can be one of this manager's (another prefix, or a non-digit after it), so
		// nothing is freed and the manager stays exhausted.
		manager.releaseSessionID("OTHER003");
		manager.releaseSessionID("PREFIX7x");
		assertNull(manager.getSessionID());

		// Releasing one of its own IDs frees exactly that one, so it is the next handed out.
		manager.releaseSessionID("PREFIX73");
		assertTrue(manager.getSessionID().equals("PREFIX73"));
	}
}
