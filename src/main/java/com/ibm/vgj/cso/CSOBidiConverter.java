package com.ibm.vgj.cso;

import com.ibm.etools.egl.bidi.engine.extension.BidiAttribute;
import com.ibm.vgj.cso.bidi.bidiOrder_Shape;

import java.util.Hashtable;

public class CSOBidiConverter {

	// key is conversion table name, value is the CTBReader instance
	private static Hashtable readers = new Hashtable();

	private static boolean bidiTrace = false;


	private static final BidiAttribute getBidiAttribute(String attrString)
	{
		BidiAttribute attr = new BidiAttribute();

		// Expects at least eight characters; index 2 is never read. The first character sets two
		// flags: '1' or '3' turns bit 512 on, and '2' or '3' turns bit 1048576 off, so '3' does
		// both.
		if (attrString.charAt(0) == '1' || attrString.charAt(0) == '3')
			attr.setAttribute(512L, 512L);
		else
			attr.setAttribute(512L, 0L);

		if (attrString.charAt(0) == '2' || attrString.charAt(0) == '3')
			attr.setAttribute(1048576L, 0L);
		else
			attr.setAttribute(1048576L, 1048576L);

		// For this and the following positions, a character outside the listed values leaves those
		// bits as the new BidiAttribute set them.
		if (attrString.charAt(1) == '0')
			attr.setAttribute(16777216L, 0L);
		else if (attrString.charAt(1) == '1')
			attr.setAttribute(16777216L, 16777216L);

		if (attrString.charAt(3) == '0')
			attr.setAttribute(196608L, 0L);
		else if (attrString.charAt(3) == '1')
			attr.setAttribute(196608L, 65536L);
		else if (attrString.charAt(3) == '2')
			attr.setAttribute(196608L, 131072L);
		else if (attrString.charAt(3) == '3')
			attr.setAttribute(196608L, 196608L);


		if (attrString.charAt(4) == '0')
			attr.setAttribute(12288L, 0L);
		else if (attrString.charAt(4) == '2')
			attr.setAttribute(12288L, 8192L);
		else if (attrString.charAt(4) == '3')
			attr.setAttribute(12288L, 12288L);

		if (attrString.charAt(5) == '0')
			attr.setAttribute(256L, 0L);
		else if (attrString.charAt(5) == '1')
			attr.setAttribute(256L, 256L);

		// Compares everything from index 6 to the end, so only an attribute string exactly eight
		// characters long can match these two-digit codes.
		if (attrString.substring(6).equals("00"))
			attr.setAttribute(255L, 0L);
		else if (attrString.substring(6).equals("10"))
			attr.setAttribute(255L, 16L);
		else if (attrString.substring(6).equals("11"))
			attr.setAttribute(255L, 17L);
		else if (attrString.substring(6).equals("12"))
			attr.setAttribute(255L, 18L);
		else if (attrString.substring(6).equals("13"))
			attr.setAttribute(255L, 19L);
		else if (attrString.substring(6).equals("14"))
			attr.setAttribute(255L, 20L);

		return attr;
	}



	/**
	 * Return the Java value which corresponds to the remote system's ASCII
	 * encoding & byte ordering.
	 *
	 * @param convTable name of the conversion table for this encoding.
	 *
	 * @return an integer encoding attribute, or -1 if it is unknown.
	 */
	public static final int getByteOrder(String convTable) {

		try {

			// For convTable, retrieve a CSOCtbReader.
			CSOCtbReader reader = getCtbReader(convTable);

			// Maps the remote ASCII flag to an encoding value: '0' gives 2, '1' gives 0, '2' gives
			// 1, and any other flag gives -1.
			switch (reader.getRemoteAsciiFlag()) {

				case '0':
					return 2;

				case '1':
					return 0;

				case '2':
					return 1;

				default:
					break;
			}
			return -1;

		} catch (CSOException csoe) {
			return -1;
		}
	}

