/*
 * Converts EGL runtime storage (values, containers, dictionaries, array dictionaries, dynamic
 * arrays, references and console fields) into a W3C DOM tree, and for the main entry into an
 * indented UTF-8 XML string. Each public entry builds a converter, which first checks that JAXB
 * can be loaded, then walks the storage from a scratch "root" element through processStorage.
 * processStorage dispatches on the runtime type to a convert method, and each of these calls
 * processStorage again for nested items. Names, namespaces, wrapping, nillability and attribute
 * placement come from the inherited XMLConverter helpers; containers push their XML annotations
 * while their children are converted and pop them afterwards. Namespace prefix pairs gathered
 * during the walk, including xsi for nil elements, are declared on the real root element at the
 * end.
 */
package com.ibm.javart.xml;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BlobItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.Container;
import com.ibm.javart.DateValue;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.services.DurationConversions;
import com.ibm.javart.services.ServiceConversions;
import com.ibm.javart.util.JavartUtil;

import egl.core.ServiceLib_Lib;
import egl.ui.console.EzeConsoleField;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class EGLToXMLConverter extends XMLConverter
{
	/**
	 * When true, convertToXML keeps the XML declaration in its output; the static
	 * element-returning entries always pass false.
	 */
	private boolean buildDocument = false;
	/**
	 * Only the convertDictionary overload that takes a QName sets this. convertValue uses its
	 * namespace URI for fields whose own namespace is null or empty.
	 */
	private QName defaultHeaderQName = null;

	/**
	 * The storage argument is cast to Storage here, so every entry point must pass an object of
	 * that type.
	 */
	private EGLToXMLConverter(Program ezeProgram, Object storage, boolean buildDocument)
		throws JavartException
	{
		this.ezeProgram = ezeProgram;
		this.storage = (Storage) storage;
		this.buildDocument = buildDocument;

		//Test to make sure that the JAXB libraries are available to do the xml... 
		try
		{
			// The created context is discarded; the call only probes that JAXB is usable. A
			// failure becomes an EGL1574E exception that carries the JAXB message and keeps the
			// original as its cause.
			JAXBContext.newInstance(Object.class);
		}
		catch (JAXBException e)
		{
			String errorMessage =  JavartUtil.errorMessage(ezeProgram, "EGL1574E", new Object[0]);
			JavartException xpe = XMLUtils.buildXMLProcessingException(ezeProgram, "EGL1574E", errorMessage, ServiceLib_Lib.getMessage(e));
			xpe.initCause(e);
			throw xpe;
		}
	}

	/**
	 * Entry into converter
	 */
	public static String convertToXML(Program ezeProgram, Object storage, boolean buildDocument)
		throws JavartException
	{
		EGLToXMLConverter eglToXMLConverter = null;
		// A converter instance serves exactly one walk, because the namespace map and annotation
		// stack it inherits build up during that walk.
		eglToXMLConverter = new EGLToXMLConverter(ezeProgram, storage, buildDocument);
		return eglToXMLConverter.convertToXML();
	}

	/**
	 * Performs the conversion from egl to xml
	 */
	private String convertToXML() throws JavartException
	{
		Document doc = null;
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument(); 

			//create a root element for the document - we will later remove this...
			Element root = doc.createElement("root"); 
			// The scratch root exists because every convert method appends under a parent node,
			// and a DOM document may hold only one element child.
			doc.appendChild(root);

			processStorage(root, storage, null);

			// The first node the walk appended replaces the scratch root and becomes the document
			// element that receives the namespace declarations.
			Element realRoot = (Element) root.getFirstChild();
			doc.replaceChild(realRoot, root);
			
			//add namespaces
			XMLUtils.addNamespacesToDocRoot(namespaceMap, realRoot); 

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			// With buildDocument false, the output starts directly with the root element and has
			// no declaration.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, buildDocument ? "no" : "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			DOMSource source = new DOMSource(doc);

			transformer.transform(source, result);

			String xml = writer.toString();

			return xml;
		}
		catch (ParserConfigurationException e)
		{
			// Each transform or parser failure is reported through throwXMLConvertException; the
			// return after the catch blocks is reached only if that call returns without throwing.
			throwXMLConvertException(ezeProgram, storage, e);
		}
		catch (TransformerConfigurationException e)
		{            
			throwXMLConvertException(ezeProgram, storage, e);
        }
		catch (TransformerException e)
		{
			throwXMLConvertException(ezeProgram, storage, e);
		}
		return "</problems>";
	}

	/**
	 * Determines the appropriate action based on the type of the storage
	 */
	private void processStorage(Node element, Object storage, String name)
		throws JavartException
	{
		// This Value test is separate from the else-if chain that follows, so after convertValue
		// the remaining type tests still run. An object matching none of the types adds nothing to
		// the tree.
		if (storage instanceof Value)
		{
			convertValue((Element)element, (Value) storage, name);
		}
		if (storage instanceof EzeConsoleField)
		{
			convertConsoleField((Element)element, (EzeConsoleField) storage, name);
		}
		else if (storage instanceof Container)
		{
			convertContainer(element, (Container) storage, name);
		}
		else if (storage instanceof Dictionary )
		{
			convertDictionary((Element)element, (Dictionary) storage, name);
		}
		else if (storage instanceof ArrayDictionary )
		{
			convertArrayDictionary((Element)element, (ArrayDictionary) storage, name);
		}
		else if (storage instanceof DynamicArray)
		{
			convertArray((Element) element, (DynamicArray) storage, name);
		}
		else if (storage instanceof Reference)
		{
			convertReference((Element)element, (Reference) storage, name);
		}
	}

	/**
	 * Gets the object value of the reference and continues process the value
	 */
	private void convertReference(Element element, Reference reference, String name)
		throws JavartException
	{
		// A null referenced object yields an xsi:nil element only for nillable fields; otherwise
		// the field is left out. A non-null object that is neither a ClobValue nor a Storage is
		// also left out.
		Object valueObject = reference.valueObject();
		if (valueObject != null)
		{
			if (valueObject instanceof ClobValue)
			{
				// The clob is first turned into a string value, so it is written as text rather
				// than as the clob object.
				processStorage(element, ServiceConversions.toStringValue(ezeProgram, (ClobRef) reference), name);
			}
			else if (valueObject instanceof Storage)
			{
				processStorage(element, (Storage) valueObject, name);
			}
		}
		else
		{
			if (isNillable(name))
			{
				createNilElement(element, new QName(getFieldNamespace(name), getFieldNameWithPrefix(name)));
			}
		}
	}

	private void convertArray(Element element, DynamicArray array, String name)
		throws JavartException
	{
		// A wrapped array gets an outer element named after the field, and its items are placed
		// inside that element.
		if(isWrapped(name))
		{
			element = XMLUtils.createElement(element, new QName(getFieldNamespace(name), getFieldNameWithPrefix(name)));
		}
		convertArray(element, array, name, 0);
	}

	/**
	 * Loop through the Array value and process each object within the array
	 */
	private void convertArray(Element element, DynamicArray array, String name, int thisDimension)
		throws JavartException
	{
		// The name gains a suffix for each dimension, and the suffix accumulates over the
		// recursion. For an unwrapped field "a": dimension 0 keeps "a", dimension 1 uses "a:item",
		// and dimension 2 uses "a:item:item". A wrapped field instead appends the wrapped name for
		// the current dimension.
		if(!isWrapped(name) && thisDimension > 0)
		{
			name += ":item";
		}
		else if(isWrapped(name))
		{
			name += ":" + getWrappedName(name, thisDimension);
		}
		Iterator iterator = array.iterator();
		while (iterator.hasNext())
		{
			Storage storage = (Storage) iterator.next();
			//We are potentially working with a multi-dimensional array...
			if(storage instanceof Reference && ((Reference) storage).valueObject() instanceof DynamicArray)
			{
				//Create a new wrapper if this is a multi-dim array
				Element subElement = XMLUtils.createElement(element, new QName(getFieldNamespace(name), getFieldNameWithPrefix(name)));
				// A nested array gets its own element under the current one, and its items are
				// converted into that element at the next dimension.
				convertReference(subElement, (Reference) storage, name, thisDimension + 1);
			}
			else
			{
				processStorage(element, storage, name);
			}
		}
	}

	/**
	 * Get the object within the reference that we want to process.  For multi-dim arrays,
	 * this method will get the next dimension...
	 */
	private void convertReference(Element element, Reference reference, String name, int thisDimension)
		throws JavartException
	{
		// The only caller in this class has already checked that the referenced object is a
		// DynamicArray.
		DynamicArray array = (DynamicArray) reference.valueObject();
		if (array != null)
		{
			convertArray(element, array, name, thisDimension);
		}	
		else
		{
			if (isNillable(name))
			{
				createNilElement(element, new QName(getFieldNamespace(name), getFieldNameWithPrefix(name)));
			}
		}
	}

	/**
	 * The returned element is still a child of the scratch root in a private document, and no
	 * namespace declarations are added to it here.
	 */
	public static Element convertDictionary(Program ezeProgram, DictionaryRef dictionaryref, String name)
		throws JavartException
	{
		DocumentBuilder builder = null;
		try
		{
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			// If no builder could be created, execution continues past this block only if
			// throwXMLConvertException returns.
			throwXMLConvertException(ezeProgram, dictionaryref, e);
		}
		//create document
		Document doc =  builder.newDocument();
		//create a root element for the document - we will later remove this...
		Element root = doc.createElement("root");
		doc.appendChild(root);

		EGLToXMLConverter converter = new EGLToXMLConverter(ezeProgram, dictionaryref, false);

		//process the dictionary starting with the root element
		converter.processStorage(root, dictionaryref, name);

		Element realRoot = (Element) root.getFirstChild();
		return realRoot;
	}

	/**
	 * This is a special entry into this converter class that wraps the normal conversion
	 * to xml, using the namespace of the given default header QName for fields without one.
	 */
	public static Element convertDictionary(Program ezeProgram, Dictionary dictionary, String name, QName defaultHeaderQName)
		throws JavartException
	{
		DocumentBuilder builder = null;
		try
		{
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			throwXMLConvertException(ezeProgram, dictionary, e);
		}
		//create document
		Document doc =  builder.newDocument();

		//create a root element for the document - we will later remove this...
		Element root = doc.createElement("root");
		doc.appendChild(root);

		EGLToXMLConverter converter = new EGLToXMLConverter(ezeProgram, dictionary, false);
		// The default header QName is set before the walk starts, so every value in the dictionary
		// sees it.
		converter.defaultHeaderQName = defaultHeaderQName;
		converter.processStorage(root, dictionary, name);

		Element realRoot = (Element) root.getFirstChild();
		return realRoot;
	}

	/**
	 * This is a special entry into this converter;
	 * this will trim off the root element since we do not need
	 * this in the generated xml
	 */
	public static Element convertContainer(Program ezeProgram, Container storage)
	throws JavartException
	{
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			//create document
			Document doc =  builder.newDocument();
			//create a root element for the document - we will later remove this...
			Element root = doc.createElement("root");
			doc.appendChild(root);

			// The storage is converted as a top-level item with a null name, so its element name
			// comes from the container's own name. As with the dictionary entries, the result
			// stays under the scratch root and gets no namespace declarations.
			EGLToXMLConverter converter = new EGLToXMLConverter(ezeProgram, storage, false);

			converter.processStorage(root, storage, null);

			Element realRoot = (Element) root.getFirstChild();
			return realRoot;
		}
		catch (ParserConfigurationException e)
		{
			throwXMLConvertException(ezeProgram, storage, e);
		}
		return null;
	}

	/**
	 * Here the tree is built directly under the caller's node. Namespaces are declared on that
	 * node's first child, so the node should have no children before this call.
	 */
	public static void convertContainer(Program ezeProgram, Container storage, Node root, boolean isSoap)
	throws JavartException
	{
		EGLToXMLConverter converter = new EGLToXMLConverter(ezeProgram, storage, false);
		converter.setIsSoap(isSoap);

		converter.processStorage(root, storage, null);
		XMLUtils.addNamespacesToDocRoot(converter.getNamespaceMap(), (Element) root.getFirstChild());
	}

	/**
	 * Loops through the dictionary's key set and processes every
	 * object within the dictionary
	 */
	private void convertDictionary(Element element, Dictionary dictionary, String name)
		throws JavartException
	{

		// The dictionary element has an empty namespace. Each entry is named by the stored item's
		// own name(), not by its key, and entries follow the order of getKeyArray.
		Element dictItem = XMLUtils.createElement(element, new QName("", getFieldNameWithPrefix(name)));
		String[] contents = dictionary.getKeyArray();
		for (int i = 0; i < contents.length; i++)
		{
			Storage storage = (Storage) dictionary.get(contents[i]);
			processStorage(dictItem, storage, storage.name());
		}
	}

	private void convertArrayDictionary(Element element, ArrayDictionary adictionary, String name)
		throws JavartException
	{

		Element dictItem = XMLUtils.createElement(element, new QName("", getFieldNameWithPrefix(name)));
		// Array dictionary entries are named by their map key. Each entry is unwrapped from its
		// AnyRef here, so processStorage receives the referenced object itself.
		Iterator keys = adictionary.getMap().keySet().iterator();
		while(keys.hasNext())
		{
			String key = (String)keys.next();
			AnyRef any = (AnyRef)adictionary.lookup(key);
			processStorage(dictItem, any.valueObject(), key);
		}
	}

	/**
	 * Converts a container and its contents, or creates a nil element if the container is null
	 */
	private void convertContainer(Node element, Container container, String name)
		throws JavartException
	{
		// A null status of -1 marks a null container. It yields a nil element only for nillable
		// fields; otherwise nothing is written for it.
		if (container.nullStatus() == -1)
		{
			if (isNillable(name))
			{
				createNilElement(element, new QName(getFieldNamespace(name), getFieldNameWithPrefix(name)));
			}
			return;
		}

		if (!(container instanceof OverlayContainer))
		{
			Properties xmlAnnotations = getContainerXMLAnnotations(container);
			// The annotations are pushed before the container's own name and namespace are
			// resolved, and popped after its children are converted, so sibling fields never see
			// them.
			pushXMLAnnotations(xmlAnnotations);

			String namespace = "";
			String nameWithPrefix;
			if (name == null)
			{
				// A top-level container (null name) takes its name from the container itself and
				// uses the root namespace. A nested container uses its field name and field
				// namespace.
				nameWithPrefix = getContainerNameWithPrefix(getContainerName(container.name()));
				namespace = getRootNamespace();
			}
			else
			{
				nameWithPrefix = getContainerFieldNameWithPrefix(name);
				namespace = getContainerFieldNamespace(name);
			}

			Element containerItem = XMLUtils.createElement(element, new QName(namespace, nameWithPrefix));
			int size = container.size();
			for (int i = 0; i < size; i++)
			{
				// Content that is not Storage is skipped. Each child is converted under its own
				// name().
				if (container.content(i) instanceof Storage)
				{
					Storage storage = container.content(i);
					processStorage(containerItem, storage, storage.name());
				}
			}
			popXMLAnnotations();
		}
		else
		{
			Properties xmlAnnotations = getContainerXMLAnnotations(container);
			pushXMLAnnotations(xmlAnnotations);

			//get the overlay helper to do the toXML
			Element containerItem = ((OverlayContainer)container).helper().toXML(element, container, getContainerNameWithPrefix(name));
			element.appendChild(containerItem);
			popXMLAnnotations();
		}

	}

	/**
	 * Converts a value to an xml element or attribute, or creates a nil element
	 * if the value is null and the element can be nil
	 */
	private void convertValue(Element element, Value value, String name)
		throws JavartException
	{
		// A null status of -1 means a null value. Like references and containers, it yields a nil
		// element only when the field is nillable.
		if (value.getNullStatus() == -1)
		{
			if (isNillable(name))
			{
				createNilElement(element, new QName(getFieldNamespace(name), getFieldNameWithPrefix(name)));
			}
			return;
		}
		Node valueItem;

		// The text goes to one of three places: an attribute on the current element, the current
		// element itself when the content is simple, or a new child element.
		if (isAttribute(name))
		{
			valueItem = XMLUtils.createAttribute(element, new QName(getAttributeNamespace(name), getAttributeNameWithPrefix(name)));
		}
		else if (isSimpleContent())
		{
		    valueItem = element;
		}
		else
		{
			String namespace = getFieldNamespace(name);
			// Example: for a field with an empty namespace and a default header QName in namespace
			// N, the child element is created in N. If the field has a namespace, that namespace
			// is kept.
			if ((namespace == null || namespace.length() == 0) && defaultHeaderQName != null)
			{
				valueItem = XMLUtils.createElement(element, new QName(defaultHeaderQName.getNamespaceURI() , getFieldNameWithPrefix(name)));
			}
			else
			{
				valueItem = XMLUtils.createElement(element, new QName(namespace, getFieldNameWithPrefix(name)));
			}
		}
		String text = "";

		// value type codes
		switch (value.getValueType())
		{
			// Each code casts to the value class it handles and formats it with the matching xsd
			// printer. A code with no case leaves the text empty, so an empty element or attribute
			// is still written.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 22:
				text = DatatypeConverter.printString(ConvertToString.run(ezeProgram, value));
				break;
			case 6:
				/**
				 * If the schema of the hex item is a byte, as in the case of EGL services
				 * we need to convert to xml the hex item as if it was actually a byte
				 */
				String schemaType = getXMLSchemaType(name);
				// With an xsd byte schema type, only the first byte of the hex value is printed.
				// Any other schema type encodes the whole byte array as base64.
				if ("byte".equalsIgnoreCase(schemaType))
				{
					text = DatatypeConverter.printByte(((HexValue) value).getValue()[0]);
				}
				else
				{
					text = DatatypeConverter.printBase64Binary(((HexValue) value).getValue());
				}
				break;
			case 7:
			    text = DatatypeConverter.printShort(((SmallintValue) value).getValue());
				break;
			case 8:
			    text = DatatypeConverter.printInt(((IntValue) value).getValue());
				break;
			case 9:
			    text = DatatypeConverter.printLong(((BigintValue) value).getValue());
				break;
			case 10:
			case 16:
				// Both codes go through BigDecimal, so the decimal is printed exactly rather than
				// through a binary floating-point type.
				text = DatatypeConverter.printDecimal(ConvertToBigDecimal.run(ezeProgram,value));
				break;
			case 11:
			    text = DatatypeConverter.printDouble(((FloatValue) value).getValue());
				break;
			case 12:
			    text = DatatypeConverter.printFloat(((SmallfloatValue) value).getValue());
			    break;
			case 13:
				text = DatatypeConverter.printInt(((SmallNumericValue) value).getValue(ezeProgram));
				break;
			case 14:
				text = DatatypeConverter.printLong(((NumericValue) value).getValue(ezeProgram));
				break;
			case 15:
				text = DatatypeConverter.printInteger(((BigNumericValue) value).getValue(ezeProgram));
				break;
			case 17:
				// Dates, times and timestamps are converted to GMT calendars before printing, so
				// the output is in GMT.
				text = DatatypeConverter.printDate(ServiceConversions.toGMTCalendar(ezeProgram, (DateValue) value));
				break;
			case 18:
				text = DatatypeConverter.printTime(ServiceConversions.eglTimeToGMTConversion(ezeProgram, (TimeValue) value));
				
				break;
			case 19:
				text = DatatypeConverter.printDateTime(ServiceConversions.toGMTCalendar(ezeProgram, (TimestampValue) value));
				break;
			case 20:
				try
				{
					byte[] bytes = ((BlobItem) value).getValue().getBytes();
					text = DatatypeConverter.printBase64Binary(bytes);
				}
				catch (IOException e)
				{
					// A blob that cannot be read raises EGL0121E, naming the failing value.
					String errorMessage = JavartUtil.errorMessage(ezeProgram, "EGL0121E", new Object[] { value.name() });
					throw new JavartException("EGL0121E", errorMessage);
				}
				break;
			case 23:
				// Interval values are written as xsd duration strings produced by
				// DurationConversions.
				text = DurationConversions.toDuration(ezeProgram, (MonthIntervalValue) value);
				break;
			case 24:
				text = DurationConversions.toDuration(ezeProgram, (SecondIntervalValue) value);
				break;
			case 25:
				text = DatatypeConverter.printBoolean(((BooleanValue) value).getValue());
				break;
			default:
				break;
		}

		// The text node is created from the owner document of the parent element, so it can be
		// appended to an attribute, a child element or the parent itself.
		Text textNode = element.getOwnerDocument().createTextNode(text);
		valueItem.appendChild(textNode);
	}

	private void convertConsoleField(Element element, EzeConsoleField field, String name)
		throws JavartException
	{
		// Constant console fields produce no output at all.
		if ( field.isConstant())
		{
			return;
		}		
		
		Node valueItem;

		if (isAttribute(name))
		{
			// Console fields always use the empty namespace, unlike convertValue, which looks up
			// the field namespace.
			valueItem = XMLUtils.createAttribute(element, new QName("", getAttributeNameWithPrefix(name)));
		}
		else if (isSimpleContent())
		{
		    valueItem = element;
		}
		else
		{
			valueItem = XMLUtils.createElement(element, new QName("", getFieldNameWithPrefix(name)));
		}
		String text = field.getValue();
		Text textNode = element.getOwnerDocument().createTextNode(text);
		valueItem.appendChild(textNode);
	}

	/**
	 * Creates a nil xml element
	 */
	private Element createNilElement(Node node, QName name)
	{
		Element item = XMLUtils.createElement(node, name);
		// The xsi prefix is registered as well, so the XML Schema instance namespace is declared
		// when namespaces are added to the root element.
		item.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:nil", "true");
		addNamespacePrefixPair("http://www.w3.org/2001/XMLSchema-instance", "xsi");
		return item;
	}
}
