package com.ibm.javart.uitrans;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.debug.EGLSourceNotFoundException;
import com.ibm.javart.debug.IUIProgram;
import com.ibm.javart.resources.Program;

/**
 * The driver of a UI program run in the debugger for the UI gateway service (CsoJavaDebugUI).
 */
public class UIDebugUiDriver extends UIUiDriver {

	private static final long serialVersionUID = 70;

	private TransactionLock lock;

	/**
	 * Whether the debugger stops at the first statement of the program; the debugger may set it
	 * for the program the gateway starts next.
	 */
	private boolean stepInto;

	/**
	 * Lock object needed so that the Program can notify the Gateway when it
	 * sets new data, and wait until the Gateway sets new data before dealing
	 * with it.
	 */
	public class TransactionLock extends UIUiDriver.Lock {
		private static final long serialVersionUID = 70;

		TransactionLock() {
		}

		public UIDebugUiDriver getDriver() {
			return UIDebugUiDriver.this;
		}

		/**
		 * Makes the interpreted program of the name (package.program) and starts it on a thread
		 * of its own once the gateway unlocks it.
		 *
		 * @throws EGLSourceNotFoundException when the debugger has no source for the program;
		 * the gateway then runs the generated program
		 */
		public void startTransaction(String name) throws JavartException, EGLSourceNotFoundException {
			// Splits at the last dot: "a.b.Prog" gives package "a.b" and program "Prog". A name
			// with no dot gives package "" and the whole name as program.
			int dot = name.lastIndexOf('.');
			String programPackage = dot < 0 ? "" : name.substring(0, dot);
			String programName = name.substring(dot + 1);
			// The program is made on the caller's thread, so a missing source reaches the gateway
			// before any thread starts.
			final IUIProgram uiProgram = DebugSupport.createUIProgram(programPackage, programName, UIDebugUiDriver.this);
			if (uiProgram == null)
				throw new EGLSourceNotFoundException();
			final Program program = uiProgram.getProgram();
			// In J2EE the gateway's lookups use the run unit's initial context instead of making a
			// new one.
			if (program._runUnit().getStartupInfo().isJ2EE())
				ic = program._runUnit().getInitialContext();
			Thread thread = new Thread("EGL Debugger: " + name) {
				public void run() {
					// The new thread blocks here until the gateway's first unlockProgram.
					waitForGateway();
					runProgram(program, uiProgram);
				}
			};
			thread.start();
		}
	}

	public UIDebugUiDriver() {
		lock = new TransactionLock();
	}

	public TransactionLock getLock() {
		return lock;
	}

	protected Lock lock() {
		return lock;
	}

	public boolean stepIntoUIProgram() {
		return stepInto;
	}

	public void setStepIntoUIProgram(boolean stepInto) {
		this.stepInto = stepInto;
	}
}
