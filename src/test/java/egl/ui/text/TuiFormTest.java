/*
 * Checks that SysLib.convertBidi keeps a form's items intact when an AnyRef holding nothing comes
 * before them: the char item after it must still read "ada" afterwards.
 */
package egl.ui.text;

import static org.junit.Assert.assertEquals;

import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import org.junit.Test;

/**
 * A text form converted with SysLib.convertBidi, which stores it in the Java format and loads it
 * back.
 */
public class TuiFormTest {

	@Test
	public void formWithAnEmptyReferenceKeepsTheItemsAfterIt() throws Exception {
		Program program = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, false);
		TextForm form = new TextForm(program, "form") {
			private static final long serialVersionUID = 70L;
		};
		// The reference is added first and never set, so the char item comes after an empty
		// reference.
		form.add(new AnyRef("nothing"));
		CharValue name = new CharItem("name", -2, 10, true, "C10;");
		form.add(name);
		Assign.run(program, name, "ada");
		// The direction argument is passed as an int item assigned 1.
		program.egl__core__SysLib.convertBidi(program, form, Assign.run(program, new IntItem("direction", -2, "I;"), 1), "");
		// trim allows for the item's fixed length of 10.
		assertEquals("ada", ConvertToString.run(program, name).trim());
	}
}
