package com.ibm.javart.calls.bidi;

import com.ibm.etools.egl.bidi.engine.ArabicOptionSet;
import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.etools.egl.bidi.engine.BidiTransform;

import java.io.Serializable;

/**
 * A bidi conversion table: how bidi text is held on the client (this side) and on the server
 * (the remote side): the transform (bidi attributes, word break, round trip) of each side, the
 * kind of system (0 EBCDIC, 1 Intel, 2 UNIX) and the code page of the server, with the Arabic
 * options and whether numerals are swapped.
 */
public class BidiConversionTable implements Serializable {
	private static final long serialVersionUID = 70L;

	private int serverSystemType;
	private String serverCodePage;
	private BidiTransform clientBidiTransform;
	private BidiTransform serverBidiTransform;
	private ArabicOptionSet arabicOptionSet;
	private boolean numericSwappingConfigured;

	public BidiConversionTable() {
	}

	/**
	 * A copy that can be changed without changing this table.
	 */
	public BidiConversionTable copy() {
		// The code page is shared because Strings are immutable. The transforms and their flag
		// sets get new objects, so changing the copy leaves this table alone.
		BidiConversionTable copy = new BidiConversionTable();
		copy.serverSystemType = serverSystemType;
		copy.serverCodePage = serverCodePage;
		copy.clientBidiTransform = copyOf(clientBidiTransform);
		copy.serverBidiTransform = copyOf(serverBidiTransform);
		copy.arabicOptionSet = arabicOptionSet == null ? null : new ArabicOptionSet(arabicOptionSet);
		copy.numericSwappingConfigured = numericSwappingConfigured;
		return copy;
	}

	private static BidiTransform copyOf(BidiTransform t) {
		if (t == null) {
			return null;
		}
		BidiTransform c = new BidiTransform();
		// BidiFlagSet is mutable through setOneFlag, so sharing it would let changes in the copy
		// leak back into this table.
		c.flags = copyOf(t.flags);
		c.wordBreak = t.wordBreak;
		c.roundTrip = t.roundTrip;
		// The marker settings are copied even though readTable never sets them.
		c.removeMarkers = t.removeMarkers;
		c.insertMarkers = t.insertMarkers;
		return c;
	}

	private static BidiFlagSet copyOf(BidiFlagSet f) {
		if (f == null) {
			return null;
		}
		// Only these five attributes carry over to the copy.
		return new BidiFlagSet(f.getType(), f.getOrientation(), f.getSwap(), f.getText(), f.getNumerals());
	}

	public int getServerSystemType() {
		return serverSystemType;
	}

	/**
	 * Package-private: only code in the bidi package sets the server type and code page.
	 */
	void setServerSystemType(int type) {
		serverSystemType = type;
	}

	public String getServerCodePage() {
		return serverCodePage;
	}

	void setServerCodePage(String codePage) {
		serverCodePage = codePage;
	}

	public void setClientBidiTransform(BidiTransform transform) {
		clientBidiTransform = transform;
	}

	/**
	 * This may return null. Unlike the client side, no transform is created here.
	 */
	public BidiTransform getServerBidiTransform() {
		return serverBidiTransform;
	}

	public void setServerBidiTransform(BidiTransform transform) {
		serverBidiTransform = transform;
	}

	/**
	 * The bidi attributes of the client's text (those of its transform).
	 */
	public BidiFlagSet getClientBidiFlagSet() {
		// A getter that can change the table: one with no client transform gets a new, empty one
		// here.
		if (clientBidiTransform == null) {
			clientBidiTransform = new BidiTransform();
		}
		return clientBidiTransform.flags;
	}

	public void setClientBidiFlagSet(BidiFlagSet flags) {
		if (clientBidiTransform == null) {
			clientBidiTransform = new BidiTransform();
		}
		clientBidiTransform.flags = flags;
	}

	public void setServerBidiFlagSet(BidiFlagSet flags) {
		if (serverBidiTransform == null) {
			serverBidiTransform = new BidiTransform();
		}
		serverBidiTransform.flags = flags;
	}

	public void setArabicOptionSet(ArabicOptionSet options) {
		arabicOptionSet = options;
	}

	/**
	 * Whether the client swaps symmetric characters (brackets) in right-to-left text.
	 */
	public boolean isSymmetricSwappingConfigured() {
		// Only the client's swap setting counts; the server's is not consulted.
		return getClientBidiFlagSet().getSwap() == BidiFlag.SWAP_YES;
	}

	public boolean isNumericSwappingConfigured() {
		return numericSwappingConfigured;
	}

	public void setNumericSwappingConfigured(boolean swapping) {
		numericSwappingConfigured = swapping;
	}
}