	/**
	 * Returns the code page and endian variations from the convTable.
	 *
	 * @param convTable Name of the conversion table for this encoding.
	 * @return the code page
	 */
	public static final String getCodePage(String convTable) {

		try {
			// For convTable, retrieve a CSOCtbReader.
			CSOCtbReader reader = getCtbReader(convTable);

					// Builds the encoding string that the private getters parse back with indexOf
					// on the "LCP=", "RCP=", "RAF=", "RATTR=" and "LATTR=" tags, so keep these
					// tags and field widths in step with them. The remote attributes come from
					// characters 4 to 12 of the rest and the local ones from 12 to 20.
					return "CSOBIDI  NAME=" + reader.getName() + " " +
							"LAF=" + reader.getLocalAsciiFlag() + " " +
							"LCP=" + reader.getLocalCodePage() + " " +
							"RAF=" + reader.getRemoteAsciiFlag() + " " +
							"RCP=" + reader.getRemoteCodePage() + " " +
							"RATTR=" + reader.getTheRest().substring(4, 12) + " " +
							"LATTR=" + reader.getTheRest().substring(12, 20) + " ";
		}
		catch (CSOException csoe) {
			// On failure this returns "???". Passing that string to toBytes or toString would fail
			// when it is parsed, because none of the tags are present.
			System.out.println("CSOException: " + csoe.getMessage());
			return "???";
		}
	}



	/**
	 * Return an CSOCtbReader instance for the specified conversion table name.
	 *
	 * @return the cached or newly created reader for the conversion table.
	 */
	public static final CSOCtbReader getCtbReader(String convTable) throws CSOException {

		// The cache is keyed by table name and is never cleared. Hashtable makes each get and put
		// atomic, but two threads can both miss and each build a reader; the later put wins.
		CSOCtbReader reader = (CSOCtbReader) readers.get(convTable);
		if (reader == null) {
			if (bidiTrace) 	System.out.println("CtbReader: ctb=" + convTable);
			reader = new CSOCtbReader(convTable);
			if (bidiTrace) reader.traceContents();
			readers.put(convTable, reader);
		}

		return reader;
	}



	/**
	 * Return the local device's BiDi encoding attributes
	 */
	private static final BidiAttribute getLocalBidiAttribute(String enc)
	{
		int index = enc.indexOf("LATTR=");
		// Takes the eight characters after the tag. If the tag is missing, indexOf returns -1 and
		// this reads characters 5 to 13 of the string instead.
		String attrString = enc.substring(index + 6, index + 14);

		return getBidiAttribute(attrString);
	}


	/**
	 * Return the local machine's BiDi Code Page
	 */
	private static final String getLocalCodePage(String enc)
	{
		int index = enc.indexOf("LCP=");

		// Parses the four characters after the tag and prints them as an integer, which drops
		// leading zeros; "0420" becomes "420". Non-digits throw NumberFormatException.
		return String.valueOf(Integer.valueOf(enc.substring(index + 4, index + 8)).intValue());
	}


	/**
	 * Return the remote device's ASCII-related encoding attributes.
	 *
	 * @return a character encoding.
	 */
	private static final char getRemoteAsciiFlag(String enc) {

		return enc.charAt(enc.indexOf("RAF=") + 4);
	}


	/**
	 * Return the remote device's BiDi encoding attributes
	 */
	private static final BidiAttribute getRemoteBidiAttribute(String enc)
	{
		int index = enc.indexOf("RATTR=");
		String attrString = enc.substring(index + 6, index + 14);

		return getBidiAttribute(attrString);
	}


	/**
	 * Return the remote machine's BiDi Code Page
	 */
	public static final String getRemoteCodePage(String enc)
	{
		int index = enc.indexOf("RCP=");

		return String.valueOf(Integer.valueOf(enc.substring(index + 4, index + 8)).intValue());
	}


	/**
	 * Return true if the remote encoding is ASCII.
	 *
	 * @param enc encoding to evaluate.
	 *
	 * @return an boolean value.
	 */
	public static final boolean isASCIIEncoding(String enc) {

		char encoding = getRemoteAsciiFlag(enc);
		// A flag of '1' or '2' means ASCII, and '0' or any other flag means not ASCII.
		if (encoding == '1' || encoding == '2')
			return true;

		return false;
	}


	/**
	 * Return true if the encoding is is big-endian.
	 *
	 * @param enc encoding to evaluate.
	 *
	 * @return an boolean value.
	 */
	public static final boolean isBigEndian(String enc) {

		char encoding = getRemoteAsciiFlag(enc);
		// A flag of '0' or '2' means big-endian, so '2' is both ASCII and big-endian.
		if (encoding == '0' || encoding == '2')
			return true;

		return false;

	}


	/**
	 * Return a byte array which corresponds to the input argument.
	 */
	public static final byte[] toBytes(String srcString, String encoding) {

		// Encode the original string with the platform's default charset
		byte[] srcBytes = srcString.getBytes();

		BidiAttribute localAttr = getLocalBidiAttribute(encoding);
		BidiAttribute remoteAttr = getRemoteBidiAttribute(encoding);
		String localCp = getLocalCodePage(encoding);
		String remoteCp = getRemoteCodePage(encoding);

		if (bidiTrace)
		{
			System.out.println("Converting from local to remote: " + "\"" + encoding + "\"");
			System.out.println("Bytes before the conversion");
			trace(srcBytes);
		}

		// Convert to remote bidi shape and order
		new bidiOrder_Shape().Order_Shape(localCp, remoteCp, localAttr, remoteAttr, srcBytes);

		if (bidiTrace)
		{
			System.out.println("Bytes after the conversion");
			trace(srcBytes);
		}

		return srcBytes;
	}


