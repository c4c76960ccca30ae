package egl.core;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

/**
 * The MathLib system library, created and held by the run unit.
 */
public class MathLib_Lib extends Program {
	private static final long serialVersionUID = 70L;

	public MathLib_Lib(RunUnit ru) throws JavartException {
		// The library name is passed twice, with the same two flags, false and true, that
		// DateTimeLib_Lib passes.
		super("MathLib", "MathLib", ru, false, true);
	}

	// No system variables to construct
	protected void _constructSystemVariables(int flags) {
	}

	// No unsaved fields to initialize
	protected void _initUnsavedFields() throws Exception {
	}
}
