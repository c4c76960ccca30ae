package com.ibm.javart.calls.listener;

public class TcpipListenerJ2EE extends TcpipListener {

    public TcpipListenerJ2EE() throws ListenerException {
        // Properties are built from PROP_PREFIX alone, with no properties file.
        super(new ListenerProperties(PROP_PREFIX));                
    }

	/**
	 * Read in the properties to start the server properly
	 * @param args the main module requires zero parameters
	 */    
    public static void main(String[] args) {
        TcpipListenerJ2EE listener = null;
        try {        	
            listener = new TcpipListenerJ2EE();
            listener.startServer();
        } catch (ListenerException lx) {
            // No file name is reported because no properties file is used.
            writeFatalError(lx.getMessage(), null, PROP_PREFIX);
        }
    }	
}
