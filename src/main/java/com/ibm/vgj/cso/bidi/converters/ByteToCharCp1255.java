package com.ibm.vgj.cso.bidi.converters;

/**
 * This class is used to convert byte arrays to char arrays.
 * 
 * The table below is for Hebrew bidi encoding.
 */
public class ByteToCharCp1255 {

	/**
	 * Holds the 256 decoded chars with the two halves swapped. Indices 0-127 hold bytes 0x80-0xFF
	 * and indices 128-255 hold bytes 0x00-0x7F. This lets a signed Java byte plus 128 index the
	 * table directly.
	 */
	private final char[] byteToCharTable;	

	public ByteToCharCp1255() {
		byteToCharTable = new char[256];
		// Index 0 stands for byte 0x80, the lowest value a signed byte can take (-128). Each
		// following index is one byte higher, so index 36 is byte 0xA4.
		byteToCharTable[0] = ((char) 0x20AC); // EURO SIGN
		// 0xFFFD is the Unicode replacement character. Bytes that this table leaves unassigned
		// decode to it instead of failing.
		byteToCharTable[1] = ((char) 0xFFFD); // undefined
		byteToCharTable[2] = ((char) 0x201A); // SINGLE LOW-9 QUOTATION MARK
		byteToCharTable[3] = ((char) 0x0192); // latin small letter f with hook
		byteToCharTable[4] = ((char) 0x201E); // DOUBLE LOW-9 QUOTATION MARK
		byteToCharTable[5] = ((char) 0x2026); // HORIZONTAL ELLIPSIS
		byteToCharTable[6] = ((char) 0x2020); // DAGGER
		byteToCharTable[7] = ((char) 0x2021); // DOUBLE DAGGER
		byteToCharTable[8] = ((char) 0x02C6); // MODIFIER LETTER CIRCUMFLEX
											// ACCENT
		byteToCharTable[9] = ((char) 0x2030); // PER MILLE SIGN
		byteToCharTable[10] = ((char) 0xFFFD); //undefined
		byteToCharTable[11] = ((char) 0x2039); // SINGLE LEFT-POINTING ANGLE
											// QUOTATION MARK
		byteToCharTable[12] = ((char) 0xFFFD); // undefined
		byteToCharTable[13] = ((char) 0xFFFD); // undefined
		byteToCharTable[14] = ((char) 0xFFFD); // undefined
		byteToCharTable[15] = ((char) 0xFFFD); // undefined
		byteToCharTable[16] = ((char) 0xFFFD); // undefined
		byteToCharTable[17] = ((char) 0x2018); // LEFT SINGLE QUOTATION MARK
		byteToCharTable[18] = ((char) 0x2019); // RIGHT SINGLE QUOTATION MARK
		byteToCharTable[19] = ((char) 0x201C); // LEFT DOUBLE QUOTATION MARK
		byteToCharTable[20] = ((char) 0x201D); // RIGHT DOUBLE QUOTATION MARK
		byteToCharTable[21] = ((char) 0x2022); // BULLET
		byteToCharTable[22] = ((char) 0x2013); // EN DASH
		byteToCharTable[23] = ((char) 0x2014); // EM DASH
		byteToCharTable[24] = ((char) 0x02DC); // SMALL TILDE
		byteToCharTable[25] = ((char) 0x2122); // TRADE MARK SIGN
		byteToCharTable[26] = ((char) 0xFFFD); // undefined
		byteToCharTable[27] = ((char) 0x203A); // SINGLE RIGHT-POINTING ANGLE
											// QUOTATION MARK
		byteToCharTable[28] = ((char) 0xFFFD); // undefined
		byteToCharTable[29] = ((char) 0xFFFD); // undefined
		byteToCharTable[30] = ((char) 0xFFFD); // undefined
		byteToCharTable[31] = ((char) 0xFFFD); // undefined
		byteToCharTable[32] = ((char) 0x00A0); // NO-BREAK SPACE
		byteToCharTable[33] = ((char) 0xFFFD); // undefined
		byteToCharTable[34] = ((char) 0x00A2); // CENT SIGN
		byteToCharTable[35] = ((char) 0x00A3); // POUND SIGN
		byteToCharTable[36] = ((char) 0x20AA); // NEW SHEQEL SIGN
		byteToCharTable[37] = ((char) 0x00A5); // YEN SIGN
		byteToCharTable[38] = ((char) 0x00A6); // BROKEN BAR
		byteToCharTable[39] = ((char) 0x00A7); // SECTION SIGN
		byteToCharTable[40] = ((char) 0x00A8); // DIAERESIS
		byteToCharTable[41] = ((char) 0x00A9); // COPYRIGHT SIGN
		byteToCharTable[42] = ((char) 0x00D7); // MULTIPLICATION SIGN
		byteToCharTable[43] = ((char) 0x00AB); // LEFT-POINTING DOUBLE ANGLE
											// QUOTATION MARK
		byteToCharTable[44] = ((char) 0x00AC); // NOT SIGN
		byteToCharTable[45] = ((char) 0x00AD); // SOFT HYPHEN
		byteToCharTable[46] = ((char) 0x00AE); // REGISTERED SIGN
		byteToCharTable[47] = ((char) 0x00AF); // MACRON
		byteToCharTable[48] = ((char) 0x00B0); // DEGREE SIGN
		byteToCharTable[49] = ((char) 0x00B1); // PLUS-MINUS SIGN
		byteToCharTable[50] = ((char) 0x00B2); // SUPERSCRIPT TWO
		byteToCharTable[51] = ((char) 0x00B3); // SUPERSCRIPT THREE
		byteToCharTable[52] = ((char) 0x00B4); // ACUTE ACCENT
		byteToCharTable[53] = ((char) 0x00B5); // MICRO SIGN
		byteToCharTable[54] = ((char) 0x00B6); // PILCROW SIGN
		byteToCharTable[55] = ((char) 0x00B7); // MIDDLE DOT
		byteToCharTable[56] = ((char) 0x00B8); // CEDILLA
		byteToCharTable[57] = ((char) 0x00B9); // SUPERSCRIPT ONE
		byteToCharTable[58] = ((char) 0x00F7); // DIVISION SIGN
		byteToCharTable[59] = ((char) 0x00BB); // RIGHT-POINTING DOUBLE ANGLE
											// QUOTATION MARK
		byteToCharTable[60] = ((char) 0x00BC); // VULGAR FRACTION ONE QUARTER
		byteToCharTable[61] = ((char) 0x00BD); // VULGAR FRACTION ONE HALF
		byteToCharTable[62] = ((char) 0x00BE); // VULGAR FRACTION THREE QUARTERS
		byteToCharTable[63] = ((char) 0x00BF); // INVERTED QUESTION MARK
		byteToCharTable[64] = ((char) 0x05B0); // HEBREW POINT SHEVA
		byteToCharTable[65] = ((char) 0x05B1); // HEBREW POINT HATAF SEGOL
		byteToCharTable[66] = ((char) 0x05B2); // HEBREW POINT HATAF PATAH
		byteToCharTable[67] = ((char) 0x05B3); // HEBREW POINT HATAF QAMATS
		byteToCharTable[68] = ((char) 0x05B4); // HEBREW POINT HIRIQ
		byteToCharTable[69] = ((char) 0x05B5); // HEBREW POINT TSERE
		byteToCharTable[70] = ((char) 0x05B6); // HEBREW POINT SEGOL
		byteToCharTable[71] = ((char) 0x05B7); // HEBREW POINT PATAH
		byteToCharTable[72] = ((char) 0x05B8); // HEBREW POINT QAMATS
		byteToCharTable[73] = ((char) 0x05B9); // HEBREW POINT HOLAM
		byteToCharTable[74] = ((char) 0x05BA); // HEBREW POINT HOLAM HASER FOR VAV
		byteToCharTable[75] = ((char) 0x05BB); // HEBREW POINT QUBUTS
		byteToCharTable[76] = ((char) 0x05BC); // HEBREW POINT DAGESH OR MAPIQ
		byteToCharTable[77] = ((char) 0x05BD); // HEBREW POINT METEG
		byteToCharTable[78] = ((char) 0x05BE); // HEBREW PUNCTUATION MAQAF
		byteToCharTable[79] = ((char) 0x05BF); // HEBREW POINT RAFE
		byteToCharTable[80] = ((char) 0x05C0); // HEBREW PUNCTUATION PASEQ
		byteToCharTable[81] = ((char) 0x05C1); // HEBREW POINT SHIN DOT
		byteToCharTable[82] = ((char) 0x05C2); // HEBREW POINT SIN DOT
		byteToCharTable[83] = ((char) 0x05C3); // HEBREW PUNCTUATION SOF PASUQ
		byteToCharTable[84] = ((char) 0x05F0); // HEBREW LIGATURE YIDDISH DOUBLE
											// VAV
		byteToCharTable[85] = ((char) 0x05F1); // HEBREW LIGATURE YIDDISH VAV YOD
		byteToCharTable[86] = ((char) 0x05F2); // HEBREW LIGATURE YIDDISH DOUBLE
											// YOD
		byteToCharTable[87] = ((char) 0xFFFD); // undefined
		byteToCharTable[88] = ((char) 0xFFFD); // undefined
		byteToCharTable[89] = ((char) 0xFFFD); // undefined
		byteToCharTable[90] = ((char) 0xFFFD); // undefined
		byteToCharTable[91] = ((char) 0xFFFD); // undefined
		byteToCharTable[92] = ((char) 0xFFFD); // undefined
		byteToCharTable[93] = ((char) 0xFFFD); // undefined
		byteToCharTable[94] = ((char) 0xFFFD); // undefined
		byteToCharTable[95] = ((char) 0xFFFD); // undefined
		byteToCharTable[96] = ((char) 0x05D0); // HEBREW LETTER ALEF
		byteToCharTable[97] = ((char) 0x05D1); // HEBREW LETTER BET
		byteToCharTable[98] = ((char) 0x05D2); // HEBREW LETTER GIMEL
		byteToCharTable[99] = ((char) 0x05D3); // HEBREW LETTER DALET
		byteToCharTable[100] = ((char) 0x05D4); // HEBREW LETTER HE
		byteToCharTable[101] = ((char) 0x05D5); // HEBREW LETTER VAV
		byteToCharTable[102] = ((char) 0x05D6); // HEBREW LETTER ZAYIN
		byteToCharTable[103] = ((char) 0x05D7); // HEBREW LETTER HET
		byteToCharTable[104] = ((char) 0x05D8); // HEBREW LETTER TET
		byteToCharTable[105] = ((char) 0x05D9); // HEBREW LETTER YOD
		byteToCharTable[106] = ((char) 0x05DA); // HEBREW LETTER FINAL KAF
		byteToCharTable[107] = ((char) 0x05DB); // HEBREW LETTER KAF
		byteToCharTable[108] = ((char) 0x05DC); // HEBREW LETTER LAMED
		byteToCharTable[109] = ((char) 0x05DD); // HEBREW LETTER FINAL MEM
		byteToCharTable[110] = ((char) 0x05DE); // HEBREW LETTER MEM
		byteToCharTable[111] = ((char) 0x05DF); // HEBREW LETTER FINAL NUN
		byteToCharTable[112] = ((char) 0x05E0); // HEBREW LETTER NUN
		byteToCharTable[113] = ((char) 0x05E1); // HEBREW LETTER SAMEKH
		byteToCharTable[114] = ((char) 0x05E2); // HEBREW LETTER AYIN
		byteToCharTable[115] = ((char) 0x05E3); // HEBREW LETTER FINAL PE
		byteToCharTable[116] = ((char) 0x05E4); // HEBREW LETTER PE
		byteToCharTable[117] = ((char) 0x05E5); // HEBREW LETTER FINAL TSADI
		byteToCharTable[118] = ((char) 0x05E6); // HEBREW LETTER TSADI
		byteToCharTable[119] = ((char) 0x05E7); // HEBREW LETTER QOF
		byteToCharTable[120] = ((char) 0x05E8); // HEBREW LETTER RESH
		byteToCharTable[121] = ((char) 0x05E9); // HEBREW LETTER SHIN
		byteToCharTable[122] = ((char) 0x05EA); // HEBREW LETTER TAV
		byteToCharTable[123] = ((char) 0xFFFD); // undefined
		byteToCharTable[124] = ((char) 0xFFFD); // undefined
		byteToCharTable[125] = ((char) 0x200E); // LEFT-TO-RIGHT MARK
		byteToCharTable[126] = ((char) 0x200F); // RIGHT-TO-LEFT MARK
		byteToCharTable[127] = ((char) 0xFFFD); // undefined

		// bytes 0x00-0x7F map to themselves
		for (int i = 0; i < 128; i++) {
			// The upper half holds the ASCII range. For example, byte 0x41 (65) is stored at index
			// 193 and decodes to 'A'.
			byteToCharTable[i + 128] = ((char) (i));
		}

	}

	/**
	 * Decodes one char per byte, so the result always has the same length as the input. An empty
	 * array gives an empty result, and a null array throws NullPointerException.
	 */
	public char[] b2cCp1255(byte[] bArray) {

		// A fresh array is allocated on every call, so callers may keep or change the result
		// freely.
		char[] charArray = new char[bArray.length];
		for (int i = 0; i < bArray.length; i++) {
			// Each byte is decoded on its own, because this table maps every byte to exactly one
			// char and no byte depends on its neighbours.
			charArray[i] = b2cCp1255(bArray[i]);
		}

		return charArray;

	}

	/**
	 * b2cCp1255 - byte to char 1255 conversion
	 */
	public char b2cCp1255(byte input) {
		if (input > 127) {
			return byteToCharTable[input & 0x0000007F];
		} else
			// signed bytes 0x80-0xFF land on indices 0-127
			return byteToCharTable[input + 128];
	}

	/**
	 * getCharacterEncoding - get the character encoding name for this
	 * converter.
	 */
	public String getCharacterEncoding() {
		// This is the name of the encoding this table decodes. Callers comparing encoding names
		// rely on this exact string.
		return "Cp1255";
	}

}
