package com.ibm.javart.services;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a binding file (&lt;name&gt;-bnd.xml, loaded from the class path by ServiceBinder). The
 * format (namespaces and prefixes are ignored, element and attribute names are matched without
 * regard to case):
 *
 * <pre>
 * &lt;deployment webserviceRuntime="JAXWS" onWebsphere="false"&gt;     (both optional)
 *   &lt;bindings&gt;
 *     &lt;eglBinding name="orders" serviceName="pkg.OrderService" alias=""&gt;
 *       &lt;protocol.local/&gt;                                        (one protocol element)
 *     &lt;/eglBinding&gt;
 *     &lt;webBinding name="quotes" interface="pkg.QuoteIF" wsdlLocation="quote.wsdl"
 *         wsdlService="QuoteService" wsdlPort="QuotePort" uri="http://host/quote"
 *         soapLevel="SOAP11"/&gt;
 *     &lt;restBinding name="weather" baseURI="http://host/weather"/&gt;
 *     &lt;nativeBinding name="srvpgm"&gt;&lt;protocol.ref ref="i5"/&gt;&lt;/nativeBinding&gt;
 *   &lt;/bindings&gt;
 *   &lt;protocols&gt;                                                  (named protocols)
 *     &lt;protocol.java400 name="i5" location="SYS1" library="LIB" conversionTable="CSOE037"
 *         userID="" password=""/&gt;
 *   &lt;/protocols&gt;
 * &lt;/deployment&gt;
 * </pre>
 *
 * The protocol elements and their attributes: protocol.local; protocol.ref (ref);
 * protocol.tcpip (location, serverID); protocol.cicseci (conversionTable, ctgLocation, ctgPort,
 * location, serverID); protocol.cicsssl (the same plus ctgKeyStore, ctgKeyStorePassword);
 * protocol.cicsj2c (conversionTable, location); protocol.java400 (conversionTable, library,
 * location, userID, password); protocol.java400j2c (the same plus currentLibrary). Any protocol
 * may carry a name. The bindings and protocols sections may be left out, their children written
 * directly under the root; "baseUrl" is accepted for restBinding's "baseURI".
 */
public class BindXMLParser {

	public BindXMLParser() {
	}

