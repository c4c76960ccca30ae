package com.ibm.javart.debug;

import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;
import com.ibm.javart.services.ServiceContainer;
import com.ibm.javart.services.Wsdl2EglTypeFactory;

/**
 * Type-specific container for a Service or Interface; only to assist debugging.
 */
public class RuntimeServiceOverlayContainer extends RuntimeOverlayContainer implements ServiceContainer {
	private static final long serialVersionUID = 70L;

	/* We need this handy in order to be able to clone ourselves consistently.
	 */
	private final EComplexType wsdlType;
	
	public RuntimeServiceOverlayContainer(Program program, String name, Container parent, EComplexType wsdlType) {
		// Built with null status 0, zero variable buffer sizes, empty registered name and no
		// record helper.
		super(name, parent, 0, 0, 0, "", program, null);
		this.wsdlType = wsdlType;
		ezeProgram = program;
	}
	
	public void add(Storage field) {
		super.add(field);
		if (field instanceof Value) {
			// Value fields also go directly into contents, beside whatever super.add records.
			contents.add(field);
		}
	}
	
	public boolean isOverlayContainer() {
		return true;
	}
	
	public Object clone() throws CloneNotSupportedException {
		// builds a new EGL type from the WSDL type
		try {
			// Clone builds a new EGL type from the stored WSDL type instead of copying this
			// object. It returns null if building fails.
			return Wsdl2EglTypeFactory.getEglType(ezeProgram, wsdlType, name(), nullStatus() != -2, true);
		} catch (JavartException jrte) {
			return null;
		}
	}
}
