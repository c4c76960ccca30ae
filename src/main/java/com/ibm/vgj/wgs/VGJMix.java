package com.ibm.vgj.wgs;

import java.io.UnsupportedEncodingException;

/**
 * Mixed single and double byte character item; stored bytes must always fill exactly
 * getLengthInBytes(), padded with blanks or truncated on a character boundary.
 */
public class VGJMix extends VGJChaItem {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";

	public VGJMix(String aName, VGJApp anApp, VGJItemContainer aContainer,
			int aLevel, int aDimension, int aDimensionOffset,
			int aPhysicalOffset, int aLogicalOffset, int aLength) {
		super(aName, anApp, aContainer, aLevel, aDimension, aDimensionOffset,
				aPhysicalOffset, aLogicalOffset, aLength);
	}

	public void assign(int index, VGJCha vgItem, int vgItemIndex)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		vgItem.checkIndex(vgItemIndex);
		setData(index, vgItem.getData(vgItemIndex));
	}

	public void assign(int index, VGJMix vgItem, int vgItemIndex)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		vgItem.checkIndex(vgItemIndex);
		setData(index, vgItem.getData(vgItemIndex));
	}

	public void assign(int index, String aValue)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		// If the override encoding is not supported, the exception is swallowed and the platform
		// default encoding is used instead.
		if (OVERRIDE_ENCODING != null) {
			try {
				setData(index, aValue.getBytes(OVERRIDE_ENCODING.trim()));
				return;
			} catch (UnsupportedEncodingException e) {
				// ignore this exception
			}
		}
		setData(index, aValue.getBytes());
		return;
	}

	protected char[] bytesToChars(byte[] data, int constructorIndex,
			int constructorNumBytes) {
		String toStringValue = new String(data, constructorIndex,
				constructorNumBytes);
		char[] charArray = toStringValue.toCharArray();
		// In EBCDIC mode the decoded characters are refitted to the item's byte length, so the
		// result may be padded or shortened.
		return fixDataLength(charArray, !IS_ASCII);
	}

	public int compareTo(int index, VGJCha vgItem, int vgItemIndex)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		vgItem.checkIndex(vgItemIndex);
		char[] thisCha = getCharacters(index);
		char[] thatCha = vgItem.getCharacters(vgItemIndex);
		return VGJUtil.compareCharArrays(thisCha, thatCha, ' ');
	}

	/**
	 * The trailing int is ignored; the third argument is passed on as the other item's index, not
	 * as a length.
	 */
	public int compareTo(int index, VGJCha vgItem, int length, int unused)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		return compareTo(index, vgItem, length);
	}

	public int compareTo(int index, VGJMix vgItem, int vgItemIndex)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		vgItem.checkIndex(vgItemIndex);
		char[] thisCha = getCharacters(index);
		char[] thatCha = vgItem.getCharacters(vgItemIndex);
		return VGJUtil.compareCharArrays(thisCha, thatCha, ' ');
	}

	public int compareTo(int index, VGJMix vgItem, int length, int unused)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		return compareTo(index, vgItem, length);
	}

	public int compareTo(int index, String string)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		char[] thisCha = getCharacters(index);
		char[] thatCha = string.toCharArray();
		return VGJUtil.compareCharArrays(thisCha, thatCha, ' ');
	}

	public boolean contains(int i, VGJCha vgItem, int length)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(i);
		vgItem.checkIndex(length);
		char[] thatCha = vgItem.getCharacters(length);
		try {
			VGJApp app = getApp();
			int occurs = getOccurs();
			// Searching starts at element i, not at the first element; EZETST receives the 1-based
			// position of the match, or 0 if none is found.
			for (int cur = i; cur < occurs; cur += 1) {
				char[] thisCha = getCharacters(cur);
				if (VGJUtil.compareCharArrays(thatCha, thisCha, ' ') == 0) {
					app.EZETST.assign(0, cur + 1);
					return true;
				}
			}
			app.EZETST.assign(0, 0L);
			return false;
		} catch (VGJUserOverflowException e) {
			return false;
		}
	}

	public boolean contains(int i, VGJMix vgItem, int length)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(i);
		vgItem.checkIndex(length);
		char[] thatCha = vgItem.getCharacters(length);
		try {
			VGJApp app = getApp();
			int occurs = getOccurs();
			for (int cur = i; cur < occurs; cur += 1) {
				char[] thisCha = getCharacters(cur);
				if (VGJUtil.compareCharArrays(thatCha, thisCha, ' ') == 0) {
					app.EZETST.assign(0, cur + 1);
					return true;
				}
			}
			app.EZETST.assign(0, 0L);
			return false;
		} catch (VGJUserOverflowException e) {
			return false;
		}
	}

	public boolean contains(int i, String string)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(i);
		char[] thatCha = string.toCharArray();
		try {
			VGJApp app = getApp();
			int occurs = getOccurs();
			for (int cur = i; cur < occurs; cur += 1) {
				char[] thisCha = getCharacters(cur);
				if (VGJUtil.compareCharArrays(thatCha, thisCha, ' ') == 0) {
					app.EZETST.assign(0, cur + 1);
					return true;
				}
			}
			app.EZETST.assign(0, 0L);
			return false;
		} catch (VGJUserOverflowException e) {
			return false;
		}
	}

	/**
	 * Copies supplied into target at operatingIndex so that exactly getLengthInBytes() bytes are
	 * written. In EBCDIC, byte 14 (SO) starts double byte mode and byte 15 (SI) ends it; the
	 * result must never end in open DBCS mode or with a dangling SO.
	 */
	protected void fixDataLength(byte[] supplied, boolean isEBCDIC,
			byte[] target, int operatingIndex) {
		// supplied may be less than, equal or more than the length of this
		// mix item
		int lengthInBytes = getLengthInBytes();
		if (supplied.length == lengthInBytes) {
			System.arraycopy(supplied, 0, target, operatingIndex,
					lengthInBytes);
			return;
		}
		if (supplied.length < lengthInBytes) {
			// need to fill in to the item length
			// we may need to add a closing SI if (a) the data is EBCDIC and
			// (b) the supplied data ends in DBCS mode

			// move the supplied bytes in the target

			boolean needToAddSI = false;

			if (isEBCDIC) {
				// special EBCDIC processing
				boolean ebcdicSBCSMode = true;
				byte ebcdicSI = 15;
				byte ebcdicSO = 14;
				// In DBCS mode the extra i++ skips the second byte of each double byte pair, so
				// that byte is never mistaken for SO or SI.
				for (int i = 0; i < supplied.length; i++) {
					if (ebcdicSBCSMode) {
						if (supplied[i] == ebcdicSO)
							ebcdicSBCSMode = false;
					} else if (supplied[i] == ebcdicSI)
						ebcdicSBCSMode = true;

					else
						i++;
				}
				if (!ebcdicSBCSMode)
					needToAddSI = true;
			}

			int startOfFill = supplied.length;
			System.arraycopy(supplied, 0, target, operatingIndex,
					startOfFill);

			// if needToAddSI is true,
			// fill in an SI at startOfFill, and fill in the 
			// remaining bytes with blanks
			byte fillChar = BLANK_CHAR_BYTE;
			// This closes an open DBCS run so that the blank padding after it is read as single
			// byte. For example, 5 supplied bytes ending in DBCS with a length of 8 become 5
			// bytes, then SI, then 2 blanks.
			if (needToAddSI) {
				target[operatingIndex + startOfFill] = 15;
				startOfFill += 1;
			}
			// fill in spaces to the end of the data
			for (int i = startOfFill; i < lengthInBytes; i += 1)
				target[operatingIndex + i] = fillChar;
			return;
		}

		// supplied.length is greater than lengthInBytes
		// need to truncate the data

		// note that the last character of the target must not be
		// an SO, else we have bad data

		if (!isEBCDIC) {
			// special purpose logic for ASCII mixed item data
			VGJLocalizedText iLocalizedText = getApp().getRunUnit().getLocalizedText();

			int dataSize = 0;
			while (dataSize < lengthInBytes) {
				if (iLocalizedText.isASCIISBCSChar(supplied[dataSize]))
					target[operatingIndex + dataSize] = supplied[dataSize];
				else {
					// check to see if we have enough room for the DBCS
					// character
					if (dataSize == lengthInBytes - 1) {
						// just pad with a blank
						target[operatingIndex + dataSize] = BLANK_CHAR_BYTE;
						break;
					}
					// copy the two bytes and walk forward
					target[operatingIndex + dataSize] = supplied[dataSize];
					dataSize += 1;
					target[operatingIndex + dataSize] = supplied[dataSize];
				}
				dataSize += 1;
			}
			return;
		}

		// special case, data one byte in length
		if (lengthInBytes == 1) {
			byte ebcdicSI = 15;
			byte ebcdicSO = 14;
			if (supplied[0] == ebcdicSO || supplied[0] == ebcdicSI)
				target[operatingIndex] = BLANK_CHAR_BYTE;
			else
				target[operatingIndex] = supplied[0];
			return;
		}

		// special EBCDIC processing
		boolean ebcdicSBCSMode = true;
		byte ebcdicSI = 15;
		byte ebcdicSO = 14;
		for (int i = 0; i < lengthInBytes;) {
			// The last two bytes are handled separately so that the output ends in SBCS mode
			// without a trailing SO.
			if (i >= lengthInBytes - 2) {
				// if we are in DBCS mode, fill in the last characters
				if (!ebcdicSBCSMode) {
					// When only one byte is left while in DBCS mode, it must hold the closing SI.
					if (lengthInBytes - i == 1) // just one character left
						target[lengthInBytes + operatingIndex - 1] = ebcdicSI;
					else {
						// If the byte in that position is already an SI, the original bytes are
						// kept; otherwise SI and then a blank are forced.
						if (supplied[lengthInBytes - 2] != ebcdicSI) {
							target[lengthInBytes + operatingIndex - 2] = ebcdicSI;
							target[lengthInBytes + operatingIndex - 1] = BLANK_CHAR_BYTE;
						} else {

							target[lengthInBytes + operatingIndex - 2] = supplied[lengthInBytes - 2];
							target[lengthInBytes + operatingIndex - 1] = supplied[lengthInBytes - 1];
						}
					}
					return;
				}

				// least significant bytes can't be an SO
				if (supplied[lengthInBytes - 2] == ebcdicSO) {
					target[lengthInBytes + operatingIndex - 2] = BLANK_CHAR_BYTE;
					target[lengthInBytes + operatingIndex - 1] = BLANK_CHAR_BYTE;
					return;
				} else if (supplied[lengthInBytes - 1] == ebcdicSO) {
					target[lengthInBytes + operatingIndex - 2] = supplied[lengthInBytes - 2];
					target[lengthInBytes + operatingIndex - 1] = BLANK_CHAR_BYTE;
					return;
				} else {
					// resulting data can end in an SI
					target[lengthInBytes + operatingIndex - 2] = supplied[lengthInBytes - 2];
					target[lengthInBytes + operatingIndex - 1] = supplied[lengthInBytes - 1];
					return;
				}
			}

			// copy the current byte
			target[i + operatingIndex] = supplied[i];

			// update info about SO and SI
			if (ebcdicSBCSMode) { // SO processing
				if (target[i + operatingIndex] == ebcdicSO) {
					ebcdicSBCSMode = false;
				}
			} else { // SI processing
				if (target[i + operatingIndex] == ebcdicSI) {
					ebcdicSBCSMode = true;
				} else {
					// copy the next character and advance
					i += 1;

					// The second byte of a double byte character is copied together with the
					// first, so the pair is never split across loop steps.
					target[i + operatingIndex] = supplied[i];
				}
			}
			// advance to the next character
			i += 1;

		}

	}

	/**
	 * Works on the platform default encoding bytes of supplied and returns characters whose
	 * encoded length matches getLengthInBytes().
	 */
	private char[] fixDataLength(char[] supplied, boolean isEBCDIC) {
		// This mix item has a declared length of lengthInBytes
		int lengthInBytes = getLengthInBytes();
		String toStringValue = new String(supplied);
		byte[] byteArray = toStringValue.getBytes();
		if (lengthInBytes == byteArray.length) {
			char[] result = new char[supplied.length];
			System.arraycopy(supplied, 0, result, 0, supplied.length);
			return result;
		} else if (lengthInBytes > byteArray.length) {
			// does the supplied array end in DBCS mode?
			boolean needToAddSI = false;

			if (isEBCDIC) {
				// special EBCDIC processing
				boolean ebcdicSBCSMode = true;
				byte ebcdicSI = 15;
				byte ebcdicSO = 14;
				for (int i = 0; i < byteArray.length; i++) {
					if (ebcdicSBCSMode) {
						if (byteArray[i] == ebcdicSO)
							ebcdicSBCSMode = false;
					} else if (byteArray[i] == ebcdicSI)
						ebcdicSBCSMode = true;

					else
						i++;
				}
				if (!ebcdicSBCSMode)
					needToAddSI = true;
			}

			// fill in enough blanks to get the correct length,
			// leaving one byte for a closing SI if needed
			int fillLength = 0;
			// One byte is left unfilled when an SI is needed, although no SI character is appended
			// to the result here.
			if (needToAddSI)
				fillLength = lengthInBytes - byteArray.length - 1;
			else
				fillLength = lengthInBytes - byteArray.length;

			char[] result = new char[supplied.length + fillLength];
			System.arraycopy(supplied, 0, result, 0, supplied.length);
			char blank = ' ';
			for (int i = supplied.length; i < result.length; i++)
				result[i] = blank;
			return result;
		}

		// supplied is longer than the current mix item
		int charactersToKeep = 0;
		// copy characters up to lengthInBytes

		if (isEBCDIC) {
			// special EBCDIC processing
			boolean ebcdicSBCSMode = true;
			byte ebcdicSI = 15;
			byte ebcdicSO = 14;
			int i;
			// charactersToKeep counts whole characters within lengthInBytes; SO and SI bytes are
			// not counted, and a DBCS pair counts once.
			for (i = 0; i < lengthInBytes; i++) {
				if (ebcdicSBCSMode) {
					if (byteArray[i] == ebcdicSO)
						ebcdicSBCSMode = false;
					else
						charactersToKeep += 1;
				} else if (byteArray[i] == ebcdicSI)
					ebcdicSBCSMode = true;
				else {
					charactersToKeep += 1;
					i++;
				}
			}
			if (ebcdicSBCSMode) {
				// no fixups, just copy the characters
				char[] result = new char[charactersToKeep];
				System.arraycopy(supplied, 0, result, 0, charactersToKeep);
				return result;
			}

			// the data ends in DBCS mode, so the last character is dropped
			// and padded with blanks
			charactersToKeep -= 1; // drop the last character
			int bufferSize = 0;
			// i ends past lengthInBytes when the loop stepped over the end in the middle of a
			// double byte pair. byteArray[i - 3] tests whether that final character directly
			// followed an SO.
			if (i > lengthInBytes) {
				if (byteArray[i - 3] == ebcdicSO) {
					bufferSize = 2; // pad with two blanks
				}
			} else {
				if (byteArray[i - 3] == ebcdicSO)
					bufferSize = 3; // pad with three blanks
				else
					bufferSize = 1; // pad with one blank
			}

			char[] result = new char[charactersToKeep + bufferSize];
			System.arraycopy(supplied, 0, result, 0, charactersToKeep);
			if (bufferSize > 0) {
				// fill in the rest of result
				char blank = ' ';
				for (int j = bufferSize - 1; j >= 0; j--)
					result[charactersToKeep + j] = blank;

			}
			return result;
		}

		// special ascii processing, look for dbcs characters

		boolean needToAppendSpace = false;
		int i;
		VGJLocalizedText iLocalizedText = getApp().getRunUnit().getLocalizedText();
		// A non-SBCS ASCII byte starts a two byte character, so i skips its second byte.
		for (i = 0; i < lengthInBytes; i++) {
			charactersToKeep += 1;
			if (!iLocalizedText
					.isASCIISBCSChar(byteArray[i]))
				i += 1; // DBCS character takes two bytes
		}

		// i equal to lengthInBytes + 1 means the last double byte character was cut in half; it is
		// dropped and replaced by one blank.
		if (i > lengthInBytes) {
			// extra character, need to remove it
			charactersToKeep -= 1;
			needToAppendSpace = true;
		}

		char[] result = new char[charactersToKeep + (needToAppendSpace ? 1 : 0)];
		System.arraycopy(supplied, 0, result, 0, charactersToKeep);
		if (needToAppendSpace) {
			char blank = ' ';
			result[charactersToKeep] = blank;
		}
		return result;

	}

	public byte getCSOType() {
		return 5;
	}

	public int getLengthInBytes() {
		return getLength();
	}

	public int getType() {
		return 3;
	}

	protected int getUnicodeExpansionFactor() {
		return 2;
	}

	public boolean isBlank(int index)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		byte[] theData = getData(index);
		byte compare = BLANK_CHAR_BYTE;
		for (int i = 0; i < theData.length; i++)
			if (theData[i] != compare)
				return false;
		return true;
	}

	public boolean isNumeric(int index)
            throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		if (IS_ASCII) {
			byte[] theData = getData(index);
			for (int i = 0; i < theData.length; i++)
				if (!isASCIIDigit(theData[i]))
					return false;
			return true;
		}

		byte[] theData = getData(index);

		// EBCDIC processing
		for (int i = 0; i < theData.length; i++)
			if (!isEBCDICDigit(theData[i]))
				return false;
		return true;
	}

	protected void setData(int index, byte[] newData)
			throws VGJResourceAccessException {
		byte[] operatingData = null;
		int operatingIndex;
		boolean usesCache = usesCache();
		if (usesCache) {
			// A cached item keeps one buffer per index starting at offset 0; otherwise the shared
			// record buffer is used at this index's offset.
			operatingData = cache[index];
			operatingIndex = 0;
		} else {
			if (internalData == null)
				setupInternalData();
			operatingData = internalData.getData();
			operatingIndex = getOffset(index);
		}
		int length = getLengthInBytes();
		// Data of the wrong length is refitted rather than rejected, so callers may pass data of
		// any length.
		if (newData.length != length)
			fixDataLength(newData, !IS_ASCII, operatingData, operatingIndex);
		else
			System.arraycopy(newData, 0, operatingData, operatingIndex, length);
		itemChanged(index);
		return;
	}
}
