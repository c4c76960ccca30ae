package com.ibm.javart.calls.listener;

import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class implements an RPC Listener at the
 * TCP/IP level. Each accepted connection is handed to a
 * RequestHandlerFactory, which runs on the thread pool.
 */
public class TcpipListener extends Listener {

	public static final String PROP_PREFIX = "tcpiplistener";
	public static final String DEFAULT_PROP_FILE = "tcpiplistener.properties";
	
	protected ServerSocket serverSocket;

	public TcpipListener() throws ListenerException {
		this(DEFAULT_PROP_FILE);
	}
	
	public TcpipListener(ListenerProperties props) throws ListenerException {
		super(props);
	}
	
	public TcpipListener(String propFileName) throws ListenerException {
		super(loadProperties(propFileName, PROP_PREFIX));
	}
	
	/**
	 * close instance-specific resources
	 */
    @Override
    @SuppressWarnings("deprecation")
	protected void finalize() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException ignored) {;}
		    serverSocket = null;
		}
    }

	/**
	 * Read in the properties file to start the server properly
	 * @param args the main module requires zero or one parameters: the
	 *         properties file
	 */
	public static void main(String[] args) {
		TcpipListener listener = null;	    
	    try {
            // The only optional argument is the properties file name. Without it,
            // DEFAULT_PROP_FILE is used, and the error report names the same file.
            if (args.length > 0) {
                listener = new TcpipListener(args[0]);
            } else {
                listener = new TcpipListener();
            }
            listener.startServer();
	    } catch (ListenerException lx) {
	    	String propFile = DEFAULT_PROP_FILE;
	    	if (args.length > 0) {
	    		propFile = args[0];
	    	}
	    	writeFatalError(lx.getMessage(), propFile, PROP_PREFIX);
	    }
	}
	
	/**
	 * this method runs the TCP/IP listener and returns only
	 * when the server socket cannot be opened or a connection
	 * cannot be accepted or set up
	 */
	public void startServer() {
		
        if (tracingOn) {
            trace.put("**** " + getClass().getName() + " ****");
            trace.put("Port: " + port);
            trace.put("Java command: " + properties.getJavaCommand());
            trace.put("Properties file: " + properties.getPropertiesFileName());
            
           	trace.put(trace.getInfo());
            trace.put(" ");
        }
       
		try {
		    // Backlog of 5. Connections beyond the queued ones may be refused while accept is not
		    // being called.
		    serverSocket = new ServerSocket(port, 5);
		} catch (IOException iox) {
			String message = iox.getMessage();
			if (message == null) {
				message = "";
			}
			Object[] inserts = { iox, message };
			fail("EGL0008E", inserts, null);
			return;
		}
		
		Socket clientSocket;
		RequestHandlerFactory handlerFactory;
		// The loop ends only when accept fails or the factory cannot be set up. One such failure
		// stops the whole listener.
		for(;;) {
			try {
				clientSocket = serverSocket.accept();
			} catch (IOException iox) {
				String message = iox.getMessage();
				if (message == null) {
					message = "";
				}
				Object[] inserts = { iox, message };
				fail("EGL0008E", inserts, null);
				break;
			}
            if (tracingOn) {
                trace.put("TCPL: Accepted connection");
            }
			
			try {
                handlerFactory = new RequestHandlerFactory(clientSocket, trace, properties);
            } catch (IOException iox) {
                String message = iox.getMessage();
                if (message == null) {
                    message = "";
                }
                Object[] inserts = { iox, message };
                // The accepted socket is passed here. In the other failures no client socket
                // exists yet, so null is passed.
                fail("EGL0008E", inserts, clientSocket);
                break;
            }
            
            if (tracingOn) {
                trace.put("TCPL: Made request handler " + handlerFactory.hashCode());
            }

            // execute does not wait. From here the pool thread owns the client socket, and the
            // loop goes straight back to accept.
            JavartUtil.getThreadPool().execute(handlerFactory);
		}
		// Closes the server socket once the accept loop has ended.
		finalize();
	}
}
