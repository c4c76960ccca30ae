package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Platform;

import java.io.Serializable;

/**
 * The data format of the arguments of a call to a remote program: the byte order of numbers,
 * the character encoding of text, and the other properties a conversion table stands for (see
 * CallerUtil.getConversionAttrs). apply puts them on the buffer the arguments are stored in.
 *
 * <p>Byte orders: 1 high byte first (host, EBCDIC), 2 low byte first (Intel), 3 high byte first
 * (UNIX, ASCII). A null encoding means the local code page.
 */
public class ConversionAttributeSet implements Serializable {
	private static final long serialVersionUID = 70L;

	public byte byteOrder;
	public String encoding;
	public boolean isAscii;
	public boolean isBidi;
	public boolean isUnicode;
	public boolean isIeeeFloat;
	/** True for the layout Java programs exchange, false for that of COBOL and other host programs. */
	public boolean eglJavaFormat;

	/**
	 * The local format: what a buffer has when nothing is converted.
	 */
	public ConversionAttributeSet() {
		// The default byte order is 1, high byte first.
		byteOrder = 1;
		encoding = null;
		// Only the text type depends on the platform. The other defaults are fixed.
		isAscii = Platform.IS_ASCII;
		isBidi = false;
		isUnicode = false;
		isIeeeFloat = true;
		eglJavaFormat = true;
	}

	/**
	 * All seven fields are replaced together, and no value is checked, including byteOrder.
	 */
	public void setConversion(byte byteOrder, String encoding, boolean isAscii, boolean isBidi,
			boolean isUnicode, boolean isIeeeFloat, boolean eglJavaFormat) {
		this.byteOrder = byteOrder;
		this.encoding = encoding;
		this.isAscii = isAscii;
		this.isBidi = isBidi;
		this.isUnicode = isUnicode;
		this.isIeeeFloat = isIeeeFloat;
		this.eglJavaFormat = eglJavaFormat;
	}

	/**
	 * Gives the buffer this data format.
	 */
	public void apply(ByteStorage buffer) {
		// eglJavaFormat is not part of setConversion, so it has to be set on the buffer
		// separately.
		buffer.setConversion(byteOrder, encoding, isAscii, isBidi, isUnicode, isIeeeFloat);
		buffer.setEglJavaFormat(eglJavaFormat);
	}

}
