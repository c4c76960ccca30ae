package com.ibm.javart.calls.bidi.parser;

import com.ibm.etools.egl.bidi.engine.BidiFlagSet;

/**
 * One side (Client or Server) of a bidi conversion table (a System element): the kind of system
 * (Intel, Unix, EBCDIC), its code page and the bidi attributes of its text.
 */
public class BidiSystemProperties {

	private String type;
	private String codePage;
	private BidiFlagSet flags;

	/**
	 * Values come straight from the XML. An absent type or codePage attribute arrives as an empty
	 * string, not null.
	 */
	BidiSystemProperties(String type, String codePage, BidiFlagSet flags) {
		this.type = type;
		this.codePage = codePage;
		this.flags = flags;
	}

	public String getType() {
		return type;
	}

	public String getCodePage() {
		return codePage;
	}

	public BidiFlagSet getBidiFlagSet() {
		return flags;
	}
}
