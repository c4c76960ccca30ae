package com.ibm.javart.uitrans;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.debug.IUIProgram;
import com.ibm.javart.json.JsonParser;
import com.ibm.javart.json.ParseException;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.UiDriver;
import com.ibm.javart.services.EGLToJSONConverter;
import com.ibm.javart.services.JSONToEGLConverter;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import java.io.Serializable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.xml.rpc.server.ServletEndpointContext;
import javax.xml.ws.WebServiceContext;

/**
 * The UI driver of a UI program run for the UI gateway service. The program runs on a thread of
 * its own; the gateway thread and the program thread hand the turn to each other through the
 * driver's lock: the gateway sets the data of a request and unlocks the program, the program
 * works until it converses (or ends), sets its reply and unlocks the gateway.
 * <p>
 * The data is the program's UI record as JSON text (EncodingKind.JSON, the one encoding): the
 * first request's data fills the program's input record before it starts; converse sends the
 * record and fills it from the data of the next request; show sends the record as the last reply.
 */
public abstract class UIUiDriver implements UiDriver, JndiResolver, Serializable {

	private static final long serialVersionUID = 70;

	/**
	 * The state the two threads share; its monitor is the one they wait on.
	 */
	public static class Lock implements Serializable {
		private static final long serialVersionUID = 70;

		/**
		 * Starts true, so the program waits until the gateway unlocks it.
		 */
		private boolean programLocked = true;
		/**
		 * Set only by notifyWaitingLockOnSessionTimeout; the waiting program then fails with TIMEOUT.
		 */
		private boolean sessionTimeout = false;

		/**
		 * One flag holds both turns: programLocked true is the gateway's turn, false the program's
		 * turn.
		 */
		public boolean isGatewayLocked() {
			return !programLocked;
		}

		public boolean isProgramLocked() {
			return programLocked;
		}

		/**
		 * Callers change the flag while holding the lock's monitor and then notify the other side.
		 */
		public void unlockGateway() {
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

		/**
		 * The context of the gateway's current request (the HTTP request), passed on to the run
		 * unit of the program.
		 */
		private transient Object context;

		public void setContext(Object context) {
			this.context = context;
		}

		Object getContext() {
			return context;
		}

		/**
		 * Transient, so it is null after deserialization; jndiLookup then makes a new
		 * InitialContext.
		 */
		transient InitialContext ic;
		private String jndiName;
		private Object jndiValue;

		void initJndiLookup(String jndiName) {
			this.jndiName = jndiName;
		}

		public boolean needJndiLookup() {
			return jndiName != null;
		}

		/**
		 * Looks the pending name up on the gateway's thread. A NamingException is kept as the
		 * result and thrown to the program.
		 */
		public void jndiLookup() {
			try {
				if (ic == null)
					ic = new InitialContext();
				jndiValue = ic.lookup(jndiName);
			} catch (NamingException nx) {
				// The exception is kept so that the program's thread throws it, not the gateway's
				// thread.
				jndiValue = nx;
			}
		}

		Object jndiResult() throws NamingException {
			// Clearing the name makes needJndiLookup false again, so the next turn does no lookup.
			Object val = jndiValue;
			jndiValue = null;
			jndiName = null;
			if (val instanceof NamingException)
				throw (NamingException) val;
			return val;
		}
	}

	private String uiProgramName;
	private String uiInputData;
	private String uiData;
	private int uiDataEncoding;
	private boolean uiTerminated;
	private Exception uiException;

	/**
	 * The lock of this driver.
	 */
	protected abstract Lock lock();

	public String getUIProgramName() {
		return uiProgramName;
	}

	public void setUIProgramName(String name) {
		uiProgramName = name;
	}

	/**
	 * The data of the request that starts the program.
	 */
	public void setUIInputData(String data) {
		uiInputData = data;
	}

	public String getUIData() {
		return uiData;
	}

	public void setUIData(String data) {
		uiData = data;
	}

	public int getUIDataEncoding() {
		return uiDataEncoding;
	}

	public void setUIDataEncoding(int encoding) {
		uiDataEncoding = encoding;
	}

	/**
	 * True once the program has shown its last record or ended.
	 */
	public boolean isUITerminated() {
		return uiTerminated;
	}

	/**
	 * The error that ended the program, or null.
	 */
	public Exception getUIException() {
		return uiException;
	}

	/**
	 * Wakes the program waiting for the gateway when the user's session ends; its converse then
	 * fails with TIMEOUT.
	 */
	public void notifyWaitingLockOnSessionTimeout() {
		Lock lock = lock();
		// notifyAll wakes a program in waitForGateway as well as one in yieldToGateway. Unlocking
		// the program ends waitForGateway's loop, and the timeout flag ends yieldToGateway's loop.
		synchronized (lock) {
			lock.setSessionTimeout();
			lock.unlockProgram();
			lock.notifyAll();
		}
	}

