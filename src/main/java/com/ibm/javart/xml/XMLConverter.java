package com.ibm.javart.xml;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartRecordHelper;
import com.ibm.javart.util.JavartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * What the conversions between records and XML share: the XML annotations of the records, the
 * names and namespaces they give the elements and attributes, and the namespace prefixes used.
 *
 * <p>A record's annotations are the XMLProperties of its helper: "name" and "namespace" (of the
 * record's own element), "simpleContent" ("true": the record's value field is the element's
 * text); and for a field F: "F.name", "F.namespace", "F.nillable" (xsi:nil for a null value),
 * "F.attribute" (an attribute, not an element), "F.wrapped" (an array in a wrapper element),
 * "F.wrappedNames" (the names of the elements of each dimension of a wrapped array, separated
 * by commas; "item" when missing) and "F.schemaType" (the XML schema type). Unannotated, a field
 * is an element in no namespace named as the field, and a record's element is named as the
 * record part (or, without a type in its signature, as the record).
 *
 * <p>Names passed around name a field, with ":" and an element name for the elements of the
 * inner dimensions of arrays ("a:item").
 */
public abstract class XMLConverter {

	/**
	 * Set by the subclass constructor; storage names the top-level record when
	 * getContainerNameWithPrefix gets null.
	 */
	protected Program ezeProgram;
	protected Storage storage;

	/** Prefixes by namespace URI. */
	protected Map namespaceMap = new HashMap();

	/** The annotations of the records being converted, the innermost last. */
	private ArrayList annotations = new ArrayList();

	/**
	 * False unless setIsSoap is called; without it, no namespace is inherited from an outer
	 * record.
	 */
	private boolean isSoap;

	/**
	 * Ends a conversion that failed (EGL1556E naming what was converted).
	 */
	protected static void throwXMLConvertException(Program ezeProgram, Object storage, Exception e) throws JavartException {
		// For anything that is not Storage, String.valueOf is used, so null yields "null".
		String name = storage instanceof Storage ? ((Storage) storage).name() : String.valueOf(storage);
		String message = JavartUtil.errorMessage(ezeProgram, "EGL1556E", new Object[] { name });
		JavartException xpe = XMLUtils.buildXMLProcessingException(ezeProgram, "EGL1556E", message, e.getLocalizedMessage());
		xpe.initCause(e);
		throw xpe;
	}

	/**
	 * In a SOAP message the fields of a record without a namespace of their own are in the
	 * record's namespace, or in that of the record holding it when it has none (qualified, as
	 * document-literal messages have them).
	 */
	public void setIsSoap(boolean isSoap) {
		this.isSoap = isSoap;
	}

	public Map getNamespaceMap() {
		return namespaceMap;
	}

	protected void addNamespacePrefixPair(String namespace, String prefix) {
		// A second pair for the same URI replaces the earlier prefix, but names already built keep
		// the old one.
		namespaceMap.put(namespace, prefix);
	}

	/**
	 * The annotations of the record; without a "name" the record's element is named as the record
	 * part (the last part of the type in its signature), so that any variable of the type reads
	 * what another one wrote.
	 */
	protected Properties getContainerXMLAnnotations(Container container) {
		return getXMLAnnotations(container);
	}

	/**
	 * The annotations of the record (see getContainerXMLAnnotations), for the callers that name a
	 * record's element without converting it.
	 */
	public static Properties getXMLAnnotations(Container container) {
		JavartRecordHelper helper = container.helper();
		Properties props = helper != null ? helper.XMLProperties() : new Properties();
		String signature = container.signature();
		// The name is derived only when none is annotated and the signature starts with "T".
		if (props.getProperty("name") == null && signature != null && signature.startsWith("T")) {
			String type = JavartUtil.getEglTypeFromSignature(signature);
			// For the type "a.b.Rec" the element is named "Rec"; a type without dots is used
			// whole.
			props.setProperty("name", type.substring(type.lastIndexOf('.') + 1));
		}
		return props;
	}

	protected void pushXMLAnnotations(Properties properties) {
		// Null becomes empty properties, so every push still has a pop to match.
		annotations.add(properties == null ? new Properties() : properties);
	}

	protected void popXMLAnnotations() {
		// A pop on an empty stack does nothing.
		if (!annotations.isEmpty()) {
			annotations.remove(annotations.size() - 1);
		}
	}

	/** The annotations of the innermost record (none outside a record). */
	private Properties current() {
		return annotations.isEmpty() ? new Properties() : (Properties) annotations.get(annotations.size() - 1);
	}

	/** The annotations of the record that holds the innermost one (none at the top). */
	private Properties parent() {
		return annotations.size() < 2 ? new Properties() : (Properties) annotations.get(annotations.size() - 2);
	}

	/**
	 * The namespace of the record at index in the annotations, or, when it has none of its own,
	 * of the nearest record that holds it (in a SOAP message, a record without a namespace is in
	 * that of the message element); null if none has one.
	 */
	private String soapNamespace(int index) {
		// Searches from the given record outward and stops at the first record with a namespace;
		// an empty string counts as one.
		for (int i = index; i >= 0; i--) {
			String namespace = ((Properties) annotations.get(i)).getProperty("namespace");
			if (namespace != null) {
				return namespace;
			}
		}
		return null;
	}

