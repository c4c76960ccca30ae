package egl.vg;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

/**
 * The VGLib system library, created and held by the run unit.
 */
public class VGLib_Lib extends Program {
	private static final long serialVersionUID = 70L;

	/**
	 * The run unit creates and holds this library. It has no fields, so both initialization hooks
	 * below are empty.
	 */
	public VGLib_Lib(RunUnit ru) throws JavartException {
		super("VGLib", "VGLib", ru, false, true);
	}

	// No system variables to construct
	protected void _constructSystemVariables(int flags) {
	}

	// No unsaved fields to initialize
	protected void _initUnsavedFields() throws Exception {
	}
}
