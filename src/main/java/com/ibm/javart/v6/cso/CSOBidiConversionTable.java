package com.ibm.javart.v6.cso;

import com.ibm.etools.egl.bidi.engine.ArabicOptionSet;
import com.ibm.etools.egl.bidi.engine.BidiTransform;

/**
 * A bidi conversion table as CSOBctReader reads it: for the client (this side) and the server
 * (the called side) the kind of system (0 EBCDIC, 1 Intel, 2 UNIX, -1 unknown), the code page and
 * the transform that gives text that side's order and form, with the Arabic options.
 */
public class CSOBidiConversionTable {

	private String conversionTableName;
	private int clientSystemType;
	private String clientCodePage;
	private BidiTransform clientBidiTransform;
	private int serverSystemType;
	private String serverCodePage;
	private BidiTransform serverBidiTransform;
	private ArabicOptionSet arabicOptionSet;

	/**
	 * All fields start null or 0. A system type that was never set reads as 0, the same value
	 * CSOBctReader uses for EBCDIC.
	 */
	public CSOBidiConversionTable() {
	}

	public String getConversionTableName() {
		return conversionTableName;
	}

	/**
	 * CSOBctReader stores the name trimmed and then passes it to the XML parser as the table to
	 * load.
	 */
	public void setConversionTableName(String name) {
		conversionTableName = name;
	}

	public void setClientSystemType(int type) {
		clientSystemType = type;
	}

	public void setClientCodePage(String codePage) {
		clientCodePage = codePage;
	}

	public BidiTransform getClientBidiTransform() {
		return clientBidiTransform;
	}

	public void setClientBidiTransform(BidiTransform transform) {
		clientBidiTransform = transform;
	}

	/**
	 * A value of -1 means the table named a system other than Intel, Unix or EBCDIC.
	 */
	public int getServerSystemType() {
		return serverSystemType;
	}

	public void setServerSystemType(int type) {
		serverSystemType = type;
	}

	public String getServerCodePage() {
		return serverCodePage;
	}

	public void setServerCodePage(String codePage) {
		serverCodePage = codePage;
	}

	public BidiTransform getServerBidiTransform() {
		return serverBidiTransform;
	}

	public void setServerBidiTransform(BidiTransform transform) {
		serverBidiTransform = transform;
	}

	public void setArabicOptionSet(ArabicOptionSet options) {
		arabicOptionSet = options;
	}
}