	/**
	 * Sends the record to the gateway and waits for the next request, whose data then fills the
	 * record.
	 */
	public void converse(Program program, Container record, String programName) throws JavartException {
		// uiData carries the reply out and, after handOver, the data of the next request in. It
		// must be set before the handover.
		uiData = EGLToJSONConverter.convertToJson(program, record).toJson();
		if (programName != null && programName.length() > 0)
			uiProgramName = programName;
		uiTerminated = false;
		handOver(program._runUnit());
		// By now the gateway has replaced uiData with the new request's data.
		fillRecord(program, record, uiData);
	}

	/**
	 * Sets the record as the last reply of the program; the reply goes to the gateway when the
	 * program ends. A next program is started by the gateway's next request.
	 */
	public void show(Program program, Container record, String nextProgram) throws JavartException {
		uiData = EGLToJSONConverter.convertToJson(program, record).toJson();
		if (nextProgram != null && nextProgram.length() > 0)
			uiProgramName = nextProgram;
		// There is no handover here: the gateway gets this reply only when runProgram's finally
		// unlocks it.
		uiTerminated = true;
	}

	/**
	 * Looks the name up on the gateway's thread, which has the container's naming context.
	 */
	public Object jndiLookup(String jndiName) throws NamingException {
		Lock lock = lock();
		lock.initJndiLookup(jndiName);
		yieldToGateway();
		// On timeout the gateway did no lookup, so there is no result to return.
		if (lock.isSessionTimeout())
			throw new NamingException("TIMEOUT");
		return lock.jndiResult();
	}

	/**
	 * Waits on the lock until the gateway unlocks the program for the first time.
	 */
	protected void waitForGateway() {
		Lock lock = lock();
		synchronized (lock) {
			// The loop checks again after interrupts and spurious wakeups; interrupts are ignored.
			while (lock.isProgramLocked()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Runs the program in its run unit until it ends, then gives the turn back to the gateway for
	 * good: the generated program, or with interpreted not null the program as the debugger
	 * interprets it. An error that ends the program is kept for the gateway (getUIException).
	 */
	protected void runProgram(Program program, IUIProgram interpreted) {
		RunUnit ru = program._runUnit();
		try {
			ru.setUiDriver(this);
			passContext(ru);
			// The first request's data fills the input record before the program starts.
			Container input = program._inputRecord();
			if (input != null)
				fillRecord(program, input, uiInputData);
			if (interpreted != null)
				interpreted.interpretMain();
			else
				ru.startWrapped(program);
			ru.endRunUnit(program);
		} catch (ExitRunUnit eru) {
			ru.endRunUnit(program);
		} catch (JavartException jx) {
			uiException = jx;
			ru.endRunUnit(program, jx);
		} catch (Exception ex) {
			uiException = ex;
			ru.endRunUnit(program, ex);
		} finally {
			// Set before the gateway is unlocked so it sees the end when it wakes. Being in
			// finally, the gateway is released however the program ends.
			uiTerminated = true;
			Lock lock = lock();
			synchronized (lock) {
				lock.unlockGateway();
				lock.notify();
			}
		}
	}

	/**
	 * Gives the turn to the gateway and waits until the gateway unlocks the program again.
	 */
	private void yieldToGateway() {
		Lock lock = lock();
		synchronized (lock) {
			// programLocked is set before notify, so the loop below waits for the gateway's next
			// unlockProgram.
			lock.unlockGateway();
			lock.notify();
			// A session timeout also ends the wait, and callers check for it after returning.
			while (lock.isProgramLocked() && !lock.isSessionTimeout()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Gives the turn to the gateway and waits for the next request.
	 */
	private void handOver(RunUnit ru) throws JavartException {
		yieldToGateway();
		// This TIMEOUT ends the program through runProgram's catch, which keeps it as uiException.
		if (lock().isSessionTimeout())
			throw new JavartException(null, "TIMEOUT");
		// Each request has its own context, so it is passed again after every handover.
		passContext(ru);
	}

	/**
	 * Puts the context of the gateway's current request into the program's run unit.
	 */
	private void passContext(RunUnit ru) {
		// The context is transient, so after deserialization it is null and nothing is stored.
		Object context = lock().getContext();
		try {
			if (context instanceof HttpServletRequest)
				ServiceUtilities.storeContext(ru, (HttpServletRequest) context);
			else if (context instanceof WebServiceContext)
				ServiceUtilities.storeContext(ru, (WebServiceContext) context);
			else if (context instanceof ServletEndpointContext)
				ServiceUtilities.storeContext(ru, (ServletEndpointContext) context);
		} catch (NamingException e) {
			// the run unit has no naming context to hold it
		}
	}

	/**
	 * Fills the record from the JSON text; no text leaves it as it is. Text that is no JSON object
	 * raises EGL1546E.
	 */
	private static void fillRecord(Program program, Container record, String data) throws JavartException {
		// Null or blank data leaves the record unchanged, as with a first request that carries no
		// data.
		if (data == null || data.trim().length() == 0)
			return;
		try {
			JSONToEGLConverter.convertToEgl(program, record, JsonParser.parse(data));
		} catch (ParseException e) {
			throw new JavartException("EGL1546E", JavartUtil.errorMessage(program, "EGL1546E", new Object[] { data }));
		}
	}
}
