package com.ibm.javart.xml;

import com.ibm.javart.DateItem;
import com.ibm.javart.DateValue;
import com.ibm.javart.HexItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampData;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartRecordHelper;
import com.ibm.javart.util.JavartUtil;

import egl.core.XMLProcessingException;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class XMLUtils {

	public static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Create an XML document from an EGL record data item. XML document structure is based on the data and XML annotations of the EGL
	 * record dictionary.
	 * 
	 * @param dictionaryref
	 *            Reference to the EGL record dictionary
	 * @param name
	 *            Name of element to be used as the root node of the returned XML document.
	 * @return XML data structure
	 * @throws JavartException
	 */
	public static Element convertToXML(Program ezeProgram, DictionaryRef dictionaryref, String name) throws JavartException {
		return EGLToXMLConverter.convertDictionary(ezeProgram, dictionaryref, name);
	}

	/**
	 * Convert an XML document to an EGL record or program data item. XML document structure is based on the data and XML annotations of
	 * the EGL dictionary.
	 * 
	 * @param dictionaryref
	 *            Reference to the EGL program/record dictionary
	 * @param element
	 *            XML root element
	 * @throws JavartException
	 */
	public static void convertFromXML(Program ezeProgram, DictionaryRef dictionaryref, Object element) throws JavartException {
		XMLtoEGLConverter.convertDictionary(ezeProgram, dictionaryref, element);
	}

	/**
	 * Create a new child element with a specified name and text node child.
	 */
	public static Element createChildElement(JavartRecordHelper helper, Node parent, String name, String value) {
		// create new element in no-namespace (for member field with no XML namespace URI)
		Element element = parent.getOwnerDocument().createElementNS("", name);
		// The element is attached before its text is set. Its empty namespace URI puts it in no
		// namespace.
		parent.appendChild(element);
		element.setTextContent(value);
		return element;
	}

	/**
	 * Create a new child element with a specified qualified name.
	 */
	public static Element createElement(Node parent, QName name) {
		Element element = parent.getOwnerDocument().createElementNS(name.getNamespaceURI(), name.getLocalPart());
		parent.appendChild(element);
		return element;
	}

	/**
	 * Creates a new attribute of the given name and value, and attaches it to the specified element.
	 */
	public static Attr createAttribute(JavartRecordHelper helper, Node parent, String name, String value) {
		// Only elements carry attributes, so any other node type is rejected.
		if (!(parent instanceof Element)) {
			throw new UnsupportedOperationException();
		}
		// create new attribute in no-namespace (for member field with no XML namespace URI)
		Attr element = parent.getOwnerDocument().createAttributeNS("", name);
		((Element)parent).setAttributeNode(element);
		element.setTextContent(value);
		return element;
	}

	/**
	 * Creates a new attribute of the given qualified name, and attaches it to the specified element.
	 */
	public static Attr createAttribute(Element parent, QName name) {
		Attr element = parent.getOwnerDocument().createAttributeNS(name.getNamespaceURI(), name.getLocalPart());
		// setAttributeNode replaces an existing attribute with the same namespace and local name.
		parent.setAttributeNode(element);
		return element;
	}

	/**
	 * Format a byte[] as a hex literal string
	 */
	public static String formatByteArray(Program ezeProgram, byte[] value) throws JavartException {
		// A byte takes two hex digits, so the item length is twice the array length: 3 bytes give
		// "X6;".
		HexItem temp = new HexItem("temp", -2, value.length * 2, "X" + value.length * 2 + ";");
		temp.setValue(value);
		return temp.getValueAsString();
	}

	/**
	 * Parse a hex literal string to a byte array
	 */
	public static byte[] parseByteArray(Program ezeProgram, String value) throws JavartException {
		// Here the length is the digit count of the string itself: "0A1B" gives "X4;" and yields 2
		// bytes.
		HexItem temp = new HexItem("temp", -2, value.length(), "X" + value.length() + ";");
		temp.setValue(value, ezeProgram);
		return temp.getValue();
	}

	/**
	 * Format a Calendar as a string based on the XML primitive date and time type.
	 */
	public static String format(Program ezeProgram, Calendar value, char type) throws JavartException {
		// 'K', 'L' and 'J' are the same type letters used in the item descriptors of formatDate,
		// formatTime and formatTimestamp.
		switch (type) {
		case 'K':
			return formatDate(ezeProgram, value);
		case 'L':
			return formatTime(ezeProgram, value);
		case 'J':
			return formatTimestamp(ezeProgram, value);
		}
		// An unrecognised type code formats as "", not as an exception.
		return "";
	}

	/**
	 * Format a Calendar as an XML date string.
	 */
	public static String formatDate(Program ezeProgram, Calendar value) throws JavartException {
		DateValue date = new DateItem("format", -2, "K;");
		date.setValue(value);
		return formatDate(ezeProgram, date);
	}

	/**
	 * Format a DateValue as an XML date string.
	 */
	public static String formatDate(Program ezeProgram, DateValue value) throws JavartException {
		StringValue format = new StringItem("format", -2, "S;");
		format.setValue(ezeProgram.egl__core__StrLib.isoDateFormat.getValueAsString());
		StringValue str = ezeProgram.egl__core__StrLib.formatDate(ezeProgram, value, format);
		return str.getValue();
	}

	/**
	 * Format a Calendar as an XML time string.
	 */
	public static String formatTime(Program ezeProgram, Calendar value) throws JavartException {
		TimeValue time = new TimeItem("format", -2, "L;");
		time.setValue(value.getTimeInMillis());
		return formatTime(ezeProgram, time);
	}

	/**
	 * Format a TimeValue as an XML time string.
	 */
	public static String formatTime(Program ezeProgram, TimeValue value) throws JavartException {
		StringValue format = new StringItem("format", -2, "S;");
		format.setValue(ezeProgram.egl__core__StrLib.isoTimeFormat.getValueAsString());
		StringValue str = ezeProgram.egl__core__StrLib.formatTime(ezeProgram, value, format);
		return str.getValue();
	}

	/**
	 * Format a Calendar as an XML timestamp string.
	 */
	public static String formatTimestamp(Program ezeProgram, Calendar value) throws JavartException {
		TimestampValue timestamp = new TimestampItem("format", -2, 0, 5, 14, "yyyy-MM-dd HH:mm:ss", "J'yyyyMMddHHmmss';");
		timestamp.setValue(value);
		return formatTimestamp(ezeProgram, timestamp);
	}

	/**
	 * Format a TimestampValue as an XML timestamp string.
	 */
	public static String formatTimestamp(Program ezeProgram, TimestampValue value) throws JavartException {
		StringValue format = new StringItem("format", -2, "S;");
		// This output pattern has no separators, so the result is 14 digits, year first, down to
		// seconds.
		format.setValue("yyyyMMddHHmmss");
		StringValue str = ezeProgram.egl__core__StrLib.formatTimeStamp(ezeProgram, value, format);
		return str.getValue();
	}

	/**
	 * Parse a string based on the XML primitive date and time type.
	 * 
	 * @param value
	 * @param type
	 *            XML primitive date and time type
	 * @return
	 * @throws JavartException
	 * @throws ParseException
	 */
	public static Calendar parse(Program ezeProgram, String value, char type) throws JavartException, ParseException {
		switch (type) {
		case 'K':
			return parseDate(ezeProgram, value);
		case 'L':
			return parseTime(ezeProgram, value);
		case 'J':
			return parseTimestamp(ezeProgram, value);
		}
		// An unrecognised type code returns the current time, not an exception.
		return Calendar.getInstance();
	}

	/**
	 * Parse XML date string and return Calendar value.
	 */
	public static Calendar parseDate(Program ezeProgram, String value) throws JavartException, ParseException {
		DateValue dateValue = ItemFactory.createDate("dateValue", true);
		Assign.run(ezeProgram, dateValue, DateValue.convert(value, ezeProgram.egl__core__StrLib.isoDateFormat.getValueAsString()));
		return dateValue.getValue(ezeProgram);
	}

	/**
	 * Parse XML time string and return Calendar value.
	 */
	public static Calendar parseTime(Program ezeProgram, String value) throws JavartException, ParseException {
		TimeValue timeValue = ItemFactory.createTime("timeValue", true);
		timeValue.setValue(TimeValue.convert(value, ezeProgram.egl__core__StrLib.isoTimeFormat.getValueAsString()));
		Calendar ezeCal = DateTimeUtil.getBaseCalendar();
		ezeCal.setTimeInMillis(timeValue.getValue(ezeProgram));
		return ezeCal;
	}

	/**
	 * Parse XML timestamp string and return Calendar value.
	 */
	@SuppressWarnings("deprecation")
	public static Calendar parseTimestamp(Program ezeProgram, String value) throws JavartException, ParseException {
		TimestampValue timestampValue = ItemFactory.createTimestamp("timestampValue", "yyyyMMddHHmmss", true);
		Assign.run(ezeProgram, timestampValue, value);
		TimestampData ezeData = timestampValue.getValue(ezeProgram);
		// A clone is needed because the returned Calendar may be changed by the caller.
		Calendar ezeCal = (Calendar)ezeData.calendar.clone();
		// TimestampData holds microseconds but Calendar only has milliseconds, so integer division
		// drops the rest: 123456 microseconds becomes 123 ms. The calendar is cloned first so this
		// set does not change the calendar held by ezeData.
		ezeCal.set(Calendar.MILLISECOND, ezeData.microseconds / 1000);
		return ezeCal;
	}

	/**
	 * Get a list of all child nodes that are elements.
	 * 
	 * @param element
	 */
	public static ArrayList getChildElements(Node element) {
		ArrayList list = new ArrayList();

		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				list.add(child);
			}
		}
		return list;
	}

	/**
	 * Get a list of all child nodes with the given qualified name.
	 * 
	 * @param element
	 *            parent node
	 * @param qname
	 *            Qualified name of child elements to be returned.
	 * @return list of child nodes with the given qualified name (may be empty)
	 */
	public static ArrayList<Node> getChildElements(Node element, QName qname) {
		ArrayList<Node> list = new ArrayList<Node>();

		// Use getElementsByTagNameNS(), keeping only direct children
		if (element instanceof Element) {
			NodeList children = ((Element)element).getElementsByTagNameNS(qname.getNamespaceURI(), qname.getLocalPart());
			for (int i = 0; i < children.getLength(); i++) {
				Node node = children.item(i);
				// getElementsByTagNameNS matches descendants at any depth, so this parent check
				// keeps only direct children of the given node.
				if (node.getParentNode() == element) {
					list.add(node);
				}
			}
		}

		// If nothing was found, fall back to comparing the qualified names of the child elements
		if (list.isEmpty()) {
			String name = qname.toString();
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				// getQName is called for every child, including text nodes, before the type check
				// filters them out.
				String childName = getQName(child).toString();
				if (child.getNodeType() == Node.ELEMENT_NODE && childName.equalsIgnoreCase(name)) {
					list.add(child);
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * Determine whether the given list of nodes represents a Null value. A Null value is defined as either:
	 * <ol>
	 * <li>an empty list, or
	 * <li>a single node marked with nil="true"
	 * </ol>
	 * 
	 * @param childnodes
	 *            An ArrayList of child Node objects to be checked
	 */
	public static boolean isNull(ArrayList childnodes) throws JavartException {
		if (childnodes.isEmpty()) {
			return true;
		}
		else if (childnodes.size() == 1 && isNull((Node)childnodes.get(0))) {
			return true;
		}
		return false;
	}

	/**
	 * Determine whether the given node within an instance document represents a Null value. A node is considered Null if it is marked
	 * with nil="true" and contains no child elements.
	 * 
	 * @param node
	 *            The Node object to be checked
	 */
	public static boolean isNull(Node node) throws JavartException {

		if (getChildElements(node).size() == 0 &&
			"true".equalsIgnoreCase(getAttributeValue(node, new QName("http://www.w3.org/2001/XMLSchema-instance", "nil", "xsi")))) {
			return true;
		}
		return false;
	}

	/**
	 * If a child element exists with a given qualified name return it.
	 * 
	 * @param element
	 *            parent node
	 * @param name
	 *            Qualified name of child element to be returned.
	 * @return Child element, or null if no child element exists with the specified name
	 */
	public static Node getChild(Node element, QName name) {
		List list = getChildElements(element, name);
		// Only the first direct child with the name is returned. Further matches are ignored.
		return list.size() > 0 ? (Node)list.get(0) : null;
	}

	/**
	 * If a child element exists with the given qualified name, returns text of node.
	 * 
	 * @param element
	 *            parent node
	 * @param name
	 *            Qualified name of child element 
	 * @return textual content of child element
	 */
	public static String getElementValue(Node element, QName name) throws JavartException {

		ArrayList nodelist = XMLUtils.getChildElements(element, name);
		if (nodelist.size() > 0) {
			return getElementText((Node)nodelist.get(0));
		}
		// Null is returned both when the child is absent and when it is nil, so callers cannot
		// tell these apart.
		return null;
	}

	/**
	 * Get the text content from an element node.
	 */
	public static String getElementText(Node node) throws JavartException {
		if (isNull(node)) {
			return null;
		}

		// Get text content of Node
		NodeList children = node.getChildNodes();
		StringBuilder value = new StringBuilder();
		for (int j = 0; j < children.getLength(); j++) {
			Node childnode = children.item(j);
			if (childnode.getNodeType() == Node.TEXT_NODE || childnode.getNodeType() == Node.CDATA_SECTION_NODE) {
				value.append(childnode.getNodeValue());
			}
		}
		// Only direct text and CDATA children are joined. Text inside nested elements is not
		// included. A nil node returns null, which differs from an empty element's "".
		return value.length() == 0 ? "" : value.toString();
	}

	/**
	 * Get the value of attribute of a Node, given qualified attribute name.
	 * 
	 * @param node
	 *            Node
	 * @param name
	 *            QName
	 */
	public static String getAttributeValue(Node node, QName name) throws JavartException {
		String value = "";
		NamedNodeMap map = node.getAttributes();
		if (map == null) {
			return value;
		}
		for (int i = 0; i < map.getLength(); i++) {
			Attr attribute = (Attr)map.item(i);
			QName attrName = getAttributeQName(attribute);
			// QName.equals compares only the namespace URI and local part, so the prefix used in
			// the document does not matter. The first matching attribute wins. When no attribute
			// matches, the result is "", not null.
			if (name.equals(attrName)) {
				value = getAttributeValue(attribute);
				break;
			}
		}

		return value;
	}

	/**
	 * Get the value from an attribute node, or if the node passed is actually an element, return the element content.
	 * 
	 * @param node
	 */
	public static String getAttributeValue(Node node) throws JavartException {

		if (node instanceof Attr)
			return ((Attr)node).getValue();
		else
			return getElementText(node);
	}

	/**
	 * Get the name of a node with its namespace prefix. If no prefix is found, the name is returned without a prefix.
	 * 
	 * @param node
	 * @param name
	 * @param namespace
	 */
	public static String getNameWithPrefix(Node node, String name, String namespace) {
		String prefix = lookupPrefix(node, namespace);
		// For example, prefix "ns1" and name "item" give "ns1:item". With no prefix found, the
		// name alone is returned.
		return prefix + (prefix.length() > 0 ? ":" : "") + name;
	}

	/**
	 * Look for the namespace prefix for a node. If not found, return a zero length prefix to represent the default namespace.
	 * 
	 * @param node
	 * @param namespace
	 */
	protected static String lookupPrefix(Node node, String namespace) {

		String prefix = "";
		if (namespace == null || namespace.length() <= 0)
			return prefix;

		int type = node.getNodeType();
		switch (type) {
		case Node.ATTRIBUTE_NODE:
			prefix = lookupPrefix(((Attr)node).getOwnerElement(), namespace);
			break;

		case Node.ELEMENT_NODE:
			NamedNodeMap map = node.getAttributes();
			boolean bFound = false;
			if (map != null) {
				for (int i = 0; i < map.getLength(); i++) {
					Attr attribute = (Attr)map.item(i);
					if (!attribute.getNodeName().startsWith("xmlns")) {
						continue;
					}
					// Only an "xmlns:p" declaration supplies a prefix. A matching default "xmlns"
					// declaration has no colon, so the search goes on to the parent, and the
					// result may be "".
					if (attribute.getNodeValue().equals(namespace)) {
						// Take the prefix from the xmlns:prefix attribute name
						int ndx = attribute.getNodeName().indexOf(':');
						if (ndx != -1) {
							prefix = attribute.getNodeName().substring(ndx + 1);
							bFound = true;
							break;
						}
					}
				}
			}

			// If prefix not found, try parent node
			if (!bFound) {
				prefix = lookupPrefix(node.getParentNode(), namespace);
			}
			break;

		case Node.DOCUMENT_NODE:
		case Node.TEXT_NODE:
		case Node.ENTITY_NODE:
		case Node.DOCUMENT_TYPE_NODE:
		case Node.DOCUMENT_FRAGMENT_NODE:
		case Node.NOTATION_NODE:
			break;
		default:
			System.out.println("We are here!!, type=" + node.getNodeType());
		}

		return prefix;
	}

	/**
	 * Append the trimmed string value as a text node of the specified node.
	 * 
	 * @param helper
	 * @param node
	 * @param value
	 */
	public static void setElementValue(JavartRecordHelper helper, Node node, String value) {
		// Leading and trailing whitespace is dropped. The text is appended, so text already in the
		// node is kept.
		Text textNode = node.getOwnerDocument().createTextNode(value.trim());
		node.appendChild(textNode);
	}

	/**
	 * Add xmlns namespace attributes to doc root node for any namespaces other than the root's own.
	 * The map holds namespace URIs as keys and prefixes as values.
	 */
	public static void addNamespacesToDocRoot(Map namespaceMap, Element root) {

		String rootNamespace = root.getNamespaceURI();

		// Iterate through map of namespaces, adding them as doc root attributes in xmlns:prefix=[NS URI] format.
		Iterator namespaceEntries = namespaceMap.entrySet().iterator();
		while (namespaceEntries.hasNext()) {
			Map.Entry entry = (Map.Entry)namespaceEntries.next();
			String namespace = (String)entry.getKey();
			String prefix = (String)entry.getValue();
			// The root's own namespace is skipped. When the root has no namespace, every map entry
			// is added.
			if (rootNamespace != null && rootNamespace.equals(namespace)) {
				continue;
			}
			root.setAttribute("xmlns:" + prefix, namespace);
		}
	}

	/**
	 * Build an XMLProcessingException exception object and wrap it in a JavartException.
	 */
	public static JavartException buildXMLProcessingException(Program program, String id, String message, String detail)
							throws JavartException {
		// This only builds the exception. Callers must throw the returned JavartException
		// themselves.
		XMLProcessingException xpe = new XMLProcessingException("XMLProcessingException", null, program);
		xpe.message.setValue(message);
		xpe.messageID.setValue(id);
		xpe.detail.setValue(detail);
		return xpe.exception();
	}

	/**
	 * Returns qualified name of an element or attribute
	 */
	public static QName getQName(Node node) {

		String localpart = node.getNodeName();
		String prefix = "";
		String namespace = null;

		// Split nodename into prefix and localpart
		int ndx = localpart.indexOf(':');
		if (ndx != -1) {
			prefix = localpart.substring(0, ndx);
			localpart = localpart.substring(ndx + 1);
		}

		// Lookup namespace URI
		namespace = lookupNamespace(node, prefix);
		return new QName(namespace, localpart, prefix);
	}

	/**
	 * Returns qualified name of an attribute.
	 */
	public static QName getAttributeQName(Node node) {

		String localpart = node.getNodeName();
		String prefix = "";
		String namespace = null;

		// Split nodename into prefix and localpart
		int ndx = localpart.indexOf(':');
		if (ndx != -1) {
			prefix = localpart.substring(0, ndx);
			localpart = localpart.substring(ndx + 1);

			// Get namespace via lookup unless there is no prefix. (An unprefixed attribute always has no namespace.)
			if (prefix.length() > 0) {
				namespace = lookupNamespace(node, prefix);
			}
		}

		return new QName(namespace, localpart, prefix);
	}

	/**
	 * Looks up namespace of an element or attribute. Assumes a default namespace (prefix of "") if none specified.
	 */
	private static String lookupNamespace(Node node, String prefix) {

		String namespace = null;
		if (node == null) {
			return namespace;
		}

		int type = node.getNodeType();
		switch (type) {
		case Node.ATTRIBUTE_NODE:
			namespace = lookupNamespace(((Attr)node).getOwnerElement(), prefix);
			break;

		case Node.ELEMENT_NODE:
			NamedNodeMap map = node.getAttributes();
			boolean bFound = false;
			if (map != null) {
				for (int i = 0; i < map.getLength(); i++) {
					Attr attribute = (Attr)map.item(i);
					if (!attribute.getNodeName().startsWith("xmlns")) {
						continue;
					}
					String nsPrefix = "";
					int ndx = attribute.getNodeName().indexOf(':');
					if (ndx != -1) {
						nsPrefix = attribute.getNodeName().substring(ndx + 1);
					}
					// A plain "xmlns" attribute leaves nsPrefix as "", so it answers lookups for
					// the default namespace. The search walks up through the parents and stops
					// with null at the document node or at a null node.
					if (prefix.equals(nsPrefix)) {
						namespace = attribute.getNodeValue();
						bFound = true;
						break;
					}
				}
			}

			// If namespace prefix not found, try from parent node
			if (!bFound) {
				namespace = lookupNamespace(node.getParentNode(), prefix);
			}
			break;

		case Node.DOCUMENT_NODE:
		case Node.TEXT_NODE:
		case Node.ENTITY_NODE:
		case Node.DOCUMENT_TYPE_NODE:
		case Node.DOCUMENT_FRAGMENT_NODE:
		case Node.NOTATION_NODE:
			break;

		default:
			System.out.println("We are here!!, type=" + node.getNodeType());
		}

		return namespace;
	}

	/**
	 * Converts String containing an XML fragment into a DOM node.
	 * 
	 * @param fragment
	 *		String containing XML fragment
	 * @return Node object
	 * @throws JavartException 
	 */
	public static Node xmlStringToNode(String fragment) throws JavartException {

		Node fragmentNode = null;
		// A null or empty fragment returns null without parsing.
		if (fragment != null && fragment.length() > 0) {
			StringReader reader = new StringReader(fragment);

			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Namespace awareness is needed so that getNamespaceURI and getElementsByTagNameNS
				// work on the parsed tree.
				factory.setNamespaceAware(true);
				factory.setIgnoringComments(true);
				// Do not resolve external entities or DTDs
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				}
				catch (ParserConfigurationException unsupported) {
					// parser does not support these features; continue with its defaults
				}
				DocumentBuilder docBuilder = factory.newDocumentBuilder();
				Document document = docBuilder.parse(new InputSource(reader));
				// Only the root element is returned. The fragment must therefore be a single
				// well-formed element, otherwise parsing fails.
				fragmentNode = document.getDocumentElement();
			}
			catch (Exception e) {
				// throwXMLConvertException always throws, so a failed parse never reaches the
				// return.
				throwXMLConvertException(fragment, e);
			}
			finally {
				reader.close();
			}
		}
		return fragmentNode;
	}

	/**
	 * Converts DOM node into a String containing an XML fragment.
	 * 
	 * @param node
	 *		DOM node to be converted
	 * @return String representation of the DOM node.
	 * @throws JavartException 
	 */
	public static String nodeToXMLString(Node node) throws JavartException {

		String xmlFragment = null;
		if (node != null) {
			try {
				TransformerFactory transFactory = TransformerFactory.newInstance();
				Transformer transformer = transFactory.newTransformer();
				StringWriter buffer = new StringWriter();
				// The declaration is left out so the string can be embedded inside other XML.
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				transformer.transform(new DOMSource(node), new StreamResult(buffer));
				xmlFragment = buffer.toString();
			}
			catch (Exception e) {
				throwXMLConvertException(node.getNodeName(), e);
			}
		}
		return xmlFragment;
	}

	private static void throwXMLConvertException(String name, Exception e) throws JavartException {

		// No program is passed in, so a dummy program supplies the message and the exception.
		final Program program = Program._dummyProgram();
		e.printStackTrace();
		String message = JavartUtil.errorMessage(program, "EGL1556E", new Object[] {name});
		JavartException xpe = buildXMLProcessingException(program, "EGL1556E", message, e.getLocalizedMessage());
		// Chaining the cause keeps the original parser or transformer error reachable from the
		// thrown exception.
		xpe.initCause(e);
		throw xpe;
	}
}
