// Stand-in for com.ibm.etools.egl.xsd.XSDModel (the EGL tools' XML Schema model): the schemas of
// a WSDL file (given as the DOM elements wsdl4j read) turned into the types of the WSDL model --
// built-in types (EPrimitiveType), simple types (ESimpleType), complex types (EComplexType) and
// SOAP-encoded arrays (EArrayType) -- and their global elements; also whether each target
// namespace qualifies its local elements and attributes.
package com.ibm.etools.egl.xsd;

import com.ibm.etools.egl.wsdl.DataTypeStatus;
import com.ibm.etools.egl.wsdl.model.EArrayType;
import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.EPrimitiveType;
import com.ibm.etools.egl.wsdl.model.ESimpleType;
import com.ibm.etools.egl.wsdl.model.EType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSDModel implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final String SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";

	private final Map elementQualified = new HashMap();
	private final Map attributeQualified = new HashMap();
	private final Map types = new HashMap();
	private final Map elements = new HashMap();
	private final Map attributes = new HashMap();

	// the schema definitions, by QName; only while the model is built
	private transient Map typeDefs = new HashMap();
	private transient Map elementDefs = new HashMap();
	private transient Map attributeDefs = new HashMap();
	private transient Map groupDefs = new HashMap();
	private transient Map attributeGroupDefs = new HashMap();
	private transient List schemas = new ArrayList();

	public XSDModel() {
	}

	/** Adds a schema (an xsd:schema element) to the model. */
	public void addSchema(Element schema) {
		if (schemas.contains(schema)) {
			return;
		}
		schemas.add(schema);
		String tns = schema.getAttribute("targetNamespace");
		if (!elementQualified.containsKey(tns) || "qualified".equals(schema.getAttribute("elementFormDefault"))) {
			elementQualified.put(tns, Boolean.valueOf("qualified".equals(schema.getAttribute("elementFormDefault"))));
		}
		if (!attributeQualified.containsKey(tns) || "qualified".equals(schema.getAttribute("attributeFormDefault"))) {
			attributeQualified.put(tns, Boolean.valueOf("qualified".equals(schema.getAttribute("attributeFormDefault"))));
		}
		for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element e = (Element) n;
			String kind = localName(e);
			String name = e.getAttribute("name");
			if (name.length() == 0) {
				continue;
			}
			QName q = new QName(tns, name);
			if (kind.equals("complexType") || kind.equals("simpleType")) {
				typeDefs.put(q, e);
			} else if (kind.equals("element")) {
				elementDefs.put(q, e);
			} else if (kind.equals("attribute")) {
				attributeDefs.put(q, e);
			} else if (kind.equals("group")) {
				groupDefs.put(q, e);
			} else if (kind.equals("attributeGroup")) {
				attributeGroupDefs.put(q, e);
			}
		}
	}

	/** Builds every global type and element of the schemas added. */
	public void build() {
		for (Iterator it = new ArrayList(typeDefs.keySet()).iterator(); it.hasNext();) {
			getType((QName) it.next());
		}
		for (Iterator it = new ArrayList(elementDefs.keySet()).iterator(); it.hasNext();) {
			getElement((QName) it.next());
		}
	}

	/** The namespace local elements of that target namespace are in: itself if qualified, else "". */
	public String getElementFormDefaultQualifier(String namespace) {
		if (namespace == null) {
			return "";
		}
		return Boolean.TRUE.equals(elementQualified.get(namespace)) ? namespace : "";
	}

	/** The namespace local attributes of that target namespace are in: itself if qualified, else "". */
	public String getAttributeFormDefaultQualifier(String namespace) {
		if (namespace == null) {
			return "";
		}
		return Boolean.TRUE.equals(attributeQualified.get(namespace)) ? namespace : "";
	}

	/** The type of that name; a built-in type for the schema namespaces; anyType when unknown. */
	public EType getType(QName name) {
		EType type = (EType) types.get(name);
		if (type != null) {
			return type;
		}
		String ns = name.getNamespaceURI();
		if (XSDUtil.isSchemaNamespace(ns)) {
			type = new EPrimitiveType(name.getLocalPart());
			types.put(name, type);
			return type;
		}
		Element def = typeDefs == null ? null : (Element) typeDefs.get(name);
		if (def == null) {
			if (SOAP_ENCODING.equals(ns)) {
				if ("Array".equals(name.getLocalPart())) {
					type = encodedArray(name.getLocalPart(), ns, new EPrimitiveType("anyType"), 1);
				} else {
					type = new EPrimitiveType(name.getLocalPart(), ns);
				}
			} else {
				type = new EPrimitiveType("anyType");
			}
			types.put(name, type);
			return type;
		}
		if ("simpleType".equals(localName(def))) {
			return simpleType(def, name.getLocalPart(), ns, name);
		}
		return complexType(def, name.getLocalPart(), ns, name);
	}

	/** The global element of that name; null if there is none. */
	public EDataDeclaration getElement(QName name) {
		EDataDeclaration decl = (EDataDeclaration) elements.get(name);
		if (decl == null && elementDefs != null) {
			Element def = (Element) elementDefs.get(name);
			if (def != null) {
				decl = new EDataDeclaration(name.getLocalPart(), null, 0, false, new DataTypeStatus());
				elements.put(name, decl);
				fillElement(decl, def, name.getNamespaceURI(), true);
			}
		}
		return decl;
	}

	/** The global attribute of that name; null if there is none. */
	public EDataDeclaration getAttribute(QName name) {
		EDataDeclaration decl = (EDataDeclaration) attributes.get(name);
		if (decl == null && attributeDefs != null) {
			Element def = (Element) attributeDefs.get(name);
			if (def != null) {
				decl = attribute(def, name.getNamespaceURI());
				attributes.put(name, decl);
			}
		}
		return decl;
	}

	// ----------------------------------------------------------------------------- building

	private ESimpleType simpleType(Element def, String name, String ns, QName key) {
		ESimpleType type = new ESimpleType(name, ns);
		type.setXsdType(new XSDTypeDefinition(name, ns, def));
		if (key != null) {
			types.put(key, type);
		}
		Element restriction = child(def, "restriction");
		if (restriction != null) {
			EType base = null;
			String baseName = restriction.getAttribute("base");
			if (baseName.length() > 0) {
				base = getType(qname(restriction, baseName));
			} else {
				Element inline = child(restriction, "simpleType");
				if (inline != null) {
					base = simpleType(inline, name, ns, null);
				}
			}
			if (base instanceof ESimpleType) {
				type.inheritFacets((ESimpleType) base);
				type.setDerivationBaseType(((ESimpleType) base).getDerivationBaseType());
			} else if (base != null) {
				type.setDerivationBaseType(base);
			} else {
				type.setDerivationBaseType(new EPrimitiveType("anySimpleType"));
			}
			for (Node n = restriction.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && ((Element) n).hasAttribute("value")) {
					type.setFacet(localName(n), ((Element) n).getAttribute("value"));
				}
			}
		} else {
			// list and union: their values are text
			type.setDerivationBaseType(new EPrimitiveType("string"));
		}
		return type;
	}

	private EType complexType(Element def, String name, String ns, QName key) {
		// a SOAP-encoded array: complexContent restricting soapenc:Array
		Element content = child(def, "complexContent");
		Element restriction = content == null ? null : child(content, "restriction");
		if (restriction != null) {
			QName base = qname(restriction, restriction.getAttribute("base"));
			if (SOAP_ENCODING.equals(base.getNamespaceURI()) && "Array".equals(base.getLocalPart())) {
				EArrayType array = encodedArray(restriction, name, ns);
				array.setXsdType(new XSDTypeDefinition(name, ns, def));
				if (key != null) {
					types.put(key, array);
				}
				return array;
			}
		}
		EComplexType type = new EComplexType(name, ns);
		type.setXsdType(new XSDTypeDefinition(name, ns, def));
		if (key != null) {
			types.put(key, type);
		}
		collect(type, def, ns, false, false);
		return type;
	}

	/** The array a restriction of soapenc:Array describes (wsdl:arrayType, or its element). */
	private EArrayType encodedArray(Element restriction, String name, String ns) {
		String arrayType = null;
		Element[] attrs = descendants(restriction, "attribute");
		for (int i = 0; i < attrs.length && arrayType == null; i++) {
			String v = attrs[i].getAttributeNS(WSDL_NAMESPACE, "arrayType");
			if (v.length() > 0) {
				arrayType = v;
				int b = arrayType.indexOf('[');
				EType item = getType(qname(attrs[i], b < 0 ? arrayType : arrayType.substring(0, b)));
				int dims = 0;
				for (int c = b; c >= 0 && c < arrayType.length(); c = arrayType.indexOf('[', c + 1)) {
					dims++;
				}
				return encodedArray(name, ns, item, Math.max(dims, 1));
			}
		}
		Element[] elems = descendants(restriction, "element");
		if (elems.length > 0) {
			EDataDeclaration decl = new EDataDeclaration("item", null, 0, true, new DataTypeStatus());
			fillElement(decl, elems[0], ns, false);
			return encodedArray(name, ns, decl.getType(), 1);
		}
		return encodedArray(name, ns, new EPrimitiveType("anyType"), 1);
	}

	private EArrayType encodedArray(String name, String ns, EType item, int dims) {
		EType elementType = item;
		EArrayType array = null;
		for (int d = 0; d < dims; d++) {
			array = new EArrayType(name, ns);
			array.setArrayEncodingType(EArrayType.SOAP_ENCODED);
			array.setBaseType(item);
			EDataDeclaration decl = new EDataDeclaration("item", elementType, 0, true, new DataTypeStatus());
			decl.setNamespace("");
			array.setDataDeclaration(decl);
			array.setDimensionDeclarations(new EDataDeclaration[] { decl });
			array.setDimensions(d + 1);
			array.setMaxOccurs(-1);
			array.setMinOccurs(0);
			elementType = array;
		}
		return array;
	}

	/** Adds the fields of the content of node to the complex type. */
	private void collect(EComplexType type, Element node, String ns, boolean inChoice, boolean base) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element e = (Element) n;
			String kind = localName(e);
			if (kind.equals("sequence") || kind.equals("all")) {
				collect(type, e, ns, inChoice, base);
			} else if (kind.equals("choice")) {
				collect(type, e, ns, true, base);
			} else if (kind.equals("group")) {
				Element group = e.hasAttribute("ref") ? (Element) groupDefs.get(qname(e, e.getAttribute("ref"))) : e;
				if (group != null) {
					collect(type, group, ns, inChoice, base);
				}
			} else if (kind.equals("attributeGroup")) {
				Element group = e.hasAttribute("ref") ? (Element) attributeGroupDefs.get(qname(e, e.getAttribute("ref")))
						: e;
				if (group != null) {
					collect(type, group, ns, inChoice, base);
				}
			} else if (kind.equals("element")) {
				EDataDeclaration decl = new EDataDeclaration(e.getAttribute("name"), null, 0, false,
						new DataTypeStatus());
				fillElement(decl, e, ns, false);
				decl.setInAChoice(inChoice);
				add(type, decl, base);
			} else if (kind.equals("attribute")) {
				EDataDeclaration decl = attribute(e, ns);
				if (decl != null && !"prohibited".equals(e.getAttribute("use"))) {
					add(type, decl, base);
				}
			} else if (kind.equals("complexContent") || kind.equals("simpleContent")) {
				collect(type, e, ns, inChoice, base);
			} else if (kind.equals("extension")) {
				EType baseType = getType(qname(e, e.getAttribute("base")));
				if (baseType instanceof EComplexType) {
					EDataDeclaration[] fields = ((EComplexType) baseType).getFields(true);
					for (int i = 0; i < fields.length; i++) {
						type.addBaseField(fields[i]);
					}
				}
				collect(type, e, ns, inChoice, base);
			} else if (kind.equals("restriction")) {
				collect(type, e, ns, inChoice, base);
			}
			// annotation, any, anyAttribute: nothing to map
		}
	}

	private static void add(EComplexType type, EDataDeclaration decl, boolean base) {
		if (base) {
			type.addBaseField(decl);
		} else {
			type.addField(decl);
		}
	}

	/** Fills an element declaration from its schema element (following a ref). */
	private void fillElement(EDataDeclaration decl, Element e, String ns, boolean global) {
		decl.setNamespace(ns);
		String min = e.getAttribute("minOccurs");
		String max = e.getAttribute("maxOccurs");
		decl.setMinOccurs(min.length() == 0 ? 1 : parse(min, 1));
		decl.setMaxOccurs(max.length() == 0 ? 1 : "unbounded".equals(max) ? -1 : parse(max, 1));
		if (e.hasAttribute("ref")) {
			QName ref = qname(e, e.getAttribute("ref"));
			EDataDeclaration target = getElement(ref);
			EDataDeclaration copy = target == null ? null : new EDataDeclaration(target);
			decl.setRef(true);
			decl.setNamespace(ref.getNamespaceURI());
			if (copy != null) {
				decl.setType(copy.getType());
				decl.setNillable(copy.isNillable());
			} else {
				decl.setType(new EPrimitiveType("anyType"));
			}
			decl.setName(ref.getLocalPart());
			return;
		}
		decl.setNillable("true".equals(e.getAttribute("nillable")));
		String typeName = e.getAttribute("type");
		Element inlineComplex = child(e, "complexType");
		Element inlineSimple = child(e, "simpleType");
		if (typeName.length() > 0) {
			decl.setType(getType(qname(e, typeName)));
		} else if (inlineComplex != null) {
			decl.setType(complexType(inlineComplex, decl.getName(), ns, null));
		} else if (inlineSimple != null) {
			decl.setType(simpleType(inlineSimple, decl.getName(), ns, null));
		} else {
			decl.setType(new EPrimitiveType("anyType"));
		}
		XSDTypeDefinition doc = new XSDTypeDefinition(decl.getName(), ns, e);
		if (!doc.getDocumentation().isEmpty()) {
			StringBuilder text = new StringBuilder();
			for (Iterator it = doc.getDocumentation().iterator(); it.hasNext();) {
				text.append(it.next()).append('\n');
			}
			decl.setDocumentation(text.toString());
		}
	}

	/** The declaration of an attribute (following a ref). */
	private EDataDeclaration attribute(Element e, String ns) {
		if (e.hasAttribute("ref")) {
			QName ref = qname(e, e.getAttribute("ref"));
			EDataDeclaration target = getAttribute(ref);
			EDataDeclaration decl = target != null ? new EDataDeclaration(target)
					: new EDataDeclaration(ref.getLocalPart(), new EPrimitiveType("string"), 0, false,
							new DataTypeStatus());
			decl.setAttribute(true);
			decl.setRef(true);
			decl.setNamespace(ref.getNamespaceURI());
			decl.setMinOccurs("required".equals(e.getAttribute("use")) ? 1 : 0);
			return decl;
		}
		String name = e.getAttribute("name");
		if (name.length() == 0) {
			return null;
		}
		EType type;
		String typeName = e.getAttribute("type");
		Element inlineSimple = child(e, "simpleType");
		if (typeName.length() > 0) {
			type = getType(qname(e, typeName));
		} else if (inlineSimple != null) {
			type = simpleType(inlineSimple, name, ns, null);
		} else {
			type = new EPrimitiveType("anySimpleType");
		}
		EDataDeclaration decl = new EDataDeclaration(name, type, 0, false, new DataTypeStatus());
		decl.setAttribute(true);
		decl.setNamespace(ns);
		decl.setMinOccurs("required".equals(e.getAttribute("use")) ? 1 : 0);
		return decl;
	}

	// ----------------------------------------------------------------------------- DOM helpers

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** A QName written in an attribute of context ("prefix:local" or "local"). */
	private QName qname(Element context, String value) {
		value = value.trim();
		int colon = value.indexOf(':');
		String prefix = colon < 0 ? null : value.substring(0, colon);
		String local = colon < 0 ? value : value.substring(colon + 1);
		String ns = context.lookupNamespaceURI(prefix);
		if (ns == null) {
			if (prefix == null) {
				// no default namespace: a schema without one means its own target namespace
				ns = targetNamespace(context);
				if (typeDefs != null && !typeDefs.containsKey(new QName(ns, local))
						&& !elementDefs.containsKey(new QName(ns, local))
						&& !groupDefs.containsKey(new QName(ns, local))
						&& !attributeGroupDefs.containsKey(new QName(ns, local))
						&& !attributeDefs.containsKey(new QName(ns, local))) {
					ns = "";
				}
			} else if ("xsd".equals(prefix) || "xs".equals(prefix)) {
				ns = XSDUtil.XSD_NAMESPACE;
			} else {
				ns = "";
			}
		}
		return new QName(ns, local);
	}

	private static String targetNamespace(Element e) {
		for (Node n = e; n != null; n = n.getParentNode()) {
			if (n instanceof Element && "schema".equals(localName(n))) {
				return ((Element) n).getAttribute("targetNamespace");
			}
		}
		return "";
	}

	static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().substring(n.getNodeName().indexOf(':') + 1);
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(localName(n))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element[] descendants(Element parent, String name) {
		List list = new ArrayList();
		descendants(parent, name, list);
		return (Element[]) list.toArray(new Element[list.size()]);
	}

	private static void descendants(Element parent, String name, List list) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				if (name.equals(localName(n))) {
					list.add(n);
				}
				descendants((Element) n, name, list);
			}
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		typeDefs = null;
		elementDefs = null;
		attributeDefs = null;
		groupDefs = null;
		attributeGroupDefs = null;
		schemas = new ArrayList();
	}
}
