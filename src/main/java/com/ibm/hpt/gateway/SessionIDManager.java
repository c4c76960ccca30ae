package com.ibm.hpt.gateway;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Properties;

/**
 * <p>
 * <code>SessionIDManager</code> is an <code>UnicastRemoteObject</code> that
 * hands out unique session IDs to clients. It binds itself as
 * "hptSessionIDManager" in a Java RMI registry, creating the registry if none
 * is found. Used IDs are kept in <code>_usedIDs</code> until released.
 * A session ID has the format <prefix><xxxxxxxx>, where <prefix> is at most
 * 7 characters and the number is zero padded so that the whole ID is
 * 8 characters long.
 */
public class SessionIDManager extends UnicastRemoteObject
    implements SessionIDManagerI
{
    public final static String COPYRIGHT = 
        "(C) Copyright IBM Corp. 1999, 2000";

    public final static String VERSION = "4.5 FP3";
    
    //SessionID prefix and integer list 
    private String _prefix = "CUIR";
    /**
     * With the default 4-character prefix, 4 digits are left, which gives 10000 IDs numbered 0 to
     * 9999, so this default matches that prefix.
     */
    private int _maxSessionIDs = 10000;
    private int _nextID = 0;

    //A list that stores used ID's	
    private String[] _usedIDs = null;
	
	// Id component lengths
	static final int MAXPREFIXLENGTH = 7;
	static final int MAXIDLENGTH = 8;

	/**
	 *  Create a SessionID manager with the default prefix - default maximum of 10000
	 *  sessions and the next session ID starting at 0.
	 * @throws RemoteException
	 * @throws MalformedURLException
	 * @throws UnknownHostException
	 */
	public SessionIDManager()
    throws RemoteException, MalformedURLException, UnknownHostException
	{
		// Just pass on to main constructor. No prefix given.
		this(null);
	}
    /**
     * Constructor creates an instance of SessionIDManager with the given
     * session ID prefix.
     * @throws RemoteException
     * @throws MalformedURLException
     * @throws UnknownHostException
     */
    public SessionIDManager(String prefix)
        throws RemoteException, MalformedURLException, UnknownHostException
    {
		// Just call another constructor with 1099 port
		this(prefix, 1099);
    }

	/**
	 * Create a SessionID Manager with a prefix and running the registry on a
	 * specific port.
	 * @param prefix
	 * @param portNum
	 * @throws RemoteException
	 * @throws MalformedURLException
	 * @throws UnknownHostException
	 */
	public SessionIDManager(String prefix, int portNum)
		throws RemoteException, MalformedURLException, UnknownHostException 
	{
		super();

		// Start by printing a notice for version
		System.out.println(Project.version);

		// A null or empty prefix keeps the default "CUIR" and the default of 10000 IDs.
		if (prefix != null && prefix.length() > 0) {
			// The trim happens only after the empty check, so a prefix of only spaces becomes
			// empty, and the digit part then uses all 8 characters.
			_prefix = prefix.trim();
			
			// Strip off excess from prefix.
			if (_prefix.length() >= MAXIDLENGTH)
				_prefix = _prefix.substring(0,MAXPREFIXLENGTH);

			// Determine max number of Ids and allow for one more than the
			// maximum displayable because we count 0 as a number.

			_maxSessionIDs =
				new Integer(
					new String("99999999").substring(
						0,
						MAXIDLENGTH - _prefix.length()))
					.intValue()
					+ 1;

			// If max Ids is zero - set to one
			if (_maxSessionIDs == 0)
				_maxSessionIDs = 1;
		}

		// Create list for holding session IDs
		_usedIDs = new String[_maxSessionIDs];

		// Make sure the RMI host name property is set
		setLocalHostAddress();

		// Binds in the registry on portNum of this host (the port the gateway looks it up at),
		// creating that registry when none runs there.
		try {
			Naming.rebind("//:" + portNum + "/hptSessionIDManager", this);
			System.err.println("Server started, bound to Java RMI Registry.");

		} catch (ConnectIOException ce) {

			try {
				System.err.println(
					"Java RMI Registry not found...creating one");

				// The new registry lives inside this JVM, so it stops when this process stops.
				Registry registry = LocateRegistry.createRegistry(portNum);
				registry.rebind("hptSessionIDManager", this);

				System.err.println(
					"Server started, bound to Java RMI Registry. Using port: "
						+ portNum);

			} catch (Exception e) {
				// If creating the registry fails, the constructor still returns normally with an
				// unbound object, so callers cannot tell from here that binding failed.
				e.printStackTrace();
				System.err.println(
					"Unable to start registry. Use local ID manager");
			}
		}

		catch (ConnectException ce) {

			try {
				System.err.println(
					"Java RMI Registry not found...creating one");

				Registry registry = LocateRegistry.createRegistry(portNum);
				registry.rebind("hptSessionIDManager", this);

				System.err.println(
					"Server started, bound to Java RMI Registry. Using port: "
						+ portNum);

			} catch (Exception e) {
				e.printStackTrace();
				System.err.println(
					"Unable to start registry. Use local ID manager");
			}
		}
	}

	/**
	 * Unique session ID in the prescribed prefix+padded id format.
	 * Always searches from 0, so the lowest free IDs are the first ones to be
	 * reallocated.
	 * @see SessionIDManagerI#getSessionID()
	 */
    public String getSessionID() 
    	throws RemoteException 
    {
	    // Allocation and release lock on the same array, so one ID cannot be handed out twice at
	    // once.
	    synchronized (_usedIDs)
	    {
	        //Build next session ID
	        String sessionID = null;
	        String strNum = null;
			int  i;
	        
			// Search thru all possible IDs to see if any are free.
			for (i = 0; i < _maxSessionIDs ; i++)
			{
				if (_usedIDs[i] == null)	{
					// Example: prefix "CUIR" and i=42 give "0000" cut from position 6, which is
					// "00", so the ID is "CUIR0042" with 8 characters.
					strNum = Integer.toString(i);
	
					// Pad the number to length of ID Part
					strNum =
		                new String("00000000").substring(
		                    _prefix.length() + strNum.length());
	
					// Append to prefix to build ID string
					strNum += Integer.toString(i);
					strNum = _prefix + strNum;
					
					// Nail down the ID and break out of loop
					sessionID = strNum;
					_usedIDs[i] = strNum;
					break;
				}
			}
	        
	        // When every ID is in use, sessionID stays null; this logs "null" and the method
	        // returns null.
	        System.out.println(
	                           new Date().toString() 
	                           + " - Session, " + sessionID 
	                           + ", created");
	        
	    	return sessionID;
	    }
    }
    
    /**
     * Unique session ID in the prescribed prefix+padded id format
     * which uses a next pointer and a round robin mechanism to allocate unique
     * session IDS.
     */
    public String getSessionID_rr() 
    	throws RemoteException 
    {
	    synchronized (_usedIDs)
	    {
	        //Build next session ID
	        String sessionID = null;
	        String strNum = null;
	        // The search starts just after the last ID handed out and wraps around modulo
	        // _maxSessionIDs, so a released ID is not reused right away.
	        int i = _nextID;
	        
	        do 
	        {
	            if (_usedIDs[i] == null)
	            {
	            	strNum = Integer.toString(i);
	            	
	            	//Pad the number to length of ID Part
	            	strNum = new String("00000000").substring(_prefix.length() +
	            					strNum.length());
	            	
					// Append to prefix to build ID string
					strNum += Integer.toString(i);
		            strNum = _prefix + strNum;

					// Nail down the ID
		            sessionID       = strNum;
		            // After a hit, i is still moved one step on, so _nextID ends up at the slot
		            // after the new ID.
		            _usedIDs[i]     = strNum;
	            }

	            // Bump for next ID.
	            i += 1;

	            // Prepare to start over.
	            i %= _maxSessionIDs;
	        } 
	        while (i != _nextID && sessionID == null);

	        // Save next ID for processing. 
	        _nextID = i;

	        System.out.println("Session, " + sessionID + ", created");
	        
	        return sessionID;
	    }
    }

    /**
     * Main instantiates the SessionIDManager.
     * Arguments: none, a prefix, or <code>-p&lt;port&gt; [prefix]</code>.
     * @param args
     */
	public static void main(String[] args) {
		try {
			if (args.length == 0)
				new SessionIDManager();
			else // At least 1 argument
				{
				// A first argument starting with "-p" or "-P" sets the port, and the rest of that
				// argument after the P must be an integer, for example "-p2000".
				if (args[0].toUpperCase().startsWith("-P")) {
					// Port specified
					int i = args[0].toUpperCase().indexOf("P");

					// Any arguments after the second are ignored.
					if (args.length > 1)
						// Port number with prefix
						
						new SessionIDManager(
							args[1],
							Integer.parseInt(args[0].substring(i + 1,args[0].length())));
					
					else
						
						// Port number without prefix
						
						new SessionIDManager(
							null,
							Integer.parseInt(args[0].substring(i + 1, args[0].length())));	
				} else
					
					// Not a port so it is a prefix
					
					new SessionIDManager(args[0]);			
			}
		} catch (Exception e) {
			System.err.println("Unable to create a SessionIDManager");
			e.printStackTrace();
		}
	}

    /**
     * Releases the ID so that it can be allocated again
     * @see SessionIDManagerI#releaseSessionID(String)
     */
    public void releaseSessionID(String sessionID)
    	throws RemoteException
    {
        synchronized (_usedIDs)
	    {
	        // An ID with a different prefix, or a null ID, is ignored without any error.
	        if (sessionID == null || !sessionID.startsWith(_prefix))
		    {
	            return;
	        }
	        int i;
	        try
	        {
	            // Leading zeros are accepted by the parse, so "CUIR0042" maps back to slot 42.
	            i = Integer.parseInt(sessionID.substring(_prefix.length()));
	        }
	        catch (NumberFormatException nfe)
	        {
	            return;
	        }
	        // Negative numbers or numbers past the end are ignored, so an unknown ID can never
	        // index outside the array.
	        if (i < 0 || i >= _usedIDs.length)
	        {
	            return;
	        }

            // Only if not already null (released) set it as null (free) 
	        if (_usedIDs[i] != null && _usedIDs[i].equals(sessionID))
            {
                _usedIDs[i] = null;
                System.out.println(
	                               new Date().toString() 
	                               + " - Session, " + sessionID 
	                               + ", released");
            }
	    }
    }

	/**
	 * Sets the local property if not already set.
	 */
	public void setLocalHostAddress() {
		// Default property - used by Java
		String hostnameProperty = "java.rmi.server.hostname";
		// Current Java runtime
		Properties systemProperties = System.getProperties();
		//Current system default
		String hostname = systemProperties.getProperty(hostnameProperty);

		// A value that is already set, for example from the command line, is left unchanged.
		if (hostname == null) {
			try {
				// On failure the property stays unset, and RMI falls back to its own choice of
				// host name.
				hostname = InetAddress.getLocalHost().getHostAddress();

				// Set the property as a property
				systemProperties.put(hostnameProperty, hostname);
				// Set all of the properties into Java
				System.setProperties(systemProperties);
			}
			// Accept problem without property set.
			catch (IOException ie) {
			}
		}
	}
}
