// Stand-in for com.ibm.etools.egl.xsd.XSDTypeDefinition (the EGL tools' XML Schema type
// definition): the name of a schema type and the documentation written in its annotation, which
// EGL's own WSDLs use to carry EGL type information ("EGL_TYPE charL10", "EGL_FIXED_RECORD",
// "EGL_STRUCTURE ...", one entry a line).
package com.ibm.etools.egl.xsd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSDTypeDefinition implements Serializable {
	private static final long serialVersionUID = 70L;

	private final String name;
	private final String namespace;
	private final List documentation = new ArrayList();

	public XSDTypeDefinition(String name, String namespace) {
		this.name = name;
		this.namespace = namespace;
	}

	/** A definition with the documentation of the schema element's annotation (if any). */
	public XSDTypeDefinition(String name, String namespace, Element definition) {
		this(name, namespace);
		if (definition != null) {
			for (Node n = definition.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "annotation".equals(localName(n))) {
					for (Node d = n.getFirstChild(); d != null; d = d.getNextSibling()) {
						if (d instanceof Element && "documentation".equals(localName(d))) {
							addDocumentation(d.getTextContent());
						}
					}
				}
			}
		}
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	/** Adds documentation text (split into lines). */
	public void addDocumentation(String text) {
		if (text == null) {
			return;
		}
		String[] lines = text.split("\r\n|\r|\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() > 0) {
				documentation.add(line);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	/** All documentation lines. */
	public List getDocumentation() {
		return documentation;
	}

	/**
	 * The text after key on the first documentation line that starts with key ("" when the line is
	 * just the key, with or without the trailing blank the key may have); null when no line does.
	 */
	public String getWsdlDocumentation(String key) {
		if (key == null) {
			return null;
		}
		String bare = key.trim();
		for (int i = 0; i < documentation.size(); i++) {
			String line = (String) documentation.get(i);
			if (line.startsWith(key)) {
				return line.substring(key.length()).trim();
			}
			if (line.equals(bare)) {
				return "";
			}
		}
		return null;
	}
}
