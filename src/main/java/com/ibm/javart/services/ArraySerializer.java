/*
 * Serializes arrays for literal, non-encoded messages, using a WSDL type model to choose the
 * element names and XML types. Encoded messages and non-array values go to the Axis superclass.
 * When the WSDL type is an array type, the items are enclosed in one wrapper element; otherwise
 * they are written with no wrapper. Items whose type has classification 4 are nested arrays and
 * are written recursively inside their own element. Simple types with classification 2 are written
 * under their derivation base type.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EArrayType;
import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.ESimpleType;
import com.ibm.etools.egl.wsdl.model.EType;

import java.io.IOException;
import java.lang.reflect.Array;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.SerializationContext;
import org.xml.sax.Attributes;

public class ArraySerializer extends org.apache.axis.encoding.ser.ArraySerializer 
{
	private static final long serialVersionUID = 70L;
	EType wsdlType;
	private QName elementName;
	
    public ArraySerializer(Class javaType, QName xmlType, EType wsdlType) 
    {
        super(javaType, xmlType);
        this.wsdlType = wsdlType;
        // The xmlType given here, not the name passed to serialize, becomes the name of every item
        // element.
        this.elementName = xmlType;
    }

    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException 
    {
        if (value.getClass().isArray() && !context.isEncoded()) 
        {        	
        	if(wsdlType instanceof EArrayType)
        	{
        		// Clears the XML type queued for the next element before the wrapper element is
        		// started.
        		context.setWriteXMLType(null);
        		context.startElement(name, null);
        		serialize(wsdlType, attributes, value, context);
        		context.endElement();
        	}	        	
        	else
        	{
        		serialize(name, wsdlType, value, context);
        	}	        	
        }
        else {
            super.serialize(name, attributes, value, context);
        }
    }

    private void serialize(EType wsdlType, Attributes attributes, Object array, SerializationContext context) throws IOException {
        if (array == null) {
        	// A null array becomes one empty element named by the local part of the WSDL type's
        	// QName, without its namespace.
        	context.serialize(QName.valueOf(wsdlType.getQName().getLocalPart()), null, null);
        }
        else {    
        	EDataDeclaration elementDeclaration = ((EArrayType)wsdlType).getDataDeclaration();
            int length = Array.getLength(array);
            for (int i = 0; i < length; i ++) {
                Object value = Array.get(array, i);

                if (value == null) {
                    // A null item is still written, as an element named elementName with no value.
                    context.serialize(elementName, null, null);
                    continue;
                }
                
                // classification 4: nested array element, written as its own wrapped element
                if(value.getClass().isArray() && elementDeclaration != null && elementDeclaration.getType().getTypeClassification() == 4)
                {
                	context.setWriteXMLType(null);
                	context.startElement(QName.valueOf(elementDeclaration.getName()), null);
                	serialize(elementDeclaration.getType(), attributes, value, context);
                	context.endElement();
                	continue;
                }
                
                // With no element declaration, typeQName stays null and the context is given no
                // type for the item.
                EType elementType = elementDeclaration == null ? null : elementDeclaration.getType();
                // classification 2: simple type, serialized as its base type
                if(elementType != null && elementType.getTypeClassification() == 2)
                {                	
                	elementType = ((ESimpleType)elementType).getDerivationBaseType();
                }

                QName typeQName = elementType == null ? null : elementType.getQName();
                context.serialize(elementName, null, value, typeQName, null);
            }
        }
    }
    
    /**
     * Writes the items directly under the caller's element, with no wrapper; a null array becomes
     * one empty element with the given name.
     */
    private void serialize(QName name, EType wsdlType, Object array, SerializationContext context) throws IOException {
        if (array == null) {
        	context.serialize(name, null, null);
        }
        else {            
            int length = Array.getLength(array);
            for (int i = 0; i < length; i ++) {
                Object value = Array.get(array, i);
                if (value == null) {
                    context.serialize(elementName, null, null);
                }
                else
                {
                	// classification 2: simple type, serialized as its base type
                	if(wsdlType != null && wsdlType.getTypeClassification() == 2)
                	{
                		// Reassigning the parameter carries the base type over to the later items
                		// of this loop.
                		wsdlType = ((ESimpleType)wsdlType).getDerivationBaseType();
                	}                		
                		
	                QName typeQName = wsdlType == null ? null : wsdlType.getQName();
	                context.serialize(elementName, null, value, typeQName, null);                	                	
                }
            }
        }
    }
}
