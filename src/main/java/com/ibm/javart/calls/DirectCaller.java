package com.ibm.javart.calls;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

/*******************************************************************************
 * Program caller for programs that are being run directly, not being debugged.
 ******************************************************************************/
public class DirectCaller extends LocalJavaCaller {
	/**
	 * Constructor.
	 */

	public DirectCaller() {
		super();
	}

	private static final long serialVersionUID = 70L;

	protected String protocol() {
		return "direct";
	}
	
	protected Program createProgram(Program caller, String alias, String className)
	throws JavartException {
		// Load the program.
		Program program = caller._runUnit().loadProgramByName(className);
		return program;
	}

	/**
	 * On normal return, any func-stack frames that the callee left above the recorded depth are
	 * dropped.
	 */
	protected void normalTermination(
		RunUnit ru,
		Program callee,
		String className,
		int originalFuncStackDepth) {
			
		/* Restore the callee's func stack to the depth it had
		 * before the call.
		 */
		if (callee._funcStackDepth() > originalFuncStackDepth) { 
			callee._funcReset(originalFuncStackDepth);
		}
	}

	/**
	 * The caller's func stack is trimmed before the error is raised, so the handler sees it at its
	 * depth from before the call.
	 */
	protected void errorTermination(
		String name,
		RunUnit ru,
		Program callee,
		Program caller,
		Exception ex,
		String className,
		int originalFuncStackDepth)
		throws JavartException {

		/* ensure that the func stack is back the way we found it
		 * so that when the exception has been handled by the caller,
		 * the func stack is intact.
		 */
		if (caller._funcStackDepth() > originalFuncStackDepth) {
			caller._funcReset(originalFuncStackDepth);
		}

		CallerUtil.callError(name, ex, caller);
	}

}
