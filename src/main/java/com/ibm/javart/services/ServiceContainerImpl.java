/*
 * A Container that also implements ServiceContainer and keeps the WSDL complex type and Program it
 * was built for, so that cloning can build a new value through Wsdl2EglTypeFactory; overlay
 * containers also hold an overlayContents list.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.util.ArrayList;

public class ServiceContainerImpl extends Container implements ServiceContainer {

	private static final long serialVersionUID = 70;
	private boolean isOverlayContainer;
	private EComplexType wsdlType;
	private Program program;

	// contents held when this is an overlay container
	protected ArrayList overlayContents;

	public ServiceContainerImpl(Program program, String name, Container container,
								boolean isOverlayContainer, EComplexType wsdlType) {
		super(name, container);
		this.isOverlayContainer = isOverlayContainer;
		this.wsdlType = wsdlType;
		this.program = program;
		// Only overlay containers start with an empty list; otherwise the list stays null until
		// setOverlayContents supplies one.
		this.overlayContents = isOverlayContainer ? new ArrayList() : null;
	}

	public boolean isOverlayContainer() {
		return isOverlayContainer;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			// Clone builds a new value from the stored WSDL type and name instead of copying
			// fields; it is nillable unless nullStatus is -2, and a JavartException gives null.
			return Wsdl2EglTypeFactory.getEglType(program, wsdlType, name(), nullStatus() != -2, false);
		}  catch (JavartException jrte) {
			return null;
		}
	}

	/**
	 * @return Returns the overlayContents.
	 */
	public ArrayList getOverlayContents() {
		return overlayContents;
	}

	/**
	 * @param overlayContents The overlayContents to set.
	 */
	public void setOverlayContents(ArrayList overlayContents) {
		this.overlayContents = overlayContents;
	}
}
