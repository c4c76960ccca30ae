/*
 * Supplies Axis serializers for a record class. Every general-purpose request returns a
 * BeanSerializer built with the stored type description and property descriptors, so serialization
 * uses those descriptors rather than ones Axis would discover.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EComplexType;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.apache.axis.utils.BeanPropertyDescriptor;

public class ContainerSerializerFactory extends BaseSerializerFactory {
	private static final long serialVersionUID = 70L;
	EComplexType wsdlType = null;
	BeanPropertyDescriptor[] properties = null;
	TypeDesc typeDesc = null;

	public ContainerSerializerFactory(Class impl, QName xmlType, 
		TypeDesc typeDesc, BeanPropertyDescriptor[] properties ) {
		// The record class becomes the inherited javaType.
		super(BeanSerializer.class, xmlType, impl);
		this.properties = properties;
		this.typeDesc = typeDesc;
	}
	
	protected Serializer getGeneralPurpose(String mechanismType) {
    
	    // If either type is missing, the base factory decides instead.
	    if (javaType == null || xmlType == null) return super.getGeneralPurpose(mechanismType);
	    else
	   	   return new BeanSerializer(javaType, xmlType, typeDesc, properties); 
	}
	
	/**
	 * Without a specialized serializer, the base factory uses getGeneralPurpose.
	 */
	protected Serializer getSpecialized(String mechanismType) {
		return null;
	}

}
