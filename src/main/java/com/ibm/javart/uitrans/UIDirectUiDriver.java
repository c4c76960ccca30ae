package com.ibm.javart.uitrans;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;

/**
 * The driver of a generated UI program run for the UI gateway service (CsoJavaDirect).
 */
public class UIDirectUiDriver extends UIUiDriver {

	private static final long serialVersionUID = 70;

	private TransactionLock lock;

	/**
	 * Lock object needed so that the Program can notify the Gateway when it
	 * sets new data, and wait until the Gateway sets new data before dealing
	 * with it.
	 */
	public class TransactionLock extends UIUiDriver.Lock {
		private static final long serialVersionUID = 70;

		TransactionLock() {
		}

		public UIDirectUiDriver getDriver() {
			return UIDirectUiDriver.this;
		}

		/**
		 * Loads the program of the class name in a new run unit now; it starts on a pooled thread
		 * once the gateway unlocks it.
		 */
		public void startTransaction(String name) throws JavartException {
			// The program loads on the caller's thread, so a load error reaches the gateway as a
			// JavartException before any task is queued.
			final Program program = RunUnit.loadProgramByNameInNewRU(name);
			if (program._runUnit().getStartupInfo().isJ2EE())
				ic = program._runUnit().getInitialContext();
			JavartUtil.getThreadPool().execute(new Runnable() {
				public void run() {
					// The pooled thread blocks here until the gateway's first unlockProgram.
					waitForGateway();
					runProgram(program, null);
				}
			});
		}
	}

	public UIDirectUiDriver() {
		lock = new TransactionLock();
	}

	public TransactionLock getLock() {
		return lock;
	}

	protected Lock lock() {
		return lock;
	}
}
