/*
 * Creates nine shared integer items once, in a static initializer, when the class loads: six line
 * kinds, each with a distinct value, and three attribute kinds, all holding -1.
 */
package egl.ui.console;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

public class WindowAttributeKind {
	public static final IntValue commentLine;
	public static final IntValue errorLine;
	public static final IntValue formLine;
	public static final IntValue menuLine;
	public static final IntValue messageLine;
	public static final IntValue promptLine;
	
	public static final IntValue color;
	public static final IntValue intensity;
	public static final IntValue highlight;
	
	/**
	 * Private so the class is never instantiated and serves only as a holder for its static items.
	 */
	private WindowAttributeKind () {
		
	}
	
	static {
		// Every item is built with the same -2 argument and a type signature naming this class;
		// values are assigned afterwards.
		commentLine 	= new IntItem ("commentLine", -2, "Tegl/ui/console/WindowAttributeKind;");
		errorLine 		= new IntItem ("errorLine", -2, "Tegl/ui/console/WindowAttributeKind;");
		formLine 		= new IntItem ("formLine", -2, "Tegl/ui/console/WindowAttributeKind;");
		menuLine 		= new IntItem ("menuLine", -2, "Tegl/ui/console/WindowAttributeKind;");
		messageLine 	= new IntItem ("messageLine", -2, "Tegl/ui/console/WindowAttributeKind;");
		promptLine 		= new IntItem ("promptLine", -2, "Tegl/ui/console/WindowAttributeKind;");

		
		color 			= new IntItem ("color", -2, "Tegl/ui/console/WindowAttributeKind;");
		intensity 		= new IntItem ("intensity", -2, "Tegl/ui/console/WindowAttributeKind;");
		highlight 		= new IntItem ("highlight", -2, "Tegl/ui/console/WindowAttributeKind;");
		
		commentLine.setValue (1);
		errorLine.setValue (9);
		formLine.setValue (3);
		menuLine.setValue (4);
		messageLine.setValue (5);
		promptLine.setValue (6);
		
		// All three attribute kinds share -1, so these three cannot be told apart by value alone.
		color.setValue	(-1);
		intensity.setValue (-1);
		highlight.setValue (-1);
	}
}
