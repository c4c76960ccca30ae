/*
 * Lays out a 12-byte overlay record with an 8-character name at offset 0 and an int at offset 8.
 * The two constructors differ only in the size and position arguments they pass. clone gives the
 * copy its own items.
 */
package egl.io.dli;

import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayIntItem;

public class PSBDataRecord extends OverlayContainer {
	private static final long serialVersionUID = 70L;

	public CharValue psbName;
	public IntValue psbRef;
	
	public PSBDataRecord(String ezeName, Container ezeContainer) throws JavartException {
		// Passes 0 and 12 to super, and psbRef's position pair here is 0, 8.
		super(ezeName, ezeContainer, 0, 12);
		signature("Tegl/io/dli/PSBDataRecord;");
		psbName = new OverlayCharItem("psbName", this, -2, 8, true, true, true, 0, 0, "C8;");
		add(psbName);
		psbRef = new OverlayIntItem("psbRef", this, -2, true, true, 0, 8, "I;");
		add(psbRef);
	}

	public PSBDataRecord(String ezeName, Container ezeContainer, boolean ezeRedefinedFlag) throws JavartException {
		// Passes 12 for both sizes, and psbRef's pair becomes 8, 8.
		super(ezeName, ezeContainer, 12, 12);
		signature("Tegl/io/dli/PSBDataRecord;");
		psbName = new OverlayCharItem("psbName", this, -2, 8, true, true, true, 0, 0, "C8;");
		add(psbName);
		psbRef = new OverlayIntItem("psbRef", this, -2, true, true, 8, 8, "I;");
		add(psbRef);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Both items are cloned and re-bound to the copy before either is added, so the copy's
		// fields refer to items bound to the copy.
		PSBDataRecord theClone = (PSBDataRecord) super.clone();
		theClone.psbName = (CharValue) this.psbName.clone();
		((OverlayCharItem) theClone.psbName).setContainer(theClone);
		theClone.psbRef = (IntValue) this.psbRef.clone();
		((OverlayIntItem) theClone.psbRef).setContainer(theClone);
		theClone.add(theClone.psbName);
		theClone.add(theClone.psbRef);
		return theClone;
	}
}
