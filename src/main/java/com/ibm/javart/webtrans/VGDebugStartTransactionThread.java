/*
 * Thread that starts an EGL debug session for one web transaction and is named after the
 * transaction's qualified name. It waits until the driver's transaction lock releases the program,
 * then starts the session. Any exception from the debug start is printed, not rethrown.
 */
package com.ibm.javart.webtrans;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.debug.WebTransaction;

public class VGDebugStartTransactionThread extends Thread {

	private final VGDebugWebTransUiDriver uiDriver;
	private final WebTransaction webTrans;

	VGDebugStartTransactionThread(VGDebugWebTransUiDriver uiDriver, WebTransaction webTrans) {
		setName("EGL Debugger: " + webTrans.getQualifiedName());
		this.uiDriver = uiDriver;
		this.webTrans = webTrans;
	}

	@Override
	public void run() {
		// Wait until the program is unlocked before starting the debug session.
		VGDebugWebTransUiDriver.TransactionLock transactionLock = uiDriver.getLock();
		synchronized (transactionLock) {
			// A loop rather than a single wait, so a wakeup or interrupt rechecks the flag;
			// interrupts are swallowed.
			while (transactionLock.isProgramLocked()) {
          try {
            transactionLock.wait();
          } catch (InterruptedException e) {
          }
      }
		}
		
		try {
	    DebugSupport.debugWebTransaction(webTrans);
    } catch (Exception e) {
	    e.printStackTrace();
    }
	}
		
	
}
