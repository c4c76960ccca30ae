/*
 * Makes the Axis array deserializer factory create this package's ArrayDeserializer, by setting
 * deserClass in both constructors.
 */
package com.ibm.javart.services;

import javax.xml.namespace.QName;

public class ArrayDeserializerFactory extends org.apache.axis.encoding.ser.ArrayDeserializerFactory
{
	private static final long serialVersionUID = 70L;

	public ArrayDeserializerFactory() 
	{
		super();
		this.deserClass = ArrayDeserializer.class;
	}

	public ArrayDeserializerFactory(QName qname) 
	{
		super(qname);
		this.deserClass = ArrayDeserializer.class;
	}
}
