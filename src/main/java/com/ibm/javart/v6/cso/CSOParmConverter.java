package com.ibm.javart.v6.cso;

import java.io.ByteArrayOutputStream;

/**
 * Converts one parameter between the caller's encoding and ENCODING by walking its descriptor item
 * by item, with _pOffset tracking the parameter bytes and _dOffset the descriptor bytes. All state
 * lives in fields, so overlapping calls on one instance interfere.
 */
final class CSOParmConverter {
	private byte[] _parameter;
	private byte[] _descriptor;
	private int _pOffset, _dOffset, _byteOrder;
	private String _encoding;
	private ByteArrayOutputStream _buf;

	private static final String ENCODING = "CSO UNICODE ASCII";

	/**
	 * Each call resets the buffer and both offsets. The byteorder value only affects how 2-byte
	 * counts are read from the descriptor, never the parameter data.
	 */
	public byte[] convertFromUnicode(byte[] parameter, byte[] description, String encoding, int byteorder) {
		_parameter = parameter;
		_descriptor = description;
		_encoding = encoding;
		_byteOrder = byteorder;
		_buf = new ByteArrayOutputStream();
		_pOffset = 0;
		_dOffset = 0;
		convertParameterFromUnicode();
		return _buf.toByteArray();
	}

	private void convertItemFromUnicode() {
		byte type = _descriptor[_dOffset];

		switch (type) {
		case 1:
		case 0:
		case 7:
		case 6:
		case 8:
		case 9:
		case 11: // unicode
		case 4: // no conversion required
			noConvert();
			break;
		case 5:
		case 3:
		case 2: // string or bidi string or clob
			convertStringFromUnicode();
			break;
		case -5: // literal BIDI string
		case -7:
			// These items take 6 descriptor bytes and no parameter bytes, so nothing is written
			// for them.
			_dOffset = _dOffset + 6;
			break;
		case -4:
		case -3: // occurs
			convertOccursFromUnicode();
			break;
		default: // cannot be stepped over
			throw new IllegalArgumentException("Unsupported descriptor entry type " + type);
		} // end switch on item type
	}

	private void convertItemToUnicode() {
		byte type = _descriptor[_dOffset];

		switch (type) {
		case 1:
		case 0:
		case 7:
		case 6:
		case 8:
		case 9:
		case 11: // unicode
		case 4: // no conversion required
			noConvert();
			break;
		case 5:
		case 3:
		case 2: // string or bidi string or clob
			convertStringToUnicode();
			break;
		case -5: // literal BIDI string
		case -7:
			_dOffset = _dOffset + 6;
			break;
		case -4:
		case -3: // occurs
			convertOccursToUnicode();
			break;
		default: // cannot be stepped over
			throw new IllegalArgumentException("Unsupported descriptor entry type " + type);
		} // end switch on item type
	}

