package egl.ui.text;

import com.ibm.javart.forms.tui.Tui3270Screen;
import com.ibm.javart.resources.Program;

/**
 * Base of the generated text forms: forms shown on a 3270-style terminal. A text form knows
 * the key the user ended its input with, and which keys end the input without validation.
 * Conversing a text form goes through the run unit's UI driver; a run unit without one gets
 * the terminal of Tui3270Screen when its first text form is made.
 */
public abstract class TextForm extends TuiForm {
	private static final long serialVersionUID = 70L;

	private int userKey = 0;
	private int[] bypassKeys = null;

	public TextForm(Program program, String formName) {
		super(program, formName);
		// Installs the 3270 terminal only when the run unit has no UI driver yet, so a driver
		// already set is kept; a null program or run unit skips this.
		if (program != null && program._runUnit() != null && program._runUnit().getUiDriver() == null)
			program._runUnit().setUiDriver(Tui3270Screen.getDisplay());
	}

	/** The screen sizes a text form fits: 24 by 80, 32 by 80, 43 by 80 and 27 by 132. */
	public void addDefaultDeviceSizes() {
		addDeviceSize(24, 80);
		addDeviceSize(32, 80);
		addDeviceSize(43, 80);
		addDeviceSize(27, 132);
	}

	/** The key (EventKey code) that ended the last input of the form. */
	public int getUserKey() {
		return userKey;
	}

	public void setUserKey(int key) {
		userKey = key;
	}

	/** The keys of the form itself that bypass validation; the group's when not set. */
	public void setValidationBypassKeys(int[] keys) {
		bypassKeys = keys;
	}

	public boolean isValidationBypassKey(int key) {
		// A set array decides alone, even an empty one (then no key bypasses); the group is asked
		// only when no keys were set.
		if (bypassKeys != null) {
			for (int ii = 0; ii < bypassKeys.length; ii++) {
				if (bypassKeys[ii] == key)
					return true;
			}
			return false;
		}
		TuiFormGroup group = getFormGroup();
		return group != null && group.isValidationBypassKey(key);
	}
}
