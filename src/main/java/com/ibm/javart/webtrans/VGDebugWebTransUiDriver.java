/*
 * UI driver for debugging web transactions that hands a fixed 32500-byte buffer back and forth
 * between the running program and the gateway side through one TransactionLock. The program thread
 * fills the buffer, flips the lock to the gateway, notifies it and waits until unlockProgram is
 * called. JNDI lookups and locale switches use the same handshake: the request is stored in the
 * lock while the program waits. startTransaction begins the program on its own
 * VGDebugStartTransactionThread, which also waits for unlockProgram.
 */
package com.ibm.javart.webtrans;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.debug.EGLSourceNotFoundException;
import com.ibm.javart.debug.WebTransaction;
import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.io.Serializable;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class VGDebugWebTransUiDriver extends VGUiDriver implements JndiResolver {

	private static final long serialVersionUID = 70;
	private TransactionLock lock;

	/**
	 * Lock object needed so that the Program can notify the Gateway when it sets new data, 
	 * and wait until the Gateway sets new data in the buffer before dealing with it.
	 */
	public class TransactionLock implements Serializable {
		private static final long serialVersionUID = 70;

		TransactionLock() {}

		/**
		 * One flag serves both sides: true means the program waits and the gateway may run. It
		 * starts true, so a newly started transaction blocks until unlockProgram.
		 */
		private boolean programLocked = true;
		public boolean isGatewayLocked() { return !programLocked; }
		public boolean isProgramLocked() { return  programLocked; }
		public void unlockGateway() { programLocked = true; }
		public void unlockProgram() { programLocked = false; }
		
		public VGDebugWebTransUiDriver getDriver() { return VGDebugWebTransUiDriver.this; };
		
		public void startTransaction(WebTransaction webTransaction) throws JavartException, EGLSourceNotFoundException { 
			if (webTransaction != null) {
				Program program = webTransaction.getProgram();
				// The InitialContext is captured only for J2EE run units; otherwise ic is left
				// unchanged.
				if (program != null && program._runUnit().getStartupInfo().isJ2EE())
					ic = program._runUnit().getInitialContext();
				
			}
			new VGDebugStartTransactionThread(VGDebugWebTransUiDriver.this, webTransaction).start();
		};
	
		private InitialContext ic;
		private String jndiName;
		private Object jndiValue;
		void initJndiLookup(String jndiName) {
			this.jndiName = jndiName;
		}
	
		public boolean needJndiLookup() {
			if (jndiName != null)
				return true;
			return false;
		}
	
		public void jndiLookup() {
			try {
				// A NamingException is stored as the value, so jndiResult can rethrow it on the
				// program thread.
				jndiValue = ic.lookup(jndiName);
			} catch (NamingException nx) {
				jndiValue = nx;
			}
		}
	
		Object jndiResult() throws NamingException {	
			Object val = jndiValue;
			jndiValue = null;
			jndiName=null;
			if (val instanceof NamingException)
				throw (NamingException) val;
			return val;		
		}
		
		// lets applications pick their own locale
		private Locale newLocale;

		void setNewLocale(Locale locale) {
			newLocale = locale;
		}
	
		public Locale getNewLocale() {
			return newLocale;
		}
	
		/**
		 * A non-null locale marks a pending switch; switchLocale clears it after the handshake.
		 */
		public boolean needLocaleSwitch() {
			if (newLocale != null) {
				return true;
			}
			return false;
		}
		// end of locale switch code

	}

	/**
	 * Construct a new VGDebugWebTransUiDriver
	 */
	public VGDebugWebTransUiDriver() {
		buffer = new byte[32500];
		initUiHeader();
		lock = new TransactionLock();
	}

	public byte[] getData() {
		return buffer;
	}
	public TransactionLock getLock() {
		return lock;
	}

	/**
	 * Send out a buffer of data back to the gateway.
	 */
	@Override
	protected void sendBuffer(RunUnit ru, boolean quit) throws JavartException {
		Trace trace = ru.getTrace();
		boolean tracing = trace.traceIsOn(Trace.UI_RECORD_TRACE);
		if (tracing) {
			trace.put("Sending data:");
			// The traced length adds 128 to the data size, so 500 data bytes are traced as 628.
			trace.putBytes(buffer, 128 + getCurrentDataSize());
		}

		synchronized (lock) {
			lock.unlockGateway();
			lock.notify();
			if (quit)
				return;
			if (lock.isProgramLocked())
				try {
					// Waits once, for at most 1800000 ms (thirty minutes); an interrupt also ends
					// the wait.
					lock.wait(1800000L);
				} catch (InterruptedException e) {
				}
		}

		// If the program is still locked after the wait, whether it ended by timeout or by
		// interrupt, this is reported as TIMEOUT.
		if (lock.isProgramLocked())
			throw new JavartException(null,"TIMEOUT");

		if (tracing) {
			ByteStorage bs = new ByteStorage(buffer);
			// The reply's data length is read as an int at byte 12 of the buffer.
			bs.setPosition(12);
			int newDataLength = bs.loadInt();
			trace.put("Got data:");
			trace.putBytes(buffer, 128 + newDataLength);
		}
	}

	/**
	 * set data for the web trans driver
	 * 
	 * @param header
	 * @param uiData
	 */
	public void setData(byte[] header, byte[] uiData) {
		int headerLength = header.length;
		// Data longer than the room left after the header is cut off: a 128-byte header with 40000
		// bytes of data copies 32372 data bytes.
		int dataLength = Math.min(uiData.length, 32500 - headerLength);

		System.arraycopy(header, 0, buffer, 0, headerLength);
		System.arraycopy(uiData, 0, buffer, headerLength, dataLength);
	}

	@Override
	public void converse(VGUiRecord ui) throws Exception {
		VGWebTransaction app = (VGWebTransaction) ui.program();
		makeSegments(ui);
		app._endSegment();

		try {
			sendBuffer(app._runUnit(), false);
		} catch (JavartException e) {
			Object[] subs = {app._name()};
			// A failed send becomes EGL2153E naming the program, and the run unit is terminated
			// before the exception is thrown.
			String msg = JavartUtil.errorMessage(app, "EGL2153E", subs);
			JavartException eui = new JavartException("EGL2153E", msg);
			terminate(app._runUnit());
			throw eui;
		}

		app._startSegment();

		// After the reply, the data size is reset and the record is rebuilt from the returned
		// segments; edit functions run only when edits are not bypassed.
		setCurrentDataSize(0);
		ui._setError(false);

		updateRecordFromSegments(ui);
		setItemsUnselected(ui);
		if (!getBypassEdit())
			app._runEditFunctions(ui);
	}
	
	
	@Override
	public void setItemsUnmodified(VGUiRecord ui) throws JavartException {
        super.setItemsUnmodified(ui);
    }

	/**
	 * Add variable-length headers to the UIRecord
	 * 
	 * @param ui
	 *            UIRecord
	 * @param progName
	 *            EGL Program name
	 * @param quit
	 *            Quit flag
	 */
	@Override
	public void makeHeaders(VGUiRecord ui, String progName, boolean quit) {
		super.makeHeaders(ui, progName, quit);
	}

	public Object jndiLookup(String jndiName) throws NamingException {
		lock.initJndiLookup(jndiName);
		synchronized (lock) {
			lock.unlockGateway();
			lock.notify();
			// Waits without a time limit until the program is unlocked.
			while (lock.isProgramLocked())
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
		}
		return lock.jndiResult();
	}

	// lets applications pick their own locale
	public void switchLocale(Locale locale) {
		lock.setNewLocale(locale);
		synchronized (lock) {
			lock.unlockGateway();
			lock.notify();
			while (lock.isProgramLocked())
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
		}
		// Clearing the locale afterwards keeps needLocaleSwitch from reporting the same request
		// again.
		lock.setNewLocale(null);
	}
}