	/**
	 * Return a String which corresponds to the input argument.
	 */
	public static final String toString(byte[] srcBytes, int offset, int length, String encoding) {

		BidiAttribute localAttr = getLocalBidiAttribute(encoding);
		BidiAttribute remoteAttr = getRemoteBidiAttribute(encoding);
		String localCp = getLocalCodePage(encoding);
		String remoteCp = getRemoteCodePage(encoding);

		// Make a copy so as not to disturb the original Bidi text
		byte[] bidiBytes = new byte[length];
		System.arraycopy(srcBytes, offset, bidiBytes, 0, length);

		if (bidiTrace)
		{
			System.out.println("Converting from remote to local: " + "\"" + encoding + "\"");
			System.out.println("Bytes before the conversion");
			trace(bidiBytes);
		}

		// Convert from remote bidi special shape and order of field data to
		// local machine's.
		new bidiOrder_Shape().Order_Shape(remoteCp, localCp, remoteAttr, localAttr, bidiBytes);

		if (bidiTrace)
		{
			System.out.println("Bytes after the conversion");
			trace(bidiBytes);
		}

		return new String(bidiBytes);
	}


	/**
	 * Return a String which corresponds to the input argument.
	 */
	public static final String toString(byte[] srcBytes, String encoding) {


		BidiAttribute localAttr = getLocalBidiAttribute(encoding);
		BidiAttribute remoteAttr = getRemoteBidiAttribute(encoding);
		String localCp = getLocalCodePage(encoding);
		String remoteCp = getRemoteCodePage(encoding);

		if (bidiTrace)
		{
			System.out.println("Converting from remote to local: " + "\"" + encoding + "\"");
			System.out.println("Bytes before the conversion");
			trace(srcBytes);
		}

		// Convert from remote bidi special shape and order of field data to
		// local machine's, in place.
		new bidiOrder_Shape().Order_Shape(remoteCp, localCp, remoteAttr, localAttr, srcBytes);

		if (bidiTrace)
		{
			System.out.println("Bytes after the conversion");
			trace(srcBytes);
		}

		return new String(srcBytes);
	}


	/**
	 * Trace the byte contents.
	 */
	public static final void trace(byte[] theBytes) {

		for (int i = 0; i < theBytes.length; ) {
			// print line number
			StringBuffer sb = new StringBuffer();
			String idx = String.valueOf(i);
			// Pads the offset with zeros to five digits; offset 16 prints as "00016".
			sb.append("00000".substring(0, Math.max(0, 5 - idx.length())));
			sb.append(idx);
			sb.append("  ");

			// print blocks of hex
			for(int j = 0; j < 2 && i < theBytes.length; j++) {
				// build block of 8 hex
				for(int k = 0; k < 8 && i < theBytes.length; k++, i++) {
					Byte hex = new Byte(theBytes[i]);
					int signedHex = hex.intValue();
					if (signedHex < 0)
						signedHex += 256; // convert to unsigned
					String bs = Integer.toHexString(signedHex);
					if (bs.length() == 1)
						sb.append("0");
					sb.append(bs);
				}
				sb.append(" ");
			}
			System.out.println(sb.toString());
		}
	}


	private int getHexCharValue(char aChar)
	{
		switch (aChar)
		{
			// Any character that is not a hex digit is read as 0.
			default:
			case '0':
				return 0;

			case '1':
				return 1;

			case '2':
				return 2;

			case '3':
				return 3;

			case '4':
				return 4;

			case '5':
				return 5;

			case '6':
				return 6;

			case '7':
				return 7;

			case '8':
				return 8;

			case '9':
				return 9;

			case 'A':
            case 'a':
				return 10;

			case 'B':
			case 'b':
				return 11;

			case 'C':
			case 'c':
				return 12;

			case 'D':
			case 'd':
				return 13;

			case 'E':
			case 'e':
				return 14;

			case 'F':
			case 'f':
				return 15;
		}
	}


	private boolean isBitOn(int attributes, int attribute)
	{
		if ((attributes & attribute) == attribute)
			return true;
		else
			return false;
	}
}
