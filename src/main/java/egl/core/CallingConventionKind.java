/*
 * Defines two named int constants of this kind, I4GL and Expanded, which the static initializer
 * sets to 1 and 2.
 */
package egl.core;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

public class CallingConventionKind {
	
	public static final IntValue I4GL = new IntItem("I4GL", 0xfffffffe, "Tegl/core/CallingConventionKind;");
	public static final IntValue Expanded = new IntItem("Expanded", 0xfffffffe, "Tegl/core/CallingConventionKind;");
	
	static {
		I4GL.setValue(1);
		Expanded.setValue(2);
	}
	
}
