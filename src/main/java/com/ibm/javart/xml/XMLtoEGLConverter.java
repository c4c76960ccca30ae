/*
 * Reads an XML document (a string parsed here, or a DOM node handed in) into a record or
 * dictionary, walking the record's fields and looking each one up as an attribute, the element's
 * own text or a child element. The converter keeps a stack of XML annotations: each nested record
 * is filled between pushXMLAnnotations and popXMLAnnotations, so that lookups such as getFieldName
 * and isAttribute answer for the record being filled. Every simple value goes through assignText,
 * which parses the text by value type. Parse failures become EGL-coded processing exceptions.
 */
package com.ibm.javart.xml;

import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.DateValue;
import com.ibm.javart.Dictionary;
import com.ibm.javart.HexValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fills records (and dictionaries) from XML: the reverse of EGLToXMLConverter, with the same XML
 * annotations (see XMLConverter). Values are read in the XML schema forms the other way writes
 * them (base64 hex, xsd dates and times, ...). A field whose element is missing or nil becomes
 * null when it may be null and is left as it is otherwise; an element the record does not expect
 * is ignored.
 */
public class XMLtoEGLConverter extends XMLConverter {

	private XMLtoEGLConverter(Program ezeProgram, Object storage) {
		this.ezeProgram = ezeProgram;
		// A Dictionary or a plain value target leaves storage null.
		this.storage = storage instanceof Storage ? (Storage) storage : null;
	}

	/**
	 * Fills the record (or the record a reference holds) from the XML document.
	 */
	public static void convertToEgl(Program ezeProgram, Object record, String xml) throws JavartException {
		// The reference is unwrapped so that the root check and the fill act on the record itself;
		// the EGL1568E message below still reports the type of the object passed in.
		Object target = record instanceof Reference ? ((Reference) record).valueObject() : record;
		Element root = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setExpandEntityReferences(false);
			try {
				// This is a Xerces feature that rejects any document with a DOCTYPE declaration; a
				// parser that does not know it throws, and the catch keeps that parser's defaults.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception unsupported) {
				// the parser's defaults
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// errors come back as the exception below, not printed on standard error
			builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			Document doc = builder.parse(new InputSource(new StringReader(xml)));
			root = doc.getDocumentElement();
		} catch (Exception e) {
			// The message names the target by its storage name when it has one, otherwise by its
			// string form.
			String name = target instanceof Storage ? ((Storage) target).name() : String.valueOf(target);
			String message = JavartUtil.errorMessage(ezeProgram, "EGL1555E", new Object[] { name });
			JavartException xpe = XMLUtils.buildXMLProcessingException(ezeProgram, "EGL1555E", message, e.getLocalizedMessage());
			// Keeping the parser's exception as the cause preserves the original parse error for
			// callers.
			xpe.initCause(e);
			throw xpe;
		}
		XMLtoEGLConverter converter = new XMLtoEGLConverter(ezeProgram, target);
		if (target instanceof Container) {
			Container container = (Container) target;
			// The record's annotations are pushed before the name lookup and the fill, and popped
			// after them.
			converter.pushXMLAnnotations(converter.getContainerXMLAnnotations(container));
			String expected = converter.getContainerName(container.name());
			// Only local names are compared, not namespaces, so a record whose container name is
			// order accepts both <order> and <ns:order>; getNodeName covers nodes that have no
			// local name.
			String found = root.getLocalName() != null ? root.getLocalName() : root.getNodeName();
			if (!expected.equals(found)) {
				String message = JavartUtil.errorMessage(ezeProgram, "EGL1565E", new Object[] { found, expected });
				throw XMLUtils.buildXMLProcessingException(ezeProgram, "EGL1565E", message, "");
			}
			converter.fillContainer(root, container);
			converter.popXMLAnnotations();
		} else if (target instanceof Dictionary) {
			// A dictionary has no annotations and no root name check; only the root's children
			// become entries.
			fillDictionary(ezeProgram, (Dictionary) target, root);
		} else {
			String message = JavartUtil.errorMessage(ezeProgram, "EGL1568E", new Object[] { JavartUtil.getEglType(record) });
			throw XMLUtils.buildXMLProcessingException(ezeProgram, "EGL1568E", message, "");
		}
	}

	/**
	 * Fills the record from its element among the children of the node (for instance a header
	 * of a SOAP message among those of its Header); nothing if the node has none.
	 */
	public static void convertContainer(Program ezeProgram, Container container, Node parent, boolean isSoap)
		throws JavartException {
		// A null parent, such as a SOAP message without a Header, fills nothing and leaves the
		// record as it is.
		if (parent == null) {
			return;
		}
		XMLtoEGLConverter converter = new XMLtoEGLConverter(ezeProgram, container);
		converter.setIsSoap(isSoap);
		converter.pushXMLAnnotations(converter.getContainerXMLAnnotations(container));
		String name = converter.getContainerName(container.name());
		// Unlike convertToEgl, the element is found by namespace and name together, and a missing
		// element leaves the record unchanged.
		Node element = XMLUtils.getChild(parent, new QName(converter.getRootNamespace(), name));
		if (element instanceof Element) {
			converter.fillContainer((Element) element, container);
		}
		converter.popXMLAnnotations();
	}

