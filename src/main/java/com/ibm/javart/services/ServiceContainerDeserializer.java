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

/**
 * Axis bean deserializer that always fills an EGL Container built from the WSDL complex type, so
 * empty elements do not yield null.
 */
public class ServiceContainerDeserializer extends BeanDeserializer {

	private static final long serialVersionUID = 70;

	EComplexType wsdlType;
	boolean isNillable;

	public ServiceContainerDeserializer(Class beanType, QName xmlType, TypeDesc typeDesc, Map typeMap,
											EComplexType wsdlType, boolean isNillable) {
		super(beanType, xmlType, typeDesc, typeMap);
		this.wsdlType = wsdlType;
		this.isNillable = isNillable;
		// The value is created at construction time so the bean exists even if no start element
		// ever arrives.
		createValue();
	}

	/**
	 * This method is called once the start element is reached but before any
	 * attributes have been read. The overlaid method allows us a hook in and
	 * ensure that the underlying container is not null
	 */
	@Override
	public void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes,
									DeserializationContext context) throws SAXException {
		createValue();
		// Clearing the null state (-1 becomes 0) makes an element that appears in the XML produce
		// a non-null record, even if it has no children.
		if (((Container) value).nullStatus() == -1) {
			// just make it something like active and not empty....
			((Container) value).nullStatus(0);
		}
		super.onStartElement(namespaceURI, localName, qName, attributes, context);
	}

	/**
	 * This method is called once the start element is reached but before any
	 * attributes have been read. The overlaid method allows us a hook in and
	 * ensure that the underlying container is not null
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes,
									DeserializationContext context) throws SAXException {
		createValue();
		if (((Container) value).nullStatus() == -1) {
			// just make it something like active and not empty....
			((Container) value).nullStatus(0);
		}
		super.startElement(namespaceURI, localName, qName, attributes, context);
	}

	/**
	 * creates an empty EGL Container initial structure. This assures that it
	 * will not be null. This typically occurs when an empty element needs to be
	 * deserialized
	 */
	private void createValue() {
		// An existing value with size 0 is also rebuilt from the WSDL type.
		if (value == null || ((Container) value).size() == 0) {
			try {
				// A failure to build the value is ignored, which leaves value unchanged, possibly
				// null. The start handlers then cast it and may fail.
				value = Wsdl2EglTypeFactory.getEglType(ServiceUtilities.program("Container Deserializer"),
														wsdlType, wsdlType.getName(), isNillable, false);
			} catch (JavartException jrte) {
			}
		}
	}
}
