package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.resources.Program;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;

import java.io.Serializable;

/**
 * A running openUI statement (a menu, a prompt, a form or screen array input), and the handle
 * through which the program runs the statement's event handlers.
 * <p>
 * The console library starts the command with startRunning(). When the command needs the
 * code of one of its handlers (an OpenuiOptions handler id), it stops and startRunning()
 * returns with isRunning() true and getHandlerId() naming the handler. The program runs the
 * handler's code and calls resume(); the command goes on until it needs the next handler or
 * ends. So a program runs an openUI statement as:
 *
 * <pre>
 * OpenuiCommand cmd = consoleLib.openui(program, ..., opts, ...);
 * while (cmd.isRunning()) {
 *     switch (cmd.getHandlerId()) {
 *     case 1: ...; break;
 *     case 2: ...; consoleLib.exitCommand(); break;
 *     }
 *     cmd.resume();
 * }
 * </pre>
 *
 * A handler ends the statement with ConsoleLib.exitCommand() and goes back to the input with
 * ConsoleLib.continueCommand(). While a handler runs, the command waits; the input of any
 * statement the handler runs goes to that statement.
 */
public abstract class OpenuiCommand implements Serializable {
	private static final long serialVersionUID = 70L;

	/** No result: the command carries on after the handler. */
	public static final int RESULT_NONE = 0;
	/** The handler ended the statement (exit openUI). */
	public static final int RESULT_EXIT = 1;
	/** The handler sent the user back to the input (continue openUI). */
	public static final int RESULT_CONTINUE = 2;
	/** The handler chose the menu item named by the first result option. */
	public static final int RESULT_GOTO = 3;

	protected ConsoleEmulator emulator;
	protected OpenuiOptions opts;
	protected EzeWindow window;

	/**
	 * terminated is also set by stopRunning. finished is set only once execute has returned or
	 * thrown.
	 */
	private boolean terminated = false;
	private int resultid = RESULT_NONE;
	private Object[] resultopts = new Object[0];

	// Hand-over between the command's thread and the program's thread.
	private transient Thread worker = null;
	/**
	 * A nonzero value is the handler id being asked for. eventSeq counts the requests, so a
	 * waiting program can tell a new request from the one it just ran.
	 */
	private int pendingHandler = 0;
	private int eventSeq = 0;
	private boolean handlerDone = false;
	private boolean finished = false;
	private transient Throwable failure = null;

	public OpenuiCommand(ConsoleEmulator emulator, OpenuiOptions opts) {
		this.emulator = emulator;
		this.opts = opts;
	}

	public ConsoleEmulator getConsoleEmulator() {
		return emulator;
	}

	public Program getApp() {
		return Utility.getApp();
	}

	public ConsoleLib_Lib getConsoleLib() {
		return Utility.getConsoleLib();
	}

	public void setWindow(EzeWindow window) {
		this.window = window;
	}

	public EzeWindow getWindow() {
		return window;
	}

	public OpenuiOptions getOpenuiOptions() {
		return opts;
	}

	/** The command stack type of the command (CommandDescriptor.TYPE_*). */
	public int getTypeID() {
		// 0 here; subclasses return their own type.
		return 0;
	}

	/**
	 * Runs the command: shows it and takes input until it ends. Returns false when it could
	 * not start.
	 */
	protected abstract boolean execute() throws JavartException;

	private boolean hasHandlers() {
		if (opts == null)
			return false;
		return opts.beforeOpenuiHandler != 0 || opts.afterOpenuiHandler != 0 || opts.beforeRowHandler != 0
				|| opts.afterRowHandler != 0 || opts.beforeInsertHandler != 0 || opts.afterInsertHandler != 0
				|| opts.beforeDeleteHandler != 0 || opts.afterDeleteHandler != 0
				|| !opts.beforeFieldHandlers.isEmpty() || !opts.afterFieldHandlers.isEmpty()
				|| !opts.onkeyHandlers.isEmpty() || !opts.menuItemHandlers.isEmpty()
				|| !opts.widgetHandlers.isEmpty();
	}

	/**
	 * Starts the command. Without handlers the command runs to its end here. With handlers it
	 * runs in a thread of its own, and this returns as soon as it needs a handler or ends.
	 */
	public void startRunning() throws JavartException {
		// An ended command never starts again.
		if (terminated)
			return;
		// With no handlers no thread is needed: execute runs on the caller's thread, and isRunning
		// stays false.
		if (!hasHandlers()) {
			try {
				execute();
			} finally {
				terminated = true;
				finished = true;
			}
			return;
		}
		worker = new Thread(new Runnable() {
			public void run() {
				try {
					execute();
				} catch (Throwable t) {
					failure = t;
				} finally {
					synchronized (OpenuiCommand.this) {
						finished = true;
						terminated = true;
						OpenuiCommand.this.notifyAll();
					}
				}
			}
		}, "EGL openUI");
		// A daemon thread, so a command left waiting does not keep the JVM alive.
		worker.setDaemon(true);
		int seq;
		synchronized (this) {
			// seq is read before the thread starts, so a handler request made at once still counts
			// as new.
			seq = eventSeq;
		}
		worker.start();
		waitForProgramTurn(seq);
	}

