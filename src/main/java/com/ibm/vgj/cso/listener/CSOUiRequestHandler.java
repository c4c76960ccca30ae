package com.ibm.vgj.cso.listener;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.util.VGJTraceFile;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class handles a request from the gateway servlet.
 * It verifies that the gateway is sending a request to service
 * a web transaction, it extracts the gateway's IP address and port,
 * and then it runs that web transaction either in this thread or
 * in a new Java process.
 */

public class CSOUiRequestHandler extends CSORequestHandler
{
	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000";

	// Identifies a web transaction request from the gateway servlet.
	protected static final byte[] WEBTRANS_REQUEST =
		new byte[] {
			(byte) 'C',
			(byte) 'S',
			(byte) 'O',
			(byte) 'T',
			(byte) 'C',
			(byte) 'P',
			(byte) 'U',
			(byte) 'I',
			(byte) 0x01 };

	/**
	 * Create a handler for a request on a gateway's socket.
	 *  A UI listener is listening on this socket.
	 */
	public CSOUiRequestHandler(
		Socket socket,
		VGJTraceFile trace,
		CSOListenerProperties properties )
	throws IOException
	{
		super( socket, trace, properties );
	}

	/**
	 * Returns the web transaction request which this handler accepts.
	 */
	protected byte[] getServerRequest()
	{
		return WEBTRANS_REQUEST;

	}

	/**
	 * Causes this handler to process a web transaction request.
	 *  Reads the IP address, port, and security key of the gateway
	 *  servlet that needs to execute a web transaction.
	 *  Creates a new UI listener to handle the request.
	 *  That new UI listener connects back to the gateway.
	 */
	protected void handleServerRequest()
	{
		try {
			// Wire order is fixed: five 2-byte fields (four address parts, then port), a 4-byte
			// key, a 4-byte package length, then the package bytes. Reads must stay in this order
			// to match what the gateway sends.
			byte[] twoBytes = new byte[2];

			// Receive IP address, port, security key, and package too.
			in.readFully( twoBytes );
			int ip1 =
				CSOIntConverter.intFrom2Bytes(
					twoBytes,
					0,
					3 );

			in.readFully( twoBytes );
			int ip2 =
				CSOIntConverter.intFrom2Bytes(
					twoBytes,
					0,
					3 );

			in.readFully( twoBytes );
			int ip3 =
				CSOIntConverter.intFrom2Bytes(
					twoBytes,
					0,
					3 );

			in.readFully( twoBytes );
			int ip4 =
				CSOIntConverter.intFrom2Bytes(
					twoBytes,
					0,
					3 );

			in.readFully( twoBytes );
			int port =
				CSOIntConverter.intFrom2Bytes(
					twoBytes,
					0,
					3 );
			
			if (tracingOn) {
				trace.put(
					idString
						+ "Read gateway address: "
						+ ip1
						+ "."
						+ ip2
						+ "."
						+ ip3
						+ "."
						+ ip4
						+ "<"
						+ port
						+ ">");
			}

			byte[] fourBytes = new byte[4];

			in.readFully( fourBytes );
			int key =
				CSOIntConverter.intFrom4Bytes(
					fourBytes,
					0,
					3 );
			if( tracingOn ) {
				trace.put(
					idString
						+ "Read security key: "
						+ key );
			}

			in.readFully( fourBytes );
			String pkg = "";
			int pkgLen = CSOIntConverter.intFrom4Bytes(
					fourBytes,
					0,
					3 );
			// A length of zero or less reads no further bytes and leaves the package empty.
			if (pkgLen > 0) {
				byte[] pkgBytes = new byte[ pkgLen ];
				in.readFully( pkgBytes );
				// The bytes are decoded with the platform's default charset.
				pkg = new String( pkgBytes );
			}

			if( tracingOn ) {
				trace.put(
					idString
						+ "Read package: "
						+ pkg );
			}

			// If a Java command is configured, construct a command
			// which will run another listener in a separate JVM;
			// otherwise run the web transaction in this thread.
			String javaCommand = properties.getJavaCommand();
			// A listener is only created on this path, so it stays null when a process is started
			// instead.
			boolean runInThread = javaCommand == null;
			CSOUiListener listener = null;
			if( runInThread ) {
				// Run in this thread.
				// Create a CSOUiListener which will
				// handle the web transaction in this thread
				// (and JVM).
				listener = new CSOUiListener(
					properties,
					ip1,
					ip2,
					ip3,
					ip4,
					port,
					key,
					pkg);
	
				if( tracingOn ) {
					trace.put(
						idString + "Using this thread" );
				}
			}
			else {
				// Run web transaction in a separate process,
				// separate JVM.
				// Create command for run unit in separate JVM.
				List command = new ArrayList();
				// The configured command is split on whitespace, so a path containing spaces
				// becomes several arguments. For "java -cp x" the result is java, -cp, x, the
				// listener class, four address parts, port, key, package and properties file name.
				StringTokenizer tokens = new StringTokenizer( javaCommand );
				while( tokens.hasMoreTokens() ) {
					command.add( tokens.nextToken() );
				}
				command.add( CSOUiListener.class.getName() );
				command.add( String.valueOf( ip1 ) );
				command.add( String.valueOf( ip2 ) );
				command.add( String.valueOf( ip3 ) );
				command.add( String.valueOf( ip4 ) );
				command.add( String.valueOf( port ) );
				command.add( String.valueOf( key ) );
				// An empty package is still added so that later arguments keep their positions.
				command.add( pkg );
				command.add( properties.getPropertiesFileName() );
	
				// Create a new UI listener instance in its own runtime
				// environment, in its own JVM.
				Runtime.getRuntime().exec(
					(String[]) command.toArray( new String[command.size()] ) );
				if( tracingOn ) {
					trace.put(
						idString + "Created process" );
				}
			}

			// Indicate that we received the request.
			out.write( CSOUiListener.OK );
			out.flush();
			if( tracingOn ) {
				trace.put( idString + "Sent OK" );
			}
			// The gateway gets OK and this socket is closed before the transaction starts, because
			// the transaction runs on in this thread afterwards.
			closeSocket();
			if (runInThread) {
				listener.startTransaction();
			}
		} catch( CSOException csox ) {
			fail( csox );
		} catch( Exception ex ) {
			String message = ex.getMessage();
			// An empty string replaces a null message so the message inserts never hold null.
			if( message == null ) {
				message = "";
			}
			Object[] inserts = { ex, message };
			fail( "CSO7978E", inserts );
		}
	}

	/**
	 * Returns the C client server request which this handler accepts.
	 */
	protected byte[] getCClientServerRequest()
	{
		return WEBTRANS_REQUEST;
	}

	/**
	 * Not supported by this UI listener; does nothing.
	 */
	protected void handleCClientServerRequest() { }

}
