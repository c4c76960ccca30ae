package com.ibm.javart.calls.bidi.parser;

import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.javart.DebugSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a bidi conversion table: the XML file &lt;name&gt;.bct (the name as given if it ends
 * with .bct), from the class path or else the file system:
 *
 * <pre>
 * &lt;BidiConversionTable&gt;
 *   &lt;ConversionOptions wordBreak="yes" roundTrip="yes" numericSwapping="no" lamAlef="yes" seenTails="yes"/&gt;
 *   &lt;System name="Client" type="Intel" codePage="Cp1256" textType="implicit" orientation="ltr"
 *           symmetricSwapping="yes" text="nominal" numerals="nominal"/&gt;
 *   &lt;System name="Server" type="EBCDIC" codePage="Cp420" textType="visual" orientation="ltr"
 *           symmetricSwapping="no" text="shaped" numerals="nominal"/&gt;
 * &lt;/BidiConversionTable&gt;
 * </pre>
 *
 * Attributes left out take the values of BidiFlagSet's defaults (implicit, ltr, swapped,
 * nominal) and "no" for the options.
 */
public class BidiXMLParser {

	private BidiConvProperties conversionOptions;
	private HashMap systems = new HashMap();

	public BidiXMLParser(String tableName) throws Exception {
		String name = tableName.trim();
		// The suffix check ignores case: "T.BCT" is kept as it is, and "T" becomes "T.bct".
		if (!name.toLowerCase().endsWith(".bct")) {
			name = name + ".bct";
		}
		// The class path is tried first. Only when the resource is not found there is the name
		// taken as a file path, relative to the working directory.
		InputStream in = DebugSupport.classLoader.getResourceAsStream(name);
		if (in == null) {
			File file = new File(name);
			if (!file.exists()) {
				throw new FileNotFoundException("Bidi conversion table " + name + " not found");
			}
			in = new FileInputStream(file);
		}
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references stay unexpanded in the parsed document.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(in);
		} finally {
			// The stream is closed whether parsing succeeds or throws.
			in.close();
		}
		Element root = doc.getDocumentElement();
		NodeList options = root.getElementsByTagName("ConversionOptions");
		// Only the first ConversionOptions element counts. With none, every option is "no".
		Element opt = options.getLength() > 0 ? (Element) options.item(0) : null;
		conversionOptions = new BidiConvProperties(yes(opt, "wordBreak"), yes(opt, "roundTrip"),
			yes(opt, "numericSwapping"), yes(opt, "lamAlef"), yes(opt, "seenTails"));
		// getElementsByTagName searches all descendants, not only direct children.
		NodeList list = root.getElementsByTagName("System");
		for (int i = 0; i < list.getLength(); i++) {
			Element sys = (Element) list.item(i);
			BidiFlagSet flags = new BidiFlagSet();
			// An attribute switches a flag only on the exact word, in any case. For example,
			// orientation "RTL" gives rtl, while "right" or a missing attribute gives ltr.
			flags.setOneFlag("visual".equalsIgnoreCase(sys.getAttribute("textType")) ? BidiFlag.TYPE_VISUAL : BidiFlag.TYPE_IMPLICIT);
			flags.setOneFlag("rtl".equalsIgnoreCase(sys.getAttribute("orientation")) ? BidiFlag.ORIENTATION_RTL : BidiFlag.ORIENTATION_LTR);
			flags.setOneFlag("no".equalsIgnoreCase(sys.getAttribute("symmetricSwapping")) ? BidiFlag.SWAP_NO : BidiFlag.SWAP_YES);
			flags.setOneFlag("shaped".equalsIgnoreCase(sys.getAttribute("text")) ? BidiFlag.TEXT_SHAPED : BidiFlag.TEXT_NOMINAL);
			flags.setOneFlag("national".equalsIgnoreCase(sys.getAttribute("numerals")) ? BidiFlag.NUMERALS_NATIONAL : BidiFlag.NUMERALS_NOMINAL);
			// Names are stored in lower case. A later System with the same name replaces an
			// earlier one, and a System with no name is stored under "".
			systems.put(sys.getAttribute("name").toLowerCase(),
				new BidiSystemProperties(sys.getAttribute("type"), sys.getAttribute("codePage"), flags));
		}
	}

	private static boolean yes(Element element, String attribute) {
		return element != null && "yes".equalsIgnoreCase(element.getAttribute(attribute));
	}

	public BidiConvProperties getConversionOptions() {
		return conversionOptions;
	}

	/**
	 * The side of the table with the name (Client or Server), or null if the table has none.
	 */
	public BidiSystemProperties getSystemProperties(String systemName) {
		// Lookup ignores case, to match the lower-case keys.
		return (BidiSystemProperties) systems.get(systemName.toLowerCase());
	}
}
