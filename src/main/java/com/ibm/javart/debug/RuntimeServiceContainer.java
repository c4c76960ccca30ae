package com.ibm.javart.debug;

import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.services.ServiceContainer;
import com.ibm.javart.services.Wsdl2EglTypeFactory;

/**
 * Type-specific container for a Service or Interface; only to assist debugging.
 */
public class RuntimeServiceContainer extends RuntimeContainer implements ServiceContainer {
	private static final long serialVersionUID = 70L;
	
	/* We need this handy in order to be able to clone ourselves consistently.
	 */
	private final EComplexType wsdlType;
	
	public RuntimeServiceContainer(Program program, String name, Container parent, EComplexType wsdlType) {
		// Built with null status 0 and empty registered and runtime class names.
		super(name, parent, 0, "", "", program);
		this.wsdlType = wsdlType;
		ezeProgram = program;
	}
	
	public boolean isOverlayContainer() {
		return false;
	}
	
	public Object clone() throws CloneNotSupportedException {
		// builds a new EGL type from the WSDL type
		try {
			// Clone builds a new EGL type from the stored WSDL type instead of copying this
			// object. It returns null if building fails, so callers must handle a null clone.
			return Wsdl2EglTypeFactory.getEglType(ezeProgram, wsdlType, name(), nullStatus() != -2, true);
		} catch (JavartException jrte) {
			return null;
		}
	}
}
