package egl.core;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

/**
 * Kinds of service, the values of ServiceInvocationException.source: EGL=0, WEB=1, NATIVE=2,
 * REST=3.
 */
public class ServiceKind {

	/**
	 * 0xfffffffe is -2 as an int, the same value the records pass when building their fields.
	 */
	public static final IntValue EGL = new IntItem("EGL", 0xfffffffe, "Tegl/core/ServiceKind;");
	public static final IntValue WEB = new IntItem("WEB", 0xfffffffe, "Tegl/core/ServiceKind;");
	public static final IntValue REST = new IntItem("REST", 0xfffffffe, "Tegl/core/ServiceKind;");

	static {
		// The values are set once, when the class is loaded.
		EGL.setValue(0);
		WEB.setValue(1);
		REST.setValue(3);
	}

}
