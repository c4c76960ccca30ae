// Stand-in for com.ibm.ctg.client.JavaGateway (CICS Transaction Gateway client): the connection
// to a CICS Transaction Gateway ("tcp://host", "ssl://host" or "local:") that flows ECI requests
// to CICS servers. No gateway or CICS can be reached from here: this one keeps the units of work
// in memory, and the CICS programs it runs give back the COMMAREA (or the containers) they were
// passed. A request names a server and a program, and a secured one (user given) needs a password.
package com.ibm.ctg.client;

import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class JavaGateway {

	private static int nextLuwToken = 1;

	private String url;
	private int port;
	private Properties sslProperties;
	private boolean open;
	/** The units of work begun through this gateway and not yet ended. */
	private final Set<Integer> openUnitsOfWork = new HashSet<Integer>();

	public JavaGateway() {
	}

	public JavaGateway(String url, int port) throws IOException {
		this.url = url;
		this.port = port;
		open();
	}

	public JavaGateway(String url, int port, Properties sslProperties) throws IOException {
		this.url = url;
		this.port = port;
		this.sslProperties = sslProperties;
		open();
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	/**
	 * The protocol of the URL: tcp (the default), ssl or local.
	 */
	public String getProtocol() {
		if (url == null) {
			return "tcp";
		}
		int colon = url.indexOf(':');
		if (colon > 0 && (url.startsWith("local:") || url.indexOf("://") == colon)) {
			return url.substring(0, colon).toLowerCase();
		}
		return "tcp";
	}

	/**
	 * The host part of the URL.
	 */
	public String getAddress() {
		if (url == null) {
			return null;
		}
		int sep = url.indexOf("://");
		return sep >= 0 ? url.substring(sep + 3) : url;
	}

	public synchronized void open() throws IOException {
		if (url == null || url.trim().length() == 0) {
			throw new IOException("No gateway URL");
		}
		String protocol = getProtocol();
		if (protocol.equals("ssl")) {
			if (sslProperties == null || sslProperties.getProperty("SslKeyRingClass") == null
					|| sslProperties.getProperty("SslKeyRingPassword") == null) {
				throw new IOException("An SSL gateway needs a key ring and its password");
			}
		} else if (!protocol.equals("local") && (port <= 0 || port > 65535)) {
			throw new IOException("Gateway port not valid: " + port);
		}
		// Only the settings are checked before the connection is marked open; the real JavaGateway
		// connects to the gateway at this point and throws IOException when it cannot.
		open = true;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public synchronized void close() throws IOException {
		openUnitsOfWork.clear();
		open = false;
	}

	/**
	 * Flows the request: runs the program (or ends the unit of work) and sets the return code.
	 */
	public synchronized void flow(ECIRequest request) throws IOException {
		if (!open) {
			throw new IOException("The gateway connection is not open");
		}
		request.Cics_Rc = 0;
		request.Abend_Code = "    ";
		if (request.Extend_Mode == ECIRequest.ECI_COMMIT || request.Extend_Mode == ECIRequest.ECI_BACKOUT) {
			if (!openUnitsOfWork.remove(Integer.valueOf(request.Luw_Token))) {
				request.Cics_Rc = -8; // ECI_ERR_LUW_TOKEN
			}
			return;
		}
		if (request.Server == null) {
			request.Cics_Rc = -22; // ECI_ERR_UNKNOWN_SERVER
			return;
		}
		if (request.Userid != null && request.Userid.trim().length() > 0
				&& (request.Password == null || request.Password.length() == 0)) {
			request.Cics_Rc = -27; // ECI_ERR_SECURITY_ERROR
			return;
		}
		if (request.Program == null || request.Program.trim().length() == 0) {
			request.Cics_Rc = -14; // ECI_ERR_INVALID_CALL_TYPE
			return;
		}
		if (request.channel == null && request.Commarea != null && request.Commarea_Length > request.Commarea.length) {
			request.Cics_Rc = -1; // ECI_ERR_INVALID_DATA_LENGTH
			return;
		}
		if (request.Extend_Mode == ECIRequest.ECI_EXTENDED) {
			if (request.Luw_Token == 0) {
				request.Luw_Token = nextLuwToken++;
				openUnitsOfWork.add(Integer.valueOf(request.Luw_Token));
			} else if (!openUnitsOfWork.contains(Integer.valueOf(request.Luw_Token))) {
				request.Cics_Rc = -8; // ECI_ERR_LUW_TOKEN
			}
		}
		// The program leaves its COMMAREA and its containers as they were passed.
	}
}
