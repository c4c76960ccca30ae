/*
 * Extends BeanDeserializer so that a target record exists before Axis fills it. createValue runs
 * in the constructor and again at each element start, ahead of the superclass handling. If there
 * is no value yet, or the value is an empty container, it clones the template container. Failing
 * that, it builds a fresh value from the WSDL type.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.util.ServiceUtilities;

import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DebugContainerDeserializer extends BeanDeserializer {
		private static final long serialVersionUID = 70L;
		private EComplexType wsdlType;
		private boolean isNillable;
		private Container container;

		public DebugContainerDeserializer(Class javaType, QName xmlType, 
					TypeDesc typeDesc, Map propertyMap, Container container, EComplexType wsdlType, boolean isNillable) {
					super(javaType, xmlType, typeDesc, propertyMap);
					this.wsdlType = wsdlType;
					this.isNillable = isNillable;
					this.container = container;
					createValue();
				}
				
				public void onStartElement(String namespace,
                String localName, String qName,
                Attributes attributes,
                DeserializationContext context) throws SAXException {
					createValue();
					super.onStartElement(namespace, localName, qName, attributes, context);
				}
				
				public void startElement(String namespace,
			                String localName, String qName,
			                Attributes attributes,
			                DeserializationContext context) throws SAXException {
					createValue();
					super.startElement(namespace, localName, qName, attributes, context);
				}
				
				private void createValue() {
					// A value whose container size is 0 is rebuilt too, not only a null one.
					if (value == null || ((Container)value).size() == 0) {
						try {
							// Clone from the container and set the null status;
							// otherwise build the value from the WSDL type
							if (container != null) {
								try {
									value = container.clone();
									((Container)value).nullStatus(isNillable? 0: -2);
								} catch(CloneNotSupportedException cnse){}
							}
							if (value == null) value = Wsdl2EglTypeFactory.getEglType(ServiceUtilities.program("Container Deserializer"), wsdlType, wsdlType.getName(), isNillable, true);
						} catch(JavartException jrte) {
							jrte.printStackTrace();
						}
					}
				}
}