	/**
	 * Fills the dictionary from the element: a child element with element children becomes a
	 * dictionary of its own, any other one a string, each under the child's local name.
	 */
	public static void convertDictionary(Program ezeProgram, DictionaryRef dictionaryref, Object element) throws JavartException {
		// A null reference first gets an empty dictionary, so the caller's reference ends up
		// holding the filled one.
		if (dictionaryref.value() == null) {
			dictionaryref.update(new Dictionary(dictionaryref.name(), false, 1));
		}
		fillDictionary(ezeProgram, dictionaryref.value(), (Node) element);
	}

	private static void fillDictionary(Program program, Dictionary dictionary, Node element) throws JavartException {
		ArrayList children = XMLUtils.getChildElements(element);
		for (Iterator it = children.iterator(); it.hasNext();) {
			Node child = (Node) it.next();
			String key = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
			// Leaf test: an element with no child elements becomes a string, and any other becomes
			// a nested dictionary. For example, <a><b>x</b><c><d>y</d></c></a> yields b as "x" and
			// c as a dictionary holding d as "y".
			if (XMLUtils.getChildElements(child).isEmpty()) {
				String text = XMLUtils.getElementText(child);
				// The string starts with null status -1 when the element has no text and 0
				// otherwise; only text that exists is stored.
				StringItem value = new StringItem(key, text == null ? -1 : 0, "?S;");
				if (text != null) {
					value.setValue(text);
				}
				dictionary.insert(key, new AnyRef(key, value));
			} else {
				Dictionary sub = new Dictionary(key, false, 1);
				fillDictionary(program, sub, child);
				dictionary.insert(key, new AnyRef(key, sub));
			}
		}
	}

	private void fillContainer(Element element, Container container) throws JavartException {
		// An overlay record with a helper is read entirely by that helper, and its fields are not
		// walked here.
		if (container instanceof OverlayContainer && container.helper() != null) {
			container.helper().fromXML(element, container);
			return;
		}
		int size = container.size();
		for (int i = 0; i < size; i++) {
			// Contents that are not Storage are skipped.
			if (!(container.content(i) instanceof Storage)) {
				continue;
			}
			Storage field = container.content(i);
			String name = field.name();
			if (field instanceof Value) {
				Value value = (Value) field;
				String text;
				// There are three sources, in this order: an attribute of the element, the
				// element's whole text for a simple-content record, or the first matching child
				// element; a missing or nil child gives null text.
				if (isAttribute(name)) {
					text = XMLUtils.getAttributeValue(element, new QName(getAttributeNamespace(name), getFieldName(name)));
				} else if (isSimpleContent()) {
					text = XMLUtils.getElementText(element);
				} else {
					ArrayList nodes = XMLUtils.getChildElements(element, new QName(getFieldNamespace(name), getFieldName(name)));
					text = XMLUtils.isNull(nodes) ? null : XMLUtils.getElementText((Node) nodes.get(0));
				}
				assignText(value, text, name);
			} else if (field instanceof Container) {
				fillField(element, (Container) field, name);
			} else if (field instanceof DynamicArray) {
				fillArray(element, (DynamicArray) field, name);
			} else if (field instanceof Reference) {
				Reference ref = (Reference) field;
				ArrayList nodes = XMLUtils.getChildElements(element, new QName(getFieldNamespace(name), getFieldName(name)));
				// A null reference gets a new value only when the XML has a non-nil element for
				// it; otherwise it stays null and none of the branches below runs.
				if (ref.valueObject() == null && !XMLUtils.isNull(nodes)) {
					ref.createNewValue(ezeProgram);
				}
				Object value = ref.valueObject();
				if (value instanceof Container) {
					fillField(element, (Container) value, name);
				} else if (value instanceof DynamicArray) {
					fillArray(element, (DynamicArray) value, name);
				} else if (value instanceof Value) {
					assignText((Value) value, XMLUtils.isNull(nodes) ? null : XMLUtils.getElementText((Node) nodes.get(0)), name);
				}
			}
		}
	}

	/**
	 * Fills a record that is a field of the record of element.
	 */
	private void fillField(Element element, Container container, String name) throws JavartException {
		ArrayList nodes = XMLUtils.getChildElements(element, new QName(getFieldNamespace(name), getFieldName(name)));
		// A missing or nil element makes a nillable record null and leaves any other record
		// untouched.
		if (XMLUtils.isNull(nodes)) {
			if (isNillable(name)) {
				container.nullStatus(-1);
			}
			return;
		}
		pushXMLAnnotations(getContainerXMLAnnotations(container));
		fillContainer((Element) nodes.get(0), container);
		popXMLAnnotations();
	}