	private static String baseName(String name) {
		if (name == null) {
			return "";
		}
		// "a:item" gives "a", so annotations of an array's inner dimensions are those of the field
		// "a".
		int colon = name.indexOf(':');
		return colon < 0 ? name : name.substring(0, colon);
	}

	private static boolean isTrue(Properties props, String key) {
		return "true".equalsIgnoreCase(props.getProperty(key));
	}

	/**
	 * The local name of the element of a field (from the properties of the record that holds it).
	 */
	private static String elementName(Properties props, String name) {
		// For an inner dimension the part after the last colon is the name ("a:item:row" gives
		// "row"), and "F.name" is not used.
		if (name != null && name.indexOf(':') >= 0) {
			return name.substring(name.lastIndexOf(':') + 1);
		}
		String base = baseName(name);
		return props.getProperty(base + ".name", base);
	}

	/**
	 * The name with the prefix of the namespace (given the namespace a prefix if it has none).
	 */
	private String withPrefix(String namespace, String localName) {
		// No namespace means no prefix, and nothing is added to the map.
		if (namespace == null || namespace.length() == 0) {
			return localName;
		}
		String prefix = (String) namespaceMap.get(namespace);
		if (prefix == null) {
			// The number counts all known prefixes, including xsi; with only xsi known, the first
			// new namespace gets "ns2".
			prefix = "ns" + (namespaceMap.size() + 1);
			namespaceMap.put(namespace, prefix);
		}
		return prefix + ':' + localName;
	}

	protected String getFieldName(String name) {
		return elementName(current(), name);
	}

	protected String getFieldNamespace(String name) {
		String namespace = current().getProperty(baseName(name) + ".namespace");
		// In SOAP mode a missing namespace comes from the innermost record, or failing that the
		// nearest record holding it.
		if (namespace == null && isSoap) {
			namespace = soapNamespace(annotations.size() - 1);
		}
		return namespace == null ? "" : namespace;
	}

	protected String getFieldNameWithPrefix(String name) {
		return withPrefix(getFieldNamespace(name), getFieldName(name));
	}

	protected boolean isNillable(String name) {
		return isTrue(current(), baseName(name) + ".nillable");
	}

	protected boolean isWrapped(String name) {
		return isTrue(current(), baseName(name) + ".wrapped");
	}

	/**
	 * The name of the elements of the dimension (from 0) of a wrapped array.
	 */
	protected String getWrappedName(String name, int dimension) {
		String names = current().getProperty(baseName(name) + ".wrappedNames");
		if (names != null) {
			String[] parts = names.split(",");
			// With "row, cell", dimension 1 gives "cell" and dimension 2 falls back to "item";
			// blank entries also give "item".
			if (dimension < parts.length && parts[dimension].trim().length() > 0) {
				return parts[dimension].trim();
			}
		}
		return "item";
	}

	protected boolean isAttribute(String name) {
		return isTrue(current(), baseName(name) + ".attribute");
	}

	protected String getAttributeNamespace(String name) {
		return current().getProperty(baseName(name) + ".namespace", "");
	}

	protected String getAttributeNameWithPrefix(String name) {
		return withPrefix(getAttributeNamespace(name), getFieldName(name));
	}

	protected boolean isSimpleContent() {
		return isTrue(current(), "simpleContent");
	}

	protected String getXMLSchemaType(String name) {
		return current().getProperty(baseName(name) + ".schemaType");
	}

	/**
	 * The local name of the element of the innermost record at the top of the document.
	 */
	protected String getContainerName(String recordName) {
		return current().getProperty("name", recordName);
	}

	protected String getRootNamespace() {
		return current().getProperty("namespace", "");
	}

	/**
	 * The name of the record's element with its prefix; null stands for the record being
	 * converted at the top.
	 */
	protected String getContainerNameWithPrefix(String localName) {
		if (localName == null) {
			// With no storage the name is empty unless the "name" annotation supplies one.
			localName = getContainerName(storage == null ? "" : storage.name());
		}
		return withPrefix(getRootNamespace(), localName);
	}

	/**
	 * The namespace of the element of a record held by another record (from the holder's
	 * annotations, else the record's own).
	 */
	protected String getContainerFieldNamespace(String name) {
		// Order: the holder's annotation for the field, then in SOAP mode the holder's or an outer
		// record's namespace, then the record's own "namespace"; otherwise empty.
		String namespace = parent().getProperty(baseName(name) + ".namespace");
		if (namespace == null && isSoap && annotations.size() > 1) {
			namespace = soapNamespace(annotations.size() - 2);
		}
		if (namespace == null) {
			namespace = current().getProperty("namespace", "");
		}
		return namespace;
	}

	protected String getContainerFieldName(String name) {
		return elementName(parent(), name);
	}

	protected String getContainerFieldNameWithPrefix(String name) {
		return withPrefix(getContainerFieldNamespace(name), getContainerFieldName(name));
	}
}
