/*
 * Builds Axis deserializers for EGL record classes and hands each one the type description,
 * property map, WSDL complex type and nillable flag the factory holds. The constructor records the
 * record's class as the Java type. getGeneralPurpose then picks the deserializer from that class:
 * service containers, debug containers (with the factory's container as a template only when it is
 * a RuntimeContainer), or a plain BeanDeserializer with a record made up front.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.javart.Container;
import com.ibm.javart.debug.DebugContainer;
import com.ibm.javart.debug.RuntimeContainer;
import com.ibm.javart.resources.Program;

import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializer;

public class ContainerDeserializerFactory extends BaseDeserializerFactory {
	private static final long serialVersionUID = 70L;
	Map propertyMap = null;
	TypeDesc typeDesc = null;
	static Map propertiesMap;
	EComplexType wsdlType;
	boolean isNillable;
	private Container container;


	public ContainerDeserializerFactory(Container impl, QName xmlType, 
		TypeDesc typeDesc, Map propertyMap, EComplexType wsdlType, boolean isNillable) {
		// The deserializer class given to the base factory depends on the exact class of impl, and
		// impl's class becomes the inherited javaType.
		super(impl.getClass().equals(ServiceContainerDeserializer.class)? ServiceContainerDeserializer.class: BeanDeserializer.class, xmlType, impl.getClass());
		this.propertyMap = propertyMap;
		this.typeDesc = typeDesc;
		this.wsdlType  = wsdlType;
		this.isNillable = isNillable;
		this.container = impl;

	}
	
	protected Deserializer getGeneralPurpose(String mechanismType) {
    
	    // javaType and xmlType are inherited fields set by the constructor; without both, the base
	    // factory's own choice is used.
	    if (javaType == null || xmlType == null) return super.getGeneralPurpose(mechanismType);
	    else if (javaType == ServiceContainerImpl.class) return new ServiceContainerDeserializer(javaType, xmlType, 
	    																							typeDesc, propertyMap,
	    																							wsdlType, isNillable);
	    else if (DebugContainer.class.isAssignableFrom(javaType) && container instanceof RuntimeContainer) return new DebugContainerDeserializer(javaType, xmlType, 
					typeDesc, propertyMap, container, wsdlType, isNillable); 
	    else if (DebugContainer.class.isAssignableFrom(javaType)) return new DebugContainerDeserializer(javaType, xmlType, 
	    																	typeDesc, propertyMap, null, wsdlType, isNillable);
	    else {
	    	BeanDeserializer deserializer = new BeanDeserializer(javaType, xmlType, typeDesc, propertyMap);
	    	// A record class has no constructor without arguments: the bean is a new record made
	    	// as generated code makes one (name, parent, program).
	    	if (deserializer.getValue() == null && container != null) {
	    		try {
	    			deserializer.setValue(javaType.getConstructor(String.class, Container.class, Program.class)
	    					.newInstance(container.name(), null, container.program()));
	    		} catch (Exception e) {
	    			// left to BeanDeserializer, which reports the class it can't make
	    		}
	    	}
	    	return deserializer;
	    }
	}
	
	/**
	 * Offering no specialized deserializer leaves the base factory to fall back on
	 * getGeneralPurpose.
	 */
	protected Deserializer getSpecialized(String mechanismType) {
		return null;
	}

}
