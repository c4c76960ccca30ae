/*
 * A thread that opens a connection to the given port on the local host through
 * EGLSocketUtil.connect, closes it at once, and ignores any IOException.
 */
package com.ibm.javart.debug;

import java.io.IOException;
import java.net.InetAddress;

class ServerSocketTester extends Thread {
    private int port;

    ServerSocketTester(int portNum) {
        super("Server Socket Tester");
        port = portNum;
    }
    
    public void run() {
        try {
            EGLSocketUtil.connect(InetAddress.getLocalHost(), port, 10).close();
        } catch (IOException e) {
            // connection failures are ignored
        }
    }
}
