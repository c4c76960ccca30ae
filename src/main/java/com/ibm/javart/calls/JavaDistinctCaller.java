package com.ibm.javart.calls;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

/*******************************************************************************
 * Program caller for Java programs that run in a run unit of their own, in the
 * same JVM (remoteComType DISTINCT): the called program has its own resources
 * and units of work, which end with it.
 ******************************************************************************/
public class JavaDistinctCaller extends LocalJavaCaller {

	private static final long serialVersionUID = 70L;

	protected String protocol() {
		return "javaDistinct";
	}

	/**
	 * The caller is not used: the program is loaded into a new run unit rather than the caller's.
	 */
	protected Program createProgram(Program caller, String name, String className)
	throws JavartException {
		return RunUnit.loadProgramByNameInNewRU(className);
	}

	/**
	 * The called program's run unit ends with it, committing its work.
	 */
	protected void normalTermination(
		RunUnit ru,
		Program callee,
		String className,
		int originalFuncStackDepth) {
		// The func stack is not trimmed here, because the run unit ends together with the program.
		ru.endRunUnit(callee);
	}

	/**
	 * The called program's run unit rolls its work back and ends; the callee's func stack is
	 * trimmed before the error is raised.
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

		// Rollback runs while the run unit still exists. A rollback failure does not stop the run
		// unit from ending.
		try {
			ru.rollback();
		} catch (JavartException jx) {
			// the run unit ends below anyway; the call's own error is reported
		}
		ru.endRunUnit(callee);

		if (callee._funcStackDepth() > originalFuncStackDepth) {
			callee._funcReset(originalFuncStackDepth);
		}

		// The caller receives the callee's original exception.
		CallerUtil.callError(name, ex, caller);
	}
}
