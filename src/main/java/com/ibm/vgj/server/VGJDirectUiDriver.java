package com.ibm.vgj.server;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJRunUnit;
import com.ibm.vgj.wgs.VGJTrace;
import com.ibm.vgj.wgs.VGJUtil;

/**
 * User interface driver object.  The user interface data is kept in a
 * buffer that the program and the gateway hand to each other through a
 * transaction lock.
 */
public class VGJDirectUiDriver extends VGJUiDriver  {

    /**
     * The IBM copyright notice.
     */
    public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 1999, 2000";

    /**
     * The version information.
     */
    public static final String VERSION =
      "4.5";

    /**
     * Size of the user interface data buffer.
     */
    public static final int UIBUF_SIZE = 32500;

    /**
     * Created once in the constructor and shared by the program thread and the gateway thread.
     */
    private TransactionLock lock;

    /**
     * Hands turns between program and gateway with one flag: programLocked true means the program
     * waits and the gateway runs.
     */
    public class TransactionLock {

        /**
         * Starts true, so the program waits until the gateway first calls unlockProgram.
         */
        private boolean programLocked = true;
        private boolean sessionTimeout = false;

        TransactionLock() {
        }
        
        public boolean isGatewayLocked() {
            return (! programLocked);
        }

        public boolean isProgramLocked() {
            return programLocked;
        }

        public void unlockGateway() {
            // Setting programLocked to true releases the gateway and blocks the program; the names
            // read from the side being freed.
            programLocked = true;
        }

        public void unlockProgram() {
            programLocked = false;
        }

        public void setSessionTimeout() {
            sessionTimeout = true;
        }

        public boolean isSessionTimeout() {
            return sessionTimeout;
        }

        public VGJDirectUiDriver getDriver() {
            return VGJDirectUiDriver.this;
        }

        public void startTransaction(String name) throws VGJMissingResourceException {
            // Looked up before the thread starts, so a missing resource is thrown to the caller,
            // not inside the thread.
            VGJServerRunUnit sru = VGJServerRunUnit.getSRU(VGJUtil.removePackageName(name));
            
            Thread t = new Thread() {
                public void run() {
                    synchronized(TransactionLock.this) {
                        // The loop guards against spurious wakeups; an interrupt is swallowed and
                        // the wait starts again.
                        while (isProgramLocked()) {
                            try {
                                TransactionLock.this.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    
                    // Runs outside the synchronized block so the lock is not held while the
                    // application runs.
                    sru.startWebApp(name, VGJDirectUiDriver.this);
                }
            };
            t.start();
        }

    };

    /**
     * Constructor for the direct user interface driver.  It creates
     * the buffer used to hold the user interface data and initializes
     * its header.
     */
    public VGJDirectUiDriver() {
        buffer = new byte[UIBUF_SIZE];

        initUiHeader();

        // lock that hands control between the program and the gateway
        lock = new TransactionLock();
    }

    /**
     * Gets the length of the user interface data buffer.
     *
     * @return UIBUF_SIZE
     */
    public int getBufferLength() {
        return UIBUF_SIZE;
    }

    /**
     * Gets the user interface data buffer.
     *
     * @return a byte array of the user interface data
     */
    
    public byte[] getData() {
        return buffer;
    }
    
	public TransactionLock getLock() {
        return lock;
    }

	/**
	 * Wakes every waiter with the timeout flag set, so sendBuffer can throw instead of waiting
	 * forever.
	 */
	public void notifyWaitingLockOnSessionTimeout() {
        synchronized(lock) {
            try {
                lock.setSessionTimeout();
                
                // The flag must be set before notifyAll, or a woken waiter could see no timeout.
                lock.unlockProgram();
                lock.notifyAll();
            }
            catch (Exception e) {
                System.out.println(" Exception i Notification." );
            }	
        }
    }

    protected void sendBuffer(VGJRunUnit ru, boolean quit) throws VGJUiException {
        VGJTrace      trace;
        int           newDataLength;
        boolean       tracing;

        trace = ru.getTrace();
        tracing = trace.traceIsOn(VGJTrace.UI_RECORD_TRACE);

        if (tracing) {
            trace.put("Sending data:");
            // The 128 bytes are the header, followed by the current data.
            trace.putBytes(buffer, 128
                + getCurrentDataSize() );
        }
        
        synchronized(lock) {
            // Hands the buffer to the gateway; notify wakes only one waiter on the lock.
            lock.unlockGateway();
            lock.notify();
            
            // On quit the program does not wait for a reply.
            if (quit) return;
        
            while (lock.isProgramLocked() && !lock.isSessionTimeout()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                
                }	
            }
        }
        // Checked after the wait, so a timeout during the wait ends the exchange with VGJ0000E.
        if (lock.isSessionTimeout()) {
            String[] parms = new String[0];
            throw new VGJUiException(ru, "VGJ0000E", parms);
        }
        if (tracing) {
            // The new data length is read from header offset 12 in byte order 3.
            newDataLength = CSOIntConverter.intFrom4Bytes(buffer, 12, 3);
            trace.put("Got data:");
            trace.putBytes(buffer, 128
                + newDataLength);
        }
    }

    /**
     * Copies the header and the user interface data into the buffer.
     * Data that does not fit into the buffer is cut off.
     *
     * @param header the byte array containing input header
     * @param uiData the byte array containing the user interface data
     */
    public void setData(byte[] header, byte[] uiData) {

        int headerLength = header.length;
        // Data past UIBUF_SIZE is cut off: a 128 byte header leaves 32372 bytes for data. A header
        // longer than the buffer makes this negative and arraycopy throws.
        int dataLength = Math.min(uiData.length, UIBUF_SIZE - headerLength);
        System.arraycopy(header, 0, buffer, 0, headerLength);
		System.arraycopy(uiData, 0, buffer, headerLength, dataLength);

    }

}
