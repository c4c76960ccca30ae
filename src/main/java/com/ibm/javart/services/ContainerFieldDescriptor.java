/*
 * Describes one record field to java.beans without read or write methods. Its property type comes
 * from converting the field's value with ServiceConversions.getJavaType, and it also carries the
 * field's WSDL type.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EType;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ContainerFieldDescriptor extends PropertyDescriptor {

	Class type;
	EType wsdlType;

	public ContainerFieldDescriptor(Program program, String propertyName, Class containerClass, Object property, EType wsdlType) throws  IntrospectionException {
		// Null method names mean no accessor methods are looked up for the property.
		super(propertyName, containerClass, null, null);
		
		try {
			this.type = ServiceConversions.getJavaType(program, property);
		}
		catch (JavartException jrte) {
			// Only the message of the runtime exception survives in the IntrospectionException.
			throw new IntrospectionException(jrte.getMessage());
		}

		this.wsdlType = wsdlType;
	}

	/**
	 * Returns the type computed in the constructor, since there are no accessors to infer one
	 * from.
	 */
	public Class getPropertyType() {
		return type;
	}
	public EType getWsdlType() {
		return wsdlType;
	}

}