	private void convertOccursFromUnicode() {
		int width = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
		int occurs = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 3, _byteOrder);
		int ddStart = _dOffset; // save start of dd for this occurs clause
		int j;
		for (int i = 0; i < occurs; i++) {
			// Every occurrence rereads the same descriptor slice, which starts after the type
			// byte, 2-byte width and 2-byte count. Width counts items, not bytes.
			_dOffset = ddStart + 5; // move to start of this occurs clause's dd
			for (j = 0; j < width; j++) {
				convertItemFromUnicode();
			}
			// At this point _dOffset points to end of occurs clause in dd
		}
	}

	private void convertOccursToUnicode() {
		int width = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
		int occurs = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 3, _byteOrder);
		int ddStart = _dOffset; // save start of dd for this occurs clause
		int j;
		for (int i = 0; i < occurs; i++) {
			_dOffset = ddStart + 5; // move to start of this occurs clause's dd
			for (j = 0; j < width; j++) {
				convertItemToUnicode();
			}
			// At this point _dOffset points to end of occurs clause in dd
		}
	}

	private void convertParameterFromUnicode() {
		// The first 5 descriptor bytes are a header. Type 12 copies the parameter unchanged, and
		// otherwise items run until a -1 type byte.
		_dOffset = _dOffset + 5;
		byte type = _descriptor[_dOffset];
		if (type == 12) { // if pcb convert the whole thing & return
			_buf.write(_parameter, 0, _parameter.length);
			return;
		}
		while (type != -1) {
			convertItemFromUnicode();
			type = _descriptor[_dOffset];
		}
	}

	private void convertParameterToUnicode() {
		_dOffset = _dOffset + 5;
		byte type = _descriptor[_dOffset];
		if (type == 12) {
			_buf.write(_parameter, 0, _parameter.length);
			return;
		}
		while (type != -1) {
			convertItemToUnicode();
			type = _descriptor[_dOffset];
		}
	}

	private void convertStringFromUnicode() {
		byte type = _descriptor[_dOffset];
		int length = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
		byte[] temp;

		// For example, 10 characters means 20 parameter bytes are read, but only 10 converted
		// bytes are written below. A CLOB length is already in bytes.
		if (type != 3) {
			// It's not a CLOB. Length is stored in characters. Need to double it
			// because the length that's used for subsequent manipulation needs
			// to be the number of bytes.
			length = length * 2;
		}

		_dOffset = _dOffset + 3;

		String str = CSOStrConverter.toString(_parameter, _pOffset, length, ENCODING);

		temp = CSOStrConverter.toBytes(str, _encoding);
		_pOffset = _pOffset + length;

		if (type != 3) {
			// Not a clob
			_buf.write(temp, 0, length / 2);
		} else {
			// The conversion back to Unicode wraps CLOB data in SO/SI bytes, so for a non-ASCII
			// encoding the leading byte is skipped here.
			if (!CSOStrConverter.isASCIIEncoding(_encoding)) {
				_buf.write(temp, 1, length);
			} else {
				_buf.write(temp, 0, length);
			}
		}
	}

	private void convertStringToUnicode() {
		byte[] temp = _parameter;
		byte type = _descriptor[_dOffset];
		int length = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
		int extra = 0;
		int start = _pOffset;

		if (!(type == 3)
				|| CSOStrConverter.isASCIIEncoding(_encoding)) {
			// it's not a clob or it's already in unicode form, which means
			// there are no SO/SI bytes around our data
		} else {
			// it is a clob
			temp = new byte[length + 2];
			// CLOB data is stored without its shift bytes, so it is bracketed with 0x0E and 0x0F
			// before decoding. The first 2 bytes of the result are then dropped.
			temp[0] = 0x0E;
			temp[length + 1] = 0x0F;
			extra = extra + 2;
			System.arraycopy(_parameter, _pOffset, temp, 1, length);
			start = 0;
		}

		_dOffset = _dOffset + 3;
		String str = CSOStrConverter.toString(temp, start, length + extra, _encoding);
		temp = CSOStrConverter.toBytes(str, ENCODING);
		_pOffset = _pOffset + length;

		if (extra == 2) {
			_buf.write(temp, 2, temp.length - 2);
		} else {
			_buf.write(temp, 0, temp.length);
		}

		if (type == 5) // need to do V3 processing w/require character
		{
			// Type 5 is padded with blanks to the full length. For example, length 10 with 14
			// output bytes gives a padlen of 6, so 3 blanks are added.
			int padlen = (length * 2) - temp.length;
			byte[] pad = CSOStrConverter.toBytes(" ", ENCODING);
			for (int i = 0; i < padlen / 2; i++)
				_buf.write(pad, 0, pad.length);
		}
	}

	public byte[] convertToUnicode(byte[] parameter, byte[] description, String encoding, int byteorder) {
		_parameter = parameter;
		_descriptor = description;
		_encoding = encoding;
		_byteOrder = byteorder;
		_buf = new ByteArrayOutputStream();
		_pOffset = 0;
		_dOffset = 0;
		convertParameterToUnicode();
		return _buf.toByteArray();
	}

	private void noConvert() {
		int length = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
		_dOffset = _dOffset + 3;
		// Copies the bytes verbatim and advances both offsets past the item.
		_buf.write(_parameter, _pOffset, length);
		_pOffset = _pOffset + length;
	}
}
