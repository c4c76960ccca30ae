/*
 * Defines the named int constants local and remote, which are set to 1 and 2 when the class
 * initializes.
 */
package egl.core;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

public class ConvertDirection {
	
	public static final IntValue local = new IntItem("local", 0xfffffffe, "Tegl/core/ConvertDirection;");
	public static final IntValue remote = new IntItem("remote", 0xfffffffe, "Tegl/core/ConvertDirection;");
	
	static {
		local.setValue(1);
		remote.setValue(2);
	}
	
}