	/** Fills bindings from the file's content and returns it. */
	public RuntimeBindings parse(RuntimeBindings bindings, InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		try {
			// With DOCTYPE declarations forbidden, a file that has one fails to parse. A parser
			// that rejects the feature throws, and parsing goes on without it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// not supported by this parser; the file is ours anyway
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc;
		try {
			doc = builder.parse(is);
		} finally {
			// The stream is closed even when parsing throws, so callers must not reuse it.
			is.close();
		}
		Element root = doc.getDocumentElement();
		String runtime = attr(root, "webserviceRuntime");
		// An absent or empty attribute keeps whatever runtime the bindings already hold.
		if (runtime != null && runtime.length() > 0) {
			bindings.setWebserviceRuntime(runtime);
		}
		// Only "true", in any case, changes the setting. An absent or other value never resets it
		// to false.
		if ("true".equalsIgnoreCase(attr(root, "onWebsphere"))) {
			bindings.setOnWebsphere(true);
		}
		readChildren(bindings, root);
		return bindings;
	}

	private void readChildren(RuntimeBindings bindings, Element parent) throws Exception {
		List children = elements(parent);
		for (int i = 0; i < children.size(); i++) {
			Element e = (Element) children.get(i);
			String n = name(e);
			// Recursing lets both sections be left out or nested, and keeps the file's order of
			// additions.
			if (n.equals("bindings") || n.equals("protocols")) {
				readChildren(bindings, e);
			} else if (n.equals("eglbinding")) {
				bindings.addBinding(new EGLBinding(attr(e, "name"), attr(e, "serviceName"), attr(e, "alias"),
						childProtocol(e)));
			} else if (n.equals("nativebinding")) {
				bindings.addBinding(new NativeBinding(attr(e, "name"), childProtocol(e)));
			} else if (n.equals("webbinding")) {
				bindings.addBinding(new WebBinding(attr(e, "name"), attr(e, "interface"), attr(e, "wsdlLocation"),
						attr(e, "wsdlService"), attr(e, "wsdlPort"), attr(e, "uri"), attr(e, "soapLevel")));
			} else if (n.equals("restbinding")) {
				String base = attr(e, "baseURI");
				// Only a missing baseURI falls back to baseUrl. An empty baseURI wins over
				// baseUrl.
				if (base == null) {
					base = attr(e, "baseUrl");
				}
				bindings.addBinding(new RestBinding(attr(e, "name"), base));
			} else if (n.startsWith("protocol.")) {
				bindings.addProtocol(protocol(e));
			}
			// anything else (documentation, include...) is not for the run time
		}
	}

	/**
	 * Only the first protocol child is used, and any later ones are ignored. With no name
	 * attribute, the message reads "the binding null has no protocol".
	 */
	private Protocol childProtocol(Element binding) throws Exception {
		List children = elements(binding);
		for (int i = 0; i < children.size(); i++) {
			Element e = (Element) children.get(i);
			if (name(e).startsWith("protocol.")) {
				return protocol(e);
			}
		}
		throw new Exception("the binding " + attr(binding, "name") + " has no protocol");
	}

	private Protocol protocol(Element e) throws Exception {
		// name() is already lower case, so "protocol.Java400" gives "java400".
		String kind = name(e).substring("protocol.".length());
		String name = attr(e, "name");
		if (kind.equals("ref")) {
			return new ProtocolRef(name, attr(e, "ref"));
		} else if (kind.equals("local")) {
			return new ProtocolLocal(name);
		} else if (kind.equals("tcpip")) {
			return new ProtocolTCPIP(name, attr(e, "location"), attr(e, "serverID"));
		} else if (kind.equals("cicseci")) {
			return new ProtocolCICSECI(name, attr(e, "conversionTable"), attr(e, "ctgLocation"),
					attr(e, "ctgPort"), attr(e, "location"), attr(e, "serverID"));
		} else if (kind.equals("cicsssl")) {
			return new ProtocolCICSSSL(name, attr(e, "conversionTable"), attr(e, "ctgLocation"),
					attr(e, "ctgPort"), attr(e, "location"), attr(e, "serverID"), attr(e, "ctgKeyStore"),
					attr(e, "ctgKeyStorePassword"));
		} else if (kind.equals("cicsj2c")) {
			return new ProtocolCICSJ2C(name, attr(e, "conversionTable"), attr(e, "location"));
		} else if (kind.equals("java400")) {
			return new ProtocolJAVA400(name, attr(e, "conversionTable"), attr(e, "library"),
					attr(e, "location"), attr(e, "userID"), attr(e, "password"));
		} else if (kind.equals("java400j2c")) {
			return new ProtocolJAVA400J2C(name, attr(e, "conversionTable"), attr(e, "library"),
					attr(e, "location"), attr(e, "userID"), attr(e, "password"), attr(e, "currentLibrary"));
		}
		// The node name keeps its prefix and case, so the message shows the element as written.
		throw new Exception("unknown protocol " + e.getNodeName());
	}

	/** The element's local name in lower case. */
	private static String name(Element e) {
		// getLocalName is null for nodes built without namespace support. The fallback strips the
		// prefix by hand, so "b:eglBinding" becomes "eglBinding" and is returned as "eglbinding".
		String n = e.getLocalName();
		if (n == null) {
			n = e.getNodeName();
			int colon = n.indexOf(':');
			if (colon >= 0) {
				n = n.substring(colon + 1);
			}
		}
		return n.toLowerCase();
	}

	private static List elements(Element parent) {
		List list = new ArrayList();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Only direct element children are kept, so text and comments between them are
			// skipped.
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add(nodes.item(i));
			}
		}
		return list;
	}

	/** The attribute's value (null when absent), whatever the case of its name. */
	private static String attr(Element e, String attrName) {
		org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			// Prefixes are ignored. When two attributes differ only by case or prefix, the first
			// in the map wins.
			String n = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
			if (n.equalsIgnoreCase(attrName)) {
				return a.getNodeValue();
			}
		}
		return null;
	}
}
