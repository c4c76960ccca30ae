// Stand-in for com.ibm.etools.egl.wsdl.model.EPrimitiveType (the EGL tools' WSDL model): a
// built-in XML Schema type (string, int, dateTime...). Its QName is Axis's own constant where Axis
// has one (XMLType.XSD_ANYURI...), so that the run time can compare it with ==.
package com.ibm.etools.egl.wsdl.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class EPrimitiveType extends EType {
	private static final long serialVersionUID = 70L;

	/** Axis's QName constants, by QName. */
	private static Map axisQNames;

	public EPrimitiveType(String name) {
		this(name, "http://www.w3.org/2001/XMLSchema");
	}

	public EPrimitiveType(String name, String namespace) {
		super(name, namespace);
	}

	public int getTypeClassification() {
		return PRIMITIVE;
	}

	public QName getQName() {
		QName qname = new QName(namespace, name);
		QName constant = (QName) axisQNames().get(qname);
		return constant != null ? constant : qname;
	}

	private static synchronized Map axisQNames() {
		if (axisQNames == null) {
			Map map = new HashMap();
			try {
				Class c = Class.forName("org.apache.axis.Constants");
				Field[] fields = c.getFields();
				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == QName.class
							&& (fields[i].getName().startsWith("XSD_") || fields[i].getName().startsWith("SOAP_"))) {
						QName q = (QName) fields[i].get(null);
						if (q != null && !map.containsKey(q)) {
							map.put(q, q);
						}
					}
				}
			} catch (Throwable t) {
				// no Axis: plain QNames
			}
			axisQNames = map;
		}
		return axisQNames;
	}
}
