/*
 * UI driver that runs a web transaction directly against a UIBUF_SIZE byte buffer, passing control
 * between the program and the gateway side through a TransactionLock flag. Waits have no time
 * limit: the program waits until it is unlocked or a session timeout is flagged. On a session
 * timeout, sendBuffer and jndiLookup fail with TIMEOUT. startTransaction loads the program in a
 * new run unit and runs it on the shared thread pool once the lock releases the program.
 */
package com.ibm.javart.webtrans;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.io.Serializable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class VGDirectUiDriver extends VGUiDriver implements JndiResolver
{

	private static final long serialVersionUID = 70;
	private TransactionLock lock;

	public static final int UIBUF_SIZE = 32500;

	/**
	 * Lock object needed so that the Program can notify the Gateway when it
	 * sets new data, and wait until the Gateway sets new data in the buffer
	 * before dealing with it.
	 */
	public class TransactionLock implements Serializable
	{
		private static final long serialVersionUID = 70;

		TransactionLock()
		{
		}

		private boolean programLocked = true;
		/**
		 * Once set, the flag stays set, so every later wait in sendBuffer or jndiLookup ends at
		 * once with TIMEOUT.
		 */
		private boolean sessionTimeout = false;

		public boolean isGatewayLocked()
		{
			return !programLocked;
		}

		public boolean isProgramLocked()
		{
			return programLocked;
		}

		public void unlockGateway()
		{
			programLocked = true;
		}

		public void unlockProgram()
		{
			programLocked = false;
		}

		public void setSessionTimeout()
		{
			sessionTimeout = true;
		}

		public boolean isSessionTimeout()
		{
			return sessionTimeout;
		}

		public VGDirectUiDriver getDriver()
		{
			return VGDirectUiDriver.this;
		};

		public void startTransaction(final String name) throws JavartException
		{
			// The program is loaded on the calling thread; only its start is deferred to the pool
			// task.
			final Program webtrans = RunUnit.loadProgramByNameInNewRU(name);
			if (webtrans._runUnit().getStartupInfo().isJ2EE())
				ic = webtrans._runUnit().getInitialContext();
			Runnable r = new Runnable() {
				public void run() {
					synchronized (TransactionLock.this) {
						// The pool task blocks until unlockProgram is called, so the transaction
						// does not start before that.
						while (isProgramLocked()) {
							try {
								TransactionLock.this.wait();
							} catch (InterruptedException e) {
							}
						}
					}

					RunUnit.startWebTransaction(webtrans, VGDirectUiDriver.this);
				}
			};
			JavartUtil.getThreadPool().execute(r);

		};

		private InitialContext ic;
		private String jndiName;
		private Object jndiValue;

		void initJndiLookup(String jndiName)
		{
			this.jndiName = jndiName;
		}

		public boolean needJndiLookup()
		{
			if (jndiName != null)
				return true;
			return false;
		}

		public void jndiLookup()
		{
			try
			{
				jndiValue = ic.lookup(jndiName);
			}
			catch (NamingException nx)
			{
				jndiValue = nx;
			}
		}

		Object jndiResult() throws NamingException
		{
			Object val = jndiValue;
			jndiValue = null;
			jndiName = null;
			if (val instanceof NamingException)
				throw (NamingException) val;
			return val;
		}

	}

	/**
	 * Construct a new VGDirectUiDriver
	 */
	public VGDirectUiDriver()
	{
		buffer = new byte[UIBUF_SIZE];
		initUiHeader();
		lock = new TransactionLock();
	}

	@Override
	public int getBufferLength()
	{
			return UIBUF_SIZE;
	}

	public byte[] getData()
	{
		return buffer;
	}

	public TransactionLock getLock()
	{
		return lock;
	}
	
	public void notifyWaitingLockOnSessionTimeout(){
		synchronized (lock) 
		{
			try
			{	
				lock.setSessionTimeout();
				lock.unlockProgram();
				lock.notifyAll();
			}
			catch(Exception e)
			{System.out.println(" Exception i Notification.");}
		}		
	}

	/**
	 * Send out a buffer of data back to the gateway.
	 */
	@Override
	protected void sendBuffer(RunUnit ru, boolean quit) throws JavartException
	{
		Trace trace = ru.getTrace();
		boolean tracing = trace.traceIsOn(Trace.UI_RECORD_TRACE);
		if (tracing)
		{
			trace.put("Sending data:");
			trace.putBytes(buffer, 128 + getCurrentDataSize());
		}

		synchronized (lock)
		{
			lock.unlockGateway();
			lock.notify();
			if (quit)
				return;
			// There is no time limit here; only an unlock or the session timeout flag ends the
			// wait.
			while (lock.isProgramLocked() && !lock.isSessionTimeout())
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
				}
		}

		// The timeout check comes after the synchronized block, so a timeout wins even if the
		// program was also unlocked.
		if (lock.isSessionTimeout())
		{
			throw new JavartException(null, "TIMEOUT");
		}

		if (tracing)
		{
			ByteStorage bs = new ByteStorage(buffer);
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
	public void setData(byte[] header, byte[] uiData)
	{
		int headerLength = header.length;
		// Copies at most UIBUF_SIZE minus the header length of data; any excess is dropped.
		int dataLength = Math.min(uiData.length, UIBUF_SIZE - headerLength);

		System.arraycopy(header, 0, buffer, 0, headerLength);
		System.arraycopy(uiData, 0, buffer, headerLength, dataLength);
	}

	public Object jndiLookup(String jndiName) throws NamingException
	{
		lock.initJndiLookup(jndiName);
		synchronized (lock)
		{
			lock.unlockGateway();
			lock.notify();
			while (lock.isProgramLocked() && !lock.isSessionTimeout())
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
				}
		}
		if (lock.isSessionTimeout())
		{
			// Calling jndiResult here discards any pending value and clears the request before
			// TIMEOUT is thrown.
			lock.jndiResult();
			throw new NamingException("TIMEOUT");
		}
		return lock.jndiResult();
	}

}
