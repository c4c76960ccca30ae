/*
 * Fixed 12-byte character overlay record: an 8-byte terminalName at offset 0, an unnamed 2-byte
 * filler at 8 and a 2-byte statusCode at 10, so 8 + 2 + 2 = 12. The two field-building
 * constructors differ in the arguments passed to super and to each OverlayCharItem. Setters for
 * the named fields report the change through _setModified, reject null with NullPointerException,
 * then assign through Assign.run. The _AsString getters pass the raw value through StrLib.clip.
 */
package egl.io.dli;

import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

public class ALT_005fPCBRecord extends OverlayContainer {

	private static final long serialVersionUID = 70L;

	/**
	 * Eight characters starting at byte 0.
	 */
	public CharValue terminalName;

	/**
	 * Two-character filler at byte 8; its item is named "*".
	 */
	public CharValue ezeFiller1;

 	/**
 	 * Two characters at byte 10, ending the 12-byte record.
 	 */
 	public CharValue statusCode;
	
	/**
	 * Passes 0 and 12 to super and builds each item with true, 0, then its byte offset as the last
	 * three numeric and flag arguments.
	 */
	public ALT_005fPCBRecord(String name, Container parent, Program program, int nullStatus, String signature) throws JavartException {
		super(name, parent, nullStatus, 0, 12);
		signature(signature);
		this.ezeProgram = program;

			terminalName = new OverlayCharItem("terminalName", this, -2, 8, true, true, true, 0, 0, "C8;");
		add(terminalName);
		ezeFiller1 = new OverlayCharItem("*", this, -2, 2, true, true, true, 0, 8, "C2;");
		add(ezeFiller1);
		statusCode = new OverlayCharItem("statusCode", this, -2, 2, true, true, true, 0, 10, "C2;");
		add(statusCode);
	}

	public ALT_005fPCBRecord() throws JavartException {
		// Uses the default name, no parent, null status -2 and the "Tdli/ALT_PCBRecord;"
		// signature.
		this("ALT_005fPCBRecord", null, Program._dummyProgram(), -2, "Tdli/ALT_PCBRecord;");
	}
	/**
	 * The redefinedFlag value is not read; choosing this overload is what matters. It passes 12
	 * twice to super and gives each item false with its byte offset repeated (0/0, 8/8, 10/10).
	 */
	public ALT_005fPCBRecord(String name, Container parent, Program program, int nullStatus, boolean redefinedFlag, String signature) throws JavartException {
		super(name, parent, nullStatus, 12, 12);
		signature(signature);
		this.ezeProgram = program;

			terminalName = new OverlayCharItem("terminalName", this, -2, 8, true, true, false, 0, 0, "C8;");
		add(terminalName);
		ezeFiller1 = new OverlayCharItem("*", this, -2, 2, true, true, false, 8, 8, "C2;");
		add(ezeFiller1);
		statusCode = new OverlayCharItem("statusCode", this, -2, 2, true, true, false, 10, 10, "C2;");
		add(statusCode);
	}

	public Object clone() throws CloneNotSupportedException {
		ALT_005fPCBRecord theClone = (ALT_005fPCBRecord)super.clone();
		// Each item is cloned, pointed at the clone with setContainer, then added, so the copy
		// belongs to the clone and not the original record.
		theClone.terminalName = (CharValue)terminalName.clone();
		((OverlayCharItem)theClone.terminalName).setContainer(theClone);
		theClone.add(theClone.terminalName);
		theClone.ezeFiller1 = (CharValue)ezeFiller1.clone();
		((OverlayCharItem)theClone.ezeFiller1).setContainer(theClone);
		theClone.add(theClone.ezeFiller1);
		theClone.statusCode = (CharValue)statusCode.clone();
		((OverlayCharItem)theClone.statusCode).setContainer(theClone);
		theClone.add(theClone.statusCode);
		return theClone;
	}

	public String getterminalName() {
		return terminalName.getValueAsString();
	}

	public void setterminalName(String source) throws JavartException {
		// Runs before the null check, so _setModified sees a null source even though the setter
		// then throws.
		ezeProgram._setModified(this, "terminalName", terminalName, source);
		if (source == null) {
			throw new NullPointerException();
		}
		Assign.run(ezeProgram, terminalName, source);
	}

	public String getterminalName_AsString() throws JavartException {
		// Returns the clipped form, while getterminalName returns the raw 8 characters.
		return ezeProgram.egl__core__StrLib.clip(ezeProgram, terminalName.getValueAsString());
	}

	public void setterminalName_AsString(String source) throws JavartException {
		setterminalName(source);
	}

	public String getezeFiller1() {
		return ezeFiller1.getValueAsString();
	}

	/**
	 * Unlike the named-field setters, this one does not call _setModified.
	 */
	public void setezeFiller1(String source) throws JavartException {
		if (source == null) {
			throw new NullPointerException();
		}
		Assign.run(ezeProgram, ezeFiller1, source);
	}

	public String getstatusCode() {
		return statusCode.getValueAsString();
	}

	public void setstatusCode(String source) throws JavartException {
		// As with terminalName, the change is reported before null is rejected.
		ezeProgram._setModified(this, "statusCode", statusCode, source);
		if (source == null) {
			throw new NullPointerException();
		}
		Assign.run(ezeProgram, statusCode, source);
	}

	public String getstatusCode_AsString() throws JavartException {
		// Returns the clipped form of the 2-character status code.
		return ezeProgram.egl__core__StrLib.clip(ezeProgram, statusCode.getValueAsString());
	}

	public void setstatusCode_AsString(String source) throws JavartException {
		setstatusCode(source);
	}

}
