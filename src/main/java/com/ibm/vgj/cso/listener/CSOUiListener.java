package com.ibm.vgj.cso.listener;

import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.webtrans.VGTcpipUiDriver;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.server.VGJTcpipUiDriver;
import com.ibm.vgj.server.VGJWebApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This CSO Listener processes requests to create a web transaction.
 * The web transaction is associated with a gateway servlet.
 * This listener starts by listening on a socket, and, when it receives
 * the gateway's address, spawns a new process or reuses its own
 * process in order to construct the web transaction.
 * 
 * <p>A separate class is used for handling requests.
 * Instances of this class either create a new instance of itself
 * to interact with the gateway servlet or they create a Java process
 * running another CSOUiListener in order to interact with the
 * gateway servlet.
 */

public class CSOUiListener extends CSOListener
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";

	public static final String VERSION = "4.5";

	public static final String PROP_PREFIX = "uilistener";
	public static final String DEFAULT_PROP_FILE = PROP_PREFIX + ".properties";

	// Response which indicates that the request has been accepted (or
	// that a message has been received).
	static final byte[] OK = new byte[] { (byte) 0x10, (byte) 0x04 };

	/**
	 * Set only by startServer. finalize closes it and sets it back to null, so closing it a second
	 * time does nothing.
	 */
	private ServerSocket serverSocket;

	// These values were copied from the arguments of the program.
	// They are only set if we are servicing a web transaction.
	private int ip1;
	private int ip2;
	private int ip3;
	private int ip4;
	private int gatewayPort;
	private int key;
	private String pkg;

	// Identifies requests for native runtime data.
	private static final byte[] DATA_REQUEST = new byte[] { (byte) 'C',
			(byte) 'S', (byte) 'O', (byte) 'T', (byte) 'C', (byte) 'P',
			(byte) 'U', (byte) 'I', (byte) 0x03 };

	// Identifies a web transaction request from the gateway servlet.
	private static final byte[] WEBTRANS_REQUEST = new byte[] { (byte) 'C',
			(byte) 'S', (byte) 'O', (byte) 'T', (byte) 'C', (byte) 'P',
			(byte) 'U', (byte) 'I', (byte) 0x01 };

	// Size of the buffer that is read into and passed to the UI driver.
	private static final int BUFFER_SIZE = 32500;

	// Length of the header from the native UI.
	private static final int HEADER_SIZE = 128;

	// Offsets of fields within the header.
	private static final int DATA_LENGTH_OFFSET = 12;
	private static final int SERVER_NAME_OFFSET = 38;

	/**
	 * Constructs a CSOUiListener with the properties file uilistener.properties.
	 */
	public CSOUiListener() throws CSOException
	{
		this( DEFAULT_PROP_FILE );
	}

	/**
	 * Constructs a CSOUiListener from program arguments.
	 *  Use this constructor when this CSOUiListener must
	 *  service a web transaction. It is passed all of the
	 *  parameters necessary for doing so.
	 *  <pre><code>
	 *  args[0] IP address, first part
	 *  args[1] IP address, second part
	 *  args[2] IP address, third part
	 *  args[3] IP address, fourth part
	 *  args[4] IP port
	 *  args[5] security key
	 *  args[6] package
	 *  args[7] properties file name
	 *  </pre></code>
	 */
	public CSOUiListener( String[] args ) throws CSOException
	{
		// Properties are loaded from args[7] before any other argument is read. Each of args[0] to
		// args[5] must parse as a decimal int, or NumberFormatException leaves the constructor.
		this( args[7] );
		ip1 = Integer.parseInt( args[0] );
		ip2 = Integer.parseInt( args[1] );
		ip3 = Integer.parseInt( args[2] );
		ip4 = Integer.parseInt( args[3] );
		gatewayPort = Integer.parseInt( args[4] );
		key = Integer.parseInt( args[5] );
		pkg = args[6];

	}

	/**
	 * Constructs a CSOUiListener from already loaded properties.
	 *  Used by the request handler to run the web transaction
	 *  in the current thread.
	 */
	CSOUiListener(CSOListenerProperties props, int ip1, int ip2, int ip3, int ip4, int gatewayPort, int key, String pkg) 
	throws CSOException
	{
		// The properties are used as already loaded, and no file is read here.
		super(props);
		this.ip1 = ip1;
		this.ip2 = ip2;
		this.ip3 = ip3;
		this.ip4 = ip4;
		this.gatewayPort = gatewayPort;
		this.key = key;
		this.pkg = pkg;		
	}
	
	/**
	 * Constructs a CSOUiListener from a properties file.
	 */
	public CSOUiListener( String propFileName ) throws CSOException
	{
		// Keys in the file are read under the prefix "uilistener".
		super( loadProperties( propFileName, PROP_PREFIX ) );
	}

	/**
	 * Closes the ServerSocket (for this listener)
	 *  if it exists.
	 */
	protected void finalize()
	{
		if( serverSocket != null ) {
			try {
				serverSocket.close();
			} catch( IOException iox ) { }
			serverSocket = null;
		}
	}

	/**
	 * Starts a UI listener which listens on a socket,
	 *  or (depending on the number of arguments) a
	 *  UI listener instance which associates a gateway
	 *  servlet with its native program execution.
	 */
	public static void main( String[] args )
	{
		CSOUiListener listener = null;
		try {
			// Exactly eight arguments selects transaction mode. With any other count, args[0] (if
			// present) names the properties file and the socket server runs.
			if( args.length == 8 ) {
				listener = new CSOUiListener( args );
				listener.startTransaction();
			} else {
				// args is not the right length,
				// so create a listener which listens to a socket.
				if( args.length > 0 ) {
					listener = new CSOUiListener( args[0] );
					listener.startServer();
				} else {
					listener = new CSOUiListener();
					listener.startServer();
				}
			}
		} catch( CSOException csox ) {
			String propFile = DEFAULT_PROP_FILE;
			if( args.length > 0 ) {
				propFile = args[0];
			}
			writeFatalError( csox.getMessage(), propFile, PROP_PREFIX );
		}
	}

	/**
	 * Causes this instance to listen on a socket, and start a
	 *  request handler for each gateway servlet request it receives.
	 */
	public void startServer()
	{
		if (tracingOn) {
			trace.put( "**** CSOUiListener ****" );
			trace.put( "Version: " + VERSION );
			trace.put( "Port: " + port );
			trace.put( "Java command: " + properties.getJavaCommand() );
			trace.put( "Properties file: "
				+ properties.getPropertiesFileName() );
			trace.put( "Trace file: " + trace.getName() );
			trace.put( " " );
		}

		// Begin listening on the socket.
		try {
			// A backlog of 5 pending connections. Further attempts may be refused while the queue
			// is full.
			int queueDepth = 5; // Queue up to 5 requests
			serverSocket = new ServerSocket( port, queueDepth );
		} catch( IOException iox ) {
			String message = iox.getMessage();
			if( message == null ) {
				message = "";
			}
			Object[] inserts = { iox, message };
			// Binding failed, so the accept loop is never entered. No client socket exists to pass
			// to fail.
			fail( "CSO7978E", inserts, (Socket) null );
			return;
		}

		// Listen for incoming requests
		while( true ) {
			// Wait for a request on the socket.
			// This call ends immediately if the socket is
			// closed by the finalize method.
			Socket gatewaySocket = null;
			try {
				gatewaySocket = serverSocket.accept();
			} catch( IOException iox ) {
				String message = iox.getMessage();
				if( message == null ) {
					message = "";
				}
				Object[] inserts = { iox, message };
				fail( "CSO7978E", inserts, (Socket )null);
				// An accept failure is the only way out of the loop. finalize below then closes
				// the server socket.
				break;
			}
			if( tracingOn ) {
				trace.put( "UIL: Accepted connection" );
			}

			// Create an object which will handle the request
			// and start it.
			CSOUiRequestHandler handler = null;
			try {
				// A failure here drops only this connection, and the loop goes on accepting.
				handler =
					new CSOUiRequestHandler(
						gatewaySocket,
						trace,
						properties );
			} catch( IOException iox ) {
				String message = iox.getMessage();
				if( message == null ) {
					message = "";
				}
				Object[] inserts = { iox, message };
				fail( "CSO7978E", inserts, gatewaySocket );
				continue;
			}
			if( tracingOn ) {
				trace.put(
					"UIL: Made request handler "
						+ handler.hashCode());
			}
			// The loop does not wait for the handler and goes straight back to accept.
			handler.start();
		}
		// Reached only after accept has failed.
		finalize();
	}

	/**
	 * Causes this instance to act as a web transaction.
	 *  The instance processes a request from a gateway servlet.
	 *  The request specifies the name of a program to run.
	 *  The gateway servlet exists in the gateway that runs on this
	 *  machine or on some other machine.
	 */
	public void startTransaction()
	{
		Socket socket = null;
		try {
			// Create a socket to which we can talk.
			String remoteAddr;
			remoteAddr = ip1 + "." + ip2 + "." + ip3 + "." + ip4;
			socket = new Socket(InetAddress.getByName(remoteAddr), gatewayPort);
			if (tracingOn) {
				trace.put("UIL2: Connected socket to gateway");
			}

			// Create output and input streams
			DataInputStream in =
				new DataInputStream(
					new BufferedInputStream(
						socket.getInputStream()));
			DataOutputStream out =
				new DataOutputStream(
					new BufferedOutputStream(
						socket.getOutputStream()));

			// Request data from the web transaction servlet.
			out.write(DATA_REQUEST);
			// Both streams are buffered, so each message is flushed before the next read.
			// Otherwise it would sit in the buffer while this side blocks waiting for the reply.
			out.flush();
			if (tracingOn) {
				trace.put("UIL2: Sent request for data");
			}

			// Send the key.
			out.writeInt(key);
			// writeInt sends the key as 4 bytes, high byte first.
			out.flush();
			if (tracingOn) {
				trace.put("UIL2: Sent key");

			}

			// Read the header.
			byte[] buffer = new byte[BUFFER_SIZE];
			// Blocks until exactly 128 bytes arrive. Throws EOFException if the gateway closes
			// first.
			in.readFully(buffer, 0, HEADER_SIZE);
			if (tracingOn) {
				trace.put("UIL2: Read header");
			}

			// Read as much information as indicated
			// by the data length field of the header.
			int dataLength = CSOIntConverter.intFrom4Bytes( buffer, DATA_LENGTH_OFFSET, 3 );
			// dataLength must be between 0 and BUFFER_SIZE - HEADER_SIZE (32500 - 128 = 32372).
			// Otherwise readFully throws IndexOutOfBoundsException.
			in.readFully(
				buffer,
				HEADER_SIZE,
				dataLength );
			if (tracingOn) {
				trace.put("UIL2: Read data:");
				trace.putBytes(
					buffer,
					HEADER_SIZE + dataLength );
			}

			// Let the gateway servlet know that 
			// we've received the information.
			out.write(OK);
			// OK is sent only after the whole header and data have been read.
			out.flush();
			if (tracingOn) {
				trace.put("UIL2: Sent OK");
			}

			// Extract the server name from the header.
			String serverName = (new String(buffer, SERVER_NAME_OFFSET, 8)).trim();

			// serverName above is header bytes 38 to 45, decoded with the platform default
			// charset, with blanks trimmed.
			String qualifiedName;
			// A null or empty package leaves the server name unqualified.
			if (pkg != null && pkg.length() != 0) {
				// If there is a package given, construct a package-qualified
				// program name by concatenating the package name to
				// the server name.
				qualifiedName = pkg + "." + serverName;
			} else {
				qualifiedName = serverName;
			}
			
			// Determine if the given program runs under the VGJ Server
			// Executor framework, using reflection.
			boolean sruEnabled = false;
			
			try {
				// A class that can't be found is not an error here; it only selects the ordinary
				// run unit path.
				Class applClass = Class.forName(qualifiedName);
				
				if (VGJWebApp.class.isAssignableFrom(applClass)) {
					sruEnabled = true;
				} else {
					sruEnabled = false;
				}
			} catch (ClassNotFoundException e) {
				sruEnabled = false;
			}

			// The run unit is looked up by the unqualified serverName, but the application is
			// started by qualifiedName.
			if (sruEnabled) {
				// Create a server run unit and run the server application.
				VGJServerRunUnit sru = VGJServerRunUnit.getSRU(serverName);

				if (tracingOn) {
					trace.put("UIL2: Created run unit");
				}
				try {
					// The buffer passed on still holds the header and data just read.
					VGJTcpipUiDriver uiDriver = new VGJTcpipUiDriver(socket, buffer);
					if (tracingOn) {
						trace.put("UIL2: Created UI driver");
					}
					sru.startWebApp(qualifiedName, uiDriver);
				} finally {
					// The trace is closed even when startWebApp throws. The exception then reaches
					// the outer catch.
					sru.getTrace().close();
				}
			} else {
			
				// Create a run unit as usual.
				VGTcpipUiDriver uiDriver =
					new VGTcpipUiDriver(socket, buffer);
				if (tracingOn) {
					trace.put(
						"UIL2: Created UI driver, about to start web transaction");
				}
				RunUnit.startWebTransaction(
					RunUnit.loadProgramByNameInNewRU(qualifiedName),
					uiDriver);
					
			}

		} catch (Exception ex) {
			// Any exception, runtime ones included, is reported through fail together with the
			// socket, with an empty message when it has none.
			String message = ex.getMessage();
			if (message == null) {
				message = "";
			}
			Object[] inserts = { ex, message };
			fail("CSO7978E", inserts, socket);
		}
	}
}