	private void fillArray(Element element, DynamicArray array, String name) throws JavartException {
		Element holder = element;
		String itemName = name;
		// Wrapped array items sit inside a wrapper element. When getWrappedName gives w for field
		// items, the items are looked up as items:w inside <items>, and a missing wrapper leaves
		// the array unchanged.
		if (isWrapped(name)) {
			Node wrapper = XMLUtils.getChild(element, new QName(getFieldNamespace(name), getFieldName(name)));
			if (wrapper == null) {
				return;
			}
			holder = (Element) wrapper;
			itemName = name + ':' + getWrappedName(name, 0);
		}
		ArrayList nodes = XMLUtils.getChildElements(holder, new QName(getFieldNamespace(name), getFieldName(itemName)));
		// The array is emptied and then rebuilt from the elements found, so no matching items
		// leaves it empty.
		array.removeAll(ezeProgram);
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			Element node = (Element) it.next();
			Object item = array.makeNewElementObject(ezeProgram);
			Object value = item instanceof Reference ? ((Reference) item).valueObject() : item;
			// A reference item gets a value only for a non-nil node; for a nil node, a reference
			// holding null is appended.
			if (item instanceof Reference && value == null && !XMLUtils.isNull(node)) {
				((Reference) item).createNewValue(ezeProgram);
				value = ((Reference) item).valueObject();
			}
			if (value instanceof Container) {
				pushXMLAnnotations(getContainerXMLAnnotations((Container) value));
				fillContainer(node, (Container) value);
				popXMLAnnotations();
			} else if (value instanceof Value) {
				// The field's name, not the item's, is passed on so that the schema type lookup in
				// assignText finds the array's annotation.
				assignText((Value) value, XMLUtils.getElementText(node), name);
			}
			// Items are appended in document order after being filled.
			array.appendObject(ezeProgram, item);
		}
	}

	/**
	 * Gives the value the XML text in the schema form of its type; null text makes a nullable
	 * value null and leaves any other as it is.
	 */
	private void assignText(Value value, String text, String name) throws JavartException {
		if (text == null) {
			// A value whose null status is -2 keeps its value; every other status becomes -1.
			if (value.getNullStatus() != -2) {
				value.setNullStatus(-1);
			}
			return;
		}
		try {
			switch (value.getValueType()) {
				case 6:
					// The xsd byte form reads one signed decimal byte, so "-1" becomes the single
					// byte 0xFF; any other text is read as base64.
					if ("byte".equalsIgnoreCase(getXMLSchemaType(name))) {
						((HexValue) value).setValue(new byte[] { DatatypeConverter.parseByte(text.trim()) });
					} else {
						((HexValue) value).setValue(DatatypeConverter.parseBase64Binary(text.trim()));
					}
					break;
				case 7:
				case 8:
				case 9:
				case 10:
				case 13:
				case 14:
				case 15:
				case 16:
					// The text is trimmed and read as a BigDecimal, so "12.50" keeps its scale. A
					// malformed number throws NumberFormatException, which is an
					// IllegalArgumentException and is reported below.
					Assign.run(ezeProgram, value, new BigDecimal(text.trim()));
					break;
				case 11:
				case 12:
					// DatatypeConverter.parseDouble accepts the xsd forms, including INF and NaN.
					Assign.run(ezeProgram, value, Double.valueOf(DatatypeConverter.parseDouble(text.trim())));
					break;
				case 17:
					((DateValue) value).setValue(DatatypeConverter.parseDate(text.trim()));
					break;
				case 18:
					((TimeValue) value).setValue(DatatypeConverter.parseTime(text.trim()).getTimeInMillis());
					break;
				case 19:
					((TimestampValue) value).setValue(DatatypeConverter.parseDateTime(text.trim()));
					break;
				case 25:
					((BooleanValue) value).setValue(DatatypeConverter.parseBoolean(text.trim()));
					break;
				default:
					// Unlike the typed cases, the text is assigned without trimming, so
					// surrounding blanks are kept.
					Assign.run(ezeProgram, value, text);
					break;
			}
			// After a successful assignment, a value marked null (-1) becomes non-null; any other
			// status is left as it is.
			if (value.getNullStatus() == -1) {
				value.setNullStatus(0);
			}
		} catch (IllegalArgumentException iax) {
			// Text the parsers reject is reported as EGL1553E with the field name and the text.
			String message = JavartUtil.errorMessage(ezeProgram, "EGL1553E", new Object[] { name, text });
			throw XMLUtils.buildXMLProcessingException(ezeProgram, "EGL1553E", message, iax.toString());
		}
	}
}