	/** Waits until the command needs a new handler or has ended; throws what ended it badly. */
	private void waitForProgramTurn(int seq) throws JavartException {
		synchronized (this) {
			// This wakes on the end, or on a request newer than seq. A pendingHandler still set
			// for the handler just resumed keeps the old eventSeq and is ignored.
			while (!finished && !(pendingHandler != 0 && eventSeq != seq)) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					Utility.shutdown("EGL1187E", new Object[] { "openUI wait interrupted" });
				}
			}
		}
		// The failure is cleared so it is thrown only once. Checked throwables other than
		// JavartException cannot be rethrown as they are, so they end the run.
		if (finished && failure != null) {
			Throwable t = failure;
			failure = null;
			if (t instanceof JavartException)
				throw (JavartException) t;
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			Utility.shutdown("EGL1168E", new Object[] { t.toString() });
		}
	}

	/** True while the command waits for the program to run the handler getHandlerId(). */
	public synchronized boolean isRunning() {
		return pendingHandler != 0 && !finished;
	}

	/** The handler the command waits for, or 0. */
	public synchronized int getHandlerId() {
		return finished ? 0 : pendingHandler;
	}

	/** The program ran the handler: the command goes on. */
	public void resume() throws JavartException {
		int seq;
		synchronized (this) {
			// There is nothing to resume when no handler waits or the command has ended, so
			// repeated calls return.
			if (pendingHandler == 0 || finished)
				return;
			seq = eventSeq;
			handlerDone = true;
			notifyAll();
		}
		waitForProgramTurn(seq);
	}

	/**
	 * Has the program run a handler and waits for it. The result the handler leaves (exit,
	 * continue, a menu item) is then in getResultid() and getResultopts().
	 *
	 * @param usedefaultresponse not used; the result is always the handler's
	 */
	protected void runHandler(int handlerId, boolean usedefaultresponse) throws JavartException {
		// The result is reset first, so a result left by an earlier handler is not read again.
		resultid = RESULT_NONE;
		resultopts = new Object[0];
		// Only the worker thread hands over to the program. On any other thread the handler is
		// skipped and the result stays RESULT_NONE.
		if (handlerId == 0 || worker == null || Thread.currentThread() != worker)
			return;
		synchronized (this) {
			pendingHandler = handlerId;
			eventSeq++;
			handlerDone = false;
			notifyAll();
			while (!handlerDone) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					Utility.shutdown("EGL1187E", new Object[] { "openUI handler interrupted" });
				}
			}
			// eventSeq is left as it is, so the next request gets a new number.
			pendingHandler = 0;
		}
		emulator.refreshAfterHandler();
	}

	/** True while the program runs a handler of this command. */
	public synchronized boolean isHandlerRunning() {
		return pendingHandler != 0 && !handlerDone;
	}

	public int getResultid() {
		return resultid;
	}

	public Object[] getResultopts() {
		return resultopts;
	}

	/** Leaves the result of the running handler (RESULT_*). */
	public void setResult(int id, Object[] options) {
		resultid = id;
		// A null is stored as an empty array, so getResultopts never returns null.
		resultopts = options == null ? new Object[0] : options;
	}

	public boolean isTerminated() {
		return terminated;
	}

	/** Ends the command: it leaves the emulator's command stack. */
	public void stopRunning() throws JavartException {
		terminated = true;
		// Only commands that take input are on the emulator's command stack.
		if (this instanceof IConsoleInputHandler)
			emulator.endCommand((IConsoleInputHandler) this);
	}

	/**
	 * Runs the ON KEY handler of the key, if the options have one. Returns true when there
	 * was one.
	 */
	protected boolean runHotkeyHandler(com.ibm.javart.forms.common.KeyObject key) throws JavartException {
		if (opts == null)
			return false;
		// 0 means there is no handler, as for every handler id here.
		int evid = opts.getHotkeyHandler(key);
		if (evid == 0)
			return false;
		runHandler(evid, false);
		return true;
	}

	/** Runs the handler of a widget event, if the options have one. */
	protected boolean runWidgetHandler(int evtype, String widgetName) throws JavartException {
		if (opts == null)
			return false;
		int evid = opts.findWidgetHandlerId(evtype, widgetName);
		if (evid == 0)
			return false;
		runHandler(evid, false);
		return true;
	}
}
