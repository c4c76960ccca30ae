package com.ibm.vgj.cso.bidi.converters;

/**
 * This class is used to convert byte arrays to char arrays.
 * 
 *  The table below is for Arabic bidi encoding.
 */
public class ByteToCharCp1256 {

	/**
	 * This uses the same swapped layout as the Hebrew table. Indices 0-127 hold bytes 0x80-0xFF
	 * and indices 128-255 hold bytes 0x00-0x7F, so a signed byte plus 128 is its index.
	 */
	private final char[] byteToCharTable;	
		
	public ByteToCharCp1256()
		{
			// All 256 slots are assigned below, so every byte value has a defined char.
			byteToCharTable = new char[256];
			// Index 0 stands for byte 0x80 (signed -128). For example, byte 0xC7 is at index 71
			// and decodes to ARABIC LETTER ALEF.
			byteToCharTable[0] = ((char) 0x20AC); // EURO SIGN
			// Unlike the Hebrew table, most high bytes here are assigned. Only a few slots decode
			// to the replacement character 0xFFFD.
			byteToCharTable[1] = ((char) 0x067E); // ARABIC LETTER PEH
			byteToCharTable[2] = ((char) 0x201A); // SINGLE LOW-9 QUOTATION MARK
			byteToCharTable[3] = ((char) 0x0192); // LATIN SMALL LETTER F WITH
												// HOOK
			byteToCharTable[4] = ((char) 0x201E); // DOUBLE LOW-9 QUOTATION MARK
			byteToCharTable[5] = ((char) 0x2026); // HORIZONTAL ELLIPSIS
			byteToCharTable[6] = ((char) 0x2020); // DAGGER
			byteToCharTable[7] = ((char) 0x2021); // DOUBLE DAGGER
			byteToCharTable[8] = ((char) 0x02C6); // MODIFIER LETTER CIRCUMFLEX
												// ACCENT
			byteToCharTable[9] = ((char) 0x2030); // PER MILLE SIGN
			// 0xFFFD marks a byte this table leaves unassigned. It decodes to the replacement
			// character rather than raising an error.
			byteToCharTable[10] = ((char) 0xFFFD); //undefined
			byteToCharTable[11] = ((char) 0x2039); // SINGLE LEFT-POINTING ANGLE
												// QUOTATION MARK
			byteToCharTable[12] = ((char) (0x0152)); // LATIN CAPITAL LIGATURE OE
			byteToCharTable[13] = ((char) (0x0686)); // ARABIC LETTER TCHEH
			byteToCharTable[14] = ((char) (0x0698)); // ARABIC LETTER JEH
			byteToCharTable[15] = ((char) (0xFFFD)); // undefined
			byteToCharTable[16] = ((char) (0x06AF)); // ARABIC LETTER GAF
			byteToCharTable[17] = ((char) (0x2018)); // LEFT SINGLE QUOTATION MARK
			byteToCharTable[18] = ((char) (0x2019)); // RIGHT SINGLE QUOTATION MARK
			byteToCharTable[19] = ((char) (0x201C)); // LEFT DOUBLE QUOTATION MARK
			byteToCharTable[20] = ((char) (0x201D)); // RIGHT DOUBLE QUOTATION MARK
			byteToCharTable[21] = ((char) (0x2022)); // BULLET
			byteToCharTable[22] = ((char) (0x2013)); // EN DASH
			byteToCharTable[23] = ((char) (0x2014)); // EM DASH
			byteToCharTable[24] = ((char) (0xFFFD)); // undefined
			byteToCharTable[25] = ((char) (0x2122)); // TRADE MARK SIGN
			byteToCharTable[26] = ((char) (0xFFFD)); // undefined
			byteToCharTable[27] = ((char) (0x203A)); // SINGLE RIGHT-POINTING ANGLE
												// QUOTATION MARK
			byteToCharTable[28] = ((char) (0x0153)); // LATIN SMALL LIGATURE OE
			byteToCharTable[29] = ((char) (0x200C)); // ZERO WIDTH NON-JOINER
			byteToCharTable[30] = ((char) (0x200D)); // ZERO WIDTH JOINER 
			byteToCharTable[31] = ((char) (0xFFFD)); // undefined
			byteToCharTable[32] = ((char) (0x00A0)); // NO-BREAK SPACE
			byteToCharTable[33] = ((char) (0x060C)); // ARABIC COMMA
			byteToCharTable[34] = ((char) (0x00A2)); // CENT SIGN
			byteToCharTable[35] = ((char) (0x00A3)); // POUND SIGN
			byteToCharTable[36] = ((char) (0x00A4)); // CURRENCY SIGN
			byteToCharTable[37] = ((char) (0x00A5)); // YEN SIGN
			byteToCharTable[38] = ((char) (0x00A6)); // BROKEN BAR
			byteToCharTable[39] = ((char) (0x00A7)); // SECTION SIGN
			byteToCharTable[40] = ((char) (0x00A8)); // DIAERESIS
			byteToCharTable[41] = ((char) (0x00A9)); // COPYRIGHT SIGN
			byteToCharTable[42] = ((char) (0xFFFD)); // undefined
			byteToCharTable[43] = ((char) (0x00AB)); // LEFT-POINTING DOUBLE ANGLE
												// QUOTATION MARK
			byteToCharTable[44] = ((char) (0x00AC)); // NOT SIGN
			byteToCharTable[45] = ((char) (0x00AD)); // SOFT HYPHEN
			byteToCharTable[46] = ((char) (0x00AE)); // REGISTERED SIGN
			byteToCharTable[47] = ((char) (0x00AF)); // MACRON
			byteToCharTable[48] = ((char) (0x00B0)); // DEGREE SIGN
			byteToCharTable[49] = ((char) (0x00B1)); // PLUS-MINUS SIGN
			byteToCharTable[50] = ((char) (0x00B2)); // SUPERSCRIPT TWO
			byteToCharTable[51] = ((char) (0x00B3)); // SUPERSCRIPT THREE
			byteToCharTable[52] = ((char) (0x00B4)); // ACUTE ACCENT
			byteToCharTable[53] = ((char) (0x00B5)); // MICRO SIGN
			byteToCharTable[54] = ((char) (0x00B6)); // PILCROW SIGN
			byteToCharTable[55] = ((char) (0x00B7)); // MIDDLE DOT
			byteToCharTable[56] = ((char) (0x00B8)); // CEDILLA
			byteToCharTable[57] = ((char) (0x00B9)); // SUPERSCRIPT ONE
			byteToCharTable[58] = ((char) (0x061B)); // ARABIC SEMICOLON
			byteToCharTable[59] = ((char) (0x00BB)); // RIGHT-POINTING DOUBLE ANGLE
												// QUOTATION MARK
			byteToCharTable[60] = ((char) (0x00BC)); // VULGAR FRACTION ONE QUARTER
			byteToCharTable[61] = ((char) (0x00BD)); // VULGAR FRACTION ONE HALF
			byteToCharTable[62] = ((char) (0x00BE)); // VULGAR FRACTION THREE QUARTERS
			byteToCharTable[63] = ((char) (0x061F)); // ARABIC QUESTION MARK
			byteToCharTable[64] = ((char) (0xFFFD)); // undefined 
			byteToCharTable[65] = ((char) (0x0621)); // ARABIC LETTER HAMZA
			byteToCharTable[66] = ((char) (0x0622)); // ARABIC LETTER ALEF WITH
												// MADDA ABOVE
			byteToCharTable[67] = ((char) (0x0623)); // ARABIC LETTER ALEF WITH
												// HAMZA ABOVE
			byteToCharTable[68] = ((char) (0x0624)); // ARABIC LETTER WAW WITH
												// HAMZA ABOVE
			byteToCharTable[69] = ((char) (0x0625)); // ARABIC LETTER ALEF WITH
												// HAMZA BELOW
			byteToCharTable[70] = ((char) (0x0626)); // ARABIC LETTER YEH WITH HAMZA ABOVE
			byteToCharTable[71] = ((char) (0x0627)); // ARABIC LETTER ALEF
			byteToCharTable[72] = ((char) (0x0628)); // ARABIC LETTER BEH
			byteToCharTable[73] = ((char) (0x0629)); // ARABIC LETTER TEH MARBUTA
			byteToCharTable[74] = ((char) (0x062A)); // ARABIC LETTER TEH
			byteToCharTable[75] = ((char) (0x062B)); // ARABIC LETTER THEH
			byteToCharTable[76] = ((char) (0x062C)); // ARABIC LETTER JEEM
			byteToCharTable[77] = ((char) (0x062D)); // ARABIC LETTER HAH
			byteToCharTable[78] = ((char) (0x062E)); // ARABIC LETTER KHAH
			byteToCharTable[79] = ((char) (0x062F)); // ARABIC LETTER DAL
			byteToCharTable[80] = ((char) (0x0630)); // ARABIC LETTER THAL
			byteToCharTable[81] = ((char) (0x0631)); // ARABIC LETTER REH
			byteToCharTable[82] = ((char) (0x0632)); // ARABIC LETTER ZAIN
			byteToCharTable[83] = ((char) (0x0633)); // ARABIC LETTER SEEN
			byteToCharTable[84] = ((char) (0x0634)); // ARABIC LETTER SHEEN
			byteToCharTable[85] = ((char) (0x0635)); // ARABIC LETTER SAD
			byteToCharTable[86] = ((char) (0x0636)); // ARABIC LETTER DAD
			// Latin letters and signs are interleaved with Arabic letters in this range. For that
			// reason the Arabic code points do not rise by one per index here, and the entries
			// cannot be built with a loop.
			byteToCharTable[87] = ((char) (0x00D7)); // MULTIPLICATION SIGN
			byteToCharTable[88] = ((char) (0x0637)); // ARABIC LETTER TAH
			byteToCharTable[89] = ((char) (0x0638)); // ARABIC LETTER ZAH
			byteToCharTable[90] = ((char) (0x0639)); // ARABIC LETTER AIN
			byteToCharTable[91] = ((char) (0x063A)); // ARABIC LETTER GHAIN
			byteToCharTable[92] = ((char) (0x0640)); // ARABIC TATWEEL
			byteToCharTable[93] = ((char) (0x0641)); // ARABIC LETTER FEH
			byteToCharTable[94] = ((char) (0x0642)); // ARABIC LETTER QAF
			byteToCharTable[95] = ((char) (0x0643)); // ARABIC LETTER KAF
			// Several Latin small letters keep the same low byte value as their Unicode code
			// point. For example, byte 0xE0 decodes to U+00E0, so only the upper byte differs.
			byteToCharTable[96] = ((char) (0x00E0)); // LATIN SMALL LETTER A WITH
												// GRAVE
			byteToCharTable[97] = ((char) (0x0644)); // ARABIC LETTER LAM
			byteToCharTable[98] = ((char) (0x00E2)); // LATIN SMALL LETTER A WITH
												// CIRCUMFLEX
			byteToCharTable[99] = ((char) (0x0645)); // ARABIC LETTER MEEM
			byteToCharTable[100] = ((char) (0x0646)); // ARABIC LETTER NOON
			byteToCharTable[101] = ((char) (0x0647)); // ARABIC LETTER HEH
			byteToCharTable[102] = ((char) (0x0648)); // ARABIC LETTER WAW
			byteToCharTable[103] = ((char) (0x00E7)); // LATIN SMALL LETTER C WITH
												// CEDILLA
			byteToCharTable[104] = ((char) (0x00E8)); // LATIN SMALL LETTER E WITH
												// GRAVE
			byteToCharTable[105] = ((char) (0x00E9)); // LATIN SMALL LETTER E WITH
												// ACUTE
			byteToCharTable[106] = ((char) (0x00EA)); // LATIN SMALL LETTER E WITH
												// CIRCUMFLEX
			byteToCharTable[107] = ((char) (0x00EB)); // LATIN SMALL LETTER E WITH
												// DIAERESIS
			byteToCharTable[108] = ((char) (0x0649)); // ARABIC LETTER ALEF MAQSURA
			byteToCharTable[109] = ((char) (0x064A)); // ARABIC LETTER YEH
			byteToCharTable[110] = ((char) (0x00EE)); // LATIN SMALL LETTER I WITH
												// CIRCUMFLEX
			byteToCharTable[111] = ((char) (0x00EF)); // LATIN SMALL LETTER I WITH
												// DIAERESIS
			byteToCharTable[112] = ((char) (0x064B)); // ARABIC FATHATAN
			byteToCharTable[113] = ((char) (0x064C)); // ARABIC DAMMATAN
			byteToCharTable[114] = ((char) (0x064D)); // ARABIC KASRATAN
			byteToCharTable[115] = ((char) (0x064E)); // ARABIC FATHA
			byteToCharTable[116] = ((char) (0x00F4)); // LATIN SMALL LETTER O WITH
												// CIRCUMFLEX
			byteToCharTable[117] = ((char) (0x064F)); // ARABIC DAMMA
			byteToCharTable[118] = ((char) (0x0650)); // ARABIC KASRA
			byteToCharTable[119] = ((char) (0x00F7)); // DIVISION SIGN
			byteToCharTable[120] = ((char) (0x0651)); // ARABIC SHADDA
			byteToCharTable[121] = ((char) (0x00F9)); // LATIN SMALL LETTER U WITH
												// GRAVE
			byteToCharTable[122] = ((char) (0x0652)); // ARABIC SUKUN
			byteToCharTable[123] = ((char) (0x00FB)); // LATIN SMALL LETTER U WITH
												// CIRCUMFLEX
			byteToCharTable[124] = ((char) (0x00FC)); // LATIN SMALL LETTER U WITH
												// DIAERESIS
			byteToCharTable[125] = ((char) (0x200E)); // LEFT-TO-RIGHT MARK
			byteToCharTable[126] = ((char) (0x200F)); // RIGHT-TO-LEFT MARK
			byteToCharTable[127] = ((char) (0xFFFD)); // undefined
			
		// bytes 0x00-0x7F map to themselves
		for ( int i=0;i<128;i++ ) {
		
			// The lower half maps ASCII to itself. For example, byte 0x30 (48) sits at index 176
			// and decodes to '0'.
			byteToCharTable[i + 128] = ((char) (i));
		}
	}
	
	/**
	 * Returns one char per input byte, so the output length always equals the input length. An
	 * empty input yields an empty array, and a null input throws NullPointerException.
	 */
	public char[] b2cCp1256(byte[] bArray) {
	    
	    // A new array is created on every call, so no state is shared between calls. The table is
	    // the only state, and it is final and written only in the constructor.
	    char[] charArray = new char[bArray.length];
	    for ( int i=0;i<bArray.length;i++ ) {
	
	    	// Bytes are decoded independently, because each byte maps to exactly one char in this
	    	// single-byte table.
	    	charArray[i] = b2cCp1256(bArray[i]);
	    }
	    
	    return charArray;

	}
	
	/**
	 * b2cCp1256 - byte to char 1256 conversion
	 */
	public char b2cCp1256(byte input) {
		if ( input > 127 ) {
			return (byteToCharTable[input & 0x0000007F]);
		} else
			// signed bytes 0x80-0xFF land on indices 0-127
			return (byteToCharTable[input + 128]);
	}

}
