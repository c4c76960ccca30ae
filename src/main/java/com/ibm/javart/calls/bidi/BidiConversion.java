package com.ibm.javart.calls.bidi;

import com.ibm.etools.egl.bidi.engine.ArabicOptionSet;
import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.etools.egl.bidi.engine.BidiText;
import com.ibm.etools.egl.bidi.engine.BidiTransform;
import com.ibm.javart.calls.bidi.parser.BidiConvProperties;
import com.ibm.javart.calls.bidi.parser.BidiSystemProperties;
import com.ibm.javart.calls.bidi.parser.BidiXMLParser;

import java.util.HashMap;

/**
 * The conversion of bidi (Arabic, Hebrew) text between this side and a remote one: Java holds it
 * in logical (implicit) left-to-right order; a remote system of a bidi code page in visual order
 * (the order it is shown in), as bidi conversion tables (see BidiXMLParser) describe it. The
 * tables read are kept by name.
 */
public class BidiConversion {

	/** Local text: implicit, left to right. */
	private static final BidiFlagSet LOCAL = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR);

	/** Remote text when no table says otherwise: visual, left to right. */
	private static final BidiFlagSet REMOTE = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR);

	/**
	 * The cache is a raw map keyed by trimmed table name. Every access synchronizes on the map
	 * itself.
	 */
	private static final HashMap tables = new HashMap();

	private BidiConversion() {
	}

	/**
	 * The bidi conversion table of the name, read the first time it is asked for.
	 *
	 * @throws Exception if the table cannot be found or read
	 */
	public static BidiConversionTable getTable(String name) throws Exception {
		// Trimming lets " T" and "T" share one entry. Case is not folded, so "t" and "T" are read
		// separately.
		String key = name.trim();
		synchronized (tables) {
			BidiConversionTable table = (BidiConversionTable) tables.get(key);
			if (table == null) {
				// The read runs under the lock, so a slow read holds up every other lookup. A read
				// that throws caches nothing, and the next call tries again.
				table = readTable(key);
				tables.put(key, table);
			}
			return table;
		}
	}

	private static BidiConversionTable readTable(String name) throws Exception {
		BidiXMLParser parser = new BidiXMLParser(name);
		BidiConvProperties options = parser.getConversionOptions();
		BidiSystemProperties client = parser.getSystemProperties("Client");
		BidiSystemProperties server = parser.getSystemProperties("Server");
		// A table must define both sides; there is no default for either.
		if (client == null || server == null) {
			throw new Exception("Bidi conversion table " + name + " needs a Client and a Server system");
		}
		BidiConversionTable table = new BidiConversionTable();
		// Both sides take word break and round trip from the same options and differ only in their
		// flags.
		table.setClientBidiTransform(transform(client, options));
		table.setServerSystemType(systemType(server.getType()));
		table.setServerCodePage(server.getCodePage());
		table.setServerBidiTransform(transform(server, options));
		table.setArabicOptionSet(options.getArabicOptions());
		table.setNumericSwappingConfigured(options.isNumericSwappingOn());
		return table;
	}

	private static BidiTransform transform(BidiSystemProperties system, BidiConvProperties options) {
		BidiTransform transform = new BidiTransform();
		transform.wordBreak = options.isWordBreakOn();
		transform.roundTrip = options.isRoundTripOn();
		transform.flags = system.getBidiFlagSet();
		return transform;
	}

	/**
	 * 0 EBCDIC, 1 Intel, 2 UNIX.
	 */
	private static int systemType(String type) {
		// Matching ignores case. A null, missing or unknown type counts as 0 (EBCDIC).
		if ("Intel".equalsIgnoreCase(type))
			return 1;
		if ("Unix".equalsIgnoreCase(type))
			return 2;
		return 0;
	}

	/**
	 * The Arabic shaping options of text forms and console windows: lam-alef ligatures and seen
	 * tails both kept (a new set each time, for the caller to change).
	 */
	public static ArabicOptionSet getDefaultArabicOptionSetForForms() {
		ArabicOptionSet options = new ArabicOptionSet();
		options.lamAlefLigatures = true;
		options.seenTails = true;
		return options;
	}

	/**
	 * Puts local text into the order of the remote system whose encoding is given.
	 */
	public static String toRemoteOrder(String text, String encoding) {
		// Null and empty text are returned as they are.
		if (text == null || text.length() == 0) {
			return text;
		}
		// Conversion always uses the fixed LOCAL and REMOTE attributes; no conversion table is
		// consulted.
		return new BidiText(LOCAL, text).transform(REMOTE).toString();
	}

	/**
	 * Puts text of the remote system whose encoding is given into local (logical) order.
	 */
	public static String toLocalOrder(String text, String encoding) {
		if (text == null || text.length() == 0) {
			return text;
		}
		// This is the reverse of toRemoteOrder, with the same fixed attributes.
		return new BidiText(REMOTE, text).transform(LOCAL).toString();
	}
}
