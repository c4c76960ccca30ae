package com.ibm.javart.debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket helpers that retry failed socket operations, sleeping between attempts.
 */
public class EGLSocketUtil
{
    /**
     * Well-known port for the EGL debugger.
     */
    public static final int EGL_DEBUG_PORT = 8345;
    /**
     * Used both as the number of ports to try and the tries per port, so at most 100 binds with
     * 250 ms pauses, about 25 seconds.
     */
    private static final int MAX_ATTEMPTS = 10;
    

    /**
     * Creates a serverSocket on the given port or one of the following ports, making MAX_ATTEMPTS
     * attempts to bind each of MAX_ATTEMPTS consecutive ports.
     * 
     * This is a retry mechanism, so only call it with a port which ought to be bindable.  If the function
     * must select a port, use serve().
     */
    public static ServerSocket serve(int port) throws IOException
    {
        IOException lastEx = null;
        // Tries ports port through port+9; for 8345 that is 8345 to 8354.
        for (int portToTry = port; portToTry < port + MAX_ATTEMPTS; portToTry++)
        {
            int attemptsOnThisSocket = 0;
            while (attemptsOnThisSocket < MAX_ATTEMPTS)
            {
                try
                {
                    return new ServerSocket(portToTry);
                }
                catch (IOException iox)
                {
                    try
                    {
                        Thread.sleep(250);
                    }
                    catch (InterruptedException e)
                    {
                        // hey, we'll try again anyway
                    }
                    lastEx = iox;
                    attemptsOnThisSocket++;
                }
            }
        }
        
        // Only the last failure is reported; earlier errors on other ports are dropped.
        throw lastEx;
    }

	 /**
	  * Similar to the preceding method, but uses only the given port and a specific number of allowed attempts
	  * @param port port to try
	  * @param maxAttempts number of times to attempt serving the socket before giving up
	  * @return a serverSocket bound to the given port
	  * @throws IOException if the socket cannot be opened
	  */
	 public static ServerSocket serve(int port, int maxAttempts) throws IOException
	 {
		 // With maxAttempts of zero or one there is a single try and no sleep.
		 int attempts = 0;
		 while (true)
		 {
			 ++attempts;
			 try
			 {
				 return new ServerSocket (port);
			 }
			 catch (IOException iox)
			 {
				 if (attempts < maxAttempts)
				 {
					 try
					 {
						 Thread.sleep(250);
					 }
					 catch (InterruptedException e)
					 {
						 // hey, we'll try again anyway
					 }
				 }
				 else
				 {
					 throw iox;
				 }
			 }
		 }
	 }
    
    /**
     * Connects to the given address on the given port, giving it maxAttempts attempts before giving up.
     */
    public static Socket connect(InetAddress host, int port, int maxAttempts) throws IOException
    {
        IOException savedIox = null;
        int attempts = 0;
        while (true)
        {
            ++attempts;
            try
            {
                return new Socket(host, port);
            }
            catch (IOException iox)
            {
                // After maxAttempts failures the last error is thrown; a value below one still
                // makes one attempt.
                savedIox = iox;
                if (attempts < maxAttempts)
                {
                    try
                    {
                        Thread.sleep(250);
                    }
                    catch (InterruptedException e)
                    {
                        // hey, we'll try again anyway
                    }
                }
                else
                {
                    throw savedIox;
                }
            }
        }
    }
    
    /**
     * Obtains a new server socket
     */
    public static ServerSocket serve() throws IOException
    {
        while (true) // loop provides implicit retry
        {
            // Open server socket
            
            final ServerSocket serverSocket = new ServerSocket(0, 2); // any port, backlog of 2
            // Kept so the socket returned to the caller has its original accept behaviour and not
            // the two-second probe timeout.
            int initialTimeout = serverSocket.getSoTimeout();
            serverSocket.setSoTimeout(2000); // if no connection in two sec, try again
            
            // Attempt to reach the server socket
            
            new ServerSocketTester(serverSocket.getLocalPort()).start();
            
            // If we find the server listening, get the nuisance connection, and return.  Otherwise, if it times out in 
            // two seconds, close and retry.
            
            Socket socket;
            try
            {
                socket = serverSocket.accept();
            }
            catch (InterruptedIOException iiox)
            {
                // A timed-out probe discards this socket and opens a fresh one on another free
                // port; the loop has no limit.
                serverSocket.close();
                continue;
            }

            try
            {
                // The probe connection is only a test and is closed, so the caller's first accept
                // sees a real client.
                socket.close();
            }
            catch (IOException iox)
            {
                // ignore this, better to let the caller diagnose this one
            }
            
            serverSocket.setSoTimeout(initialTimeout);
            
            return serverSocket;  // Get outta here on the first win.
        }
    }
    
    /**
     * Closes the given output stream without throwing an exception
     */
    public static void close(OutputStream os)
    {
        if (os != null)
        {
            try
            {
                os.close();
            }
            catch (IOException iox)
            {
                // ignore this, better to let the caller diagnose this one
            }
        }
    }

    /**
     * Closes the given input stream without throwing an exception
     */
    public static void close(InputStream is)
    {
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (IOException iox)
            {
                // ignore this, better to let the caller diagnose this one
            }
        }
    }

    /**
     * Closes the given socket without throwing an exception
     */
    public static void close(Socket s)
    {
        if (s != null)
        {
            try
            {
                s.close();
            }
            catch (IOException iox)
            {
                // ignore this, better to let the caller diagnose this one
            }
        }
    
    }

}
