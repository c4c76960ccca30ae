/*
 * Decodes Cp803 bytes into Unicode chars using a 256-entry table that the constructor fills once
 * and no method writes again. The array method walks the input and passes each byte to the
 * single-byte method. That method adds 128 to the signed byte to get the table index, so output
 * length equals input length and nothing carries over from one byte to the next. Slots set to
 * 0xFFFD yield the Unicode replacement character, and getCharacterEncoding reports the fixed name
 * Cp803.
 */
package com.ibm.vgj.cso.bidi.converters;

/**
 * Converts Cp803 byte arrays to Unicode.
 */
public class ByteToCharCp803 {

	// Indexed by the signed byte value plus 128.
	private final char[] byteToCharTable;
/**
 * Builds the byte to Unicode lookup table.
 */
public ByteToCharCp803() {
	// Index i holds the char for the unsigned byte (i + 128) mod 256, so indices 0 to 127 serve
	// bytes 0x80 to 0xFF and indices 128 to 255 serve bytes 0x00 to 0x7F; for example byte 0xC1 is
	// -63 as a Java byte, lands on index 65 and yields 0x0041.
	byteToCharTable = new char[256];
	// Index 0 is byte 0x80. This slot and every other one set to 0xFFFD decode to the Unicode
	// replacement character instead of raising an error.
	byteToCharTable[0] = (char)0xFFFD;
	// Indices 1 to 9, 17 to 25 and 34 to 41 (bytes 0x81-0x89, 0x91-0x99 and 0xA2-0xA9) hold the
	// code points 0x05D1 to 0x05EA in ascending order, with unmapped slots between the runs.
	byteToCharTable[1] = (char)0x05D1;
	byteToCharTable[2] = (char)0x05D2;
	byteToCharTable[3] = (char)0x05D3;
	byteToCharTable[4] = (char)0x05D4;
	byteToCharTable[5] = (char)0x05D5;
	byteToCharTable[6] = (char)0x05D6;
	byteToCharTable[7] = (char)0x05D7;
	byteToCharTable[8] = (char)0x05D8;
	byteToCharTable[9] = (char)0x05D9;
	byteToCharTable[10] = (char)0xFFFD;
	byteToCharTable[11] = (char)0xFFFD;
	byteToCharTable[12] = (char)0xFFFD;
	byteToCharTable[13] = (char)0xFFFD;
	byteToCharTable[14] = (char)0xFFFD;
	byteToCharTable[15] = (char)0xFFFD;
	byteToCharTable[16] = (char)0xFFFD;
	byteToCharTable[17] = (char)0x05DA;
	byteToCharTable[18] = (char)0x05DB;
	byteToCharTable[19] = (char)0x05DC;
	byteToCharTable[20] = (char)0x05DD;
	byteToCharTable[21] = (char)0x05DE;
	byteToCharTable[22] = (char)0x05DF;
	byteToCharTable[23] = (char)0x05E0;
	byteToCharTable[24] = (char)0x05E1;
	byteToCharTable[25] = (char)0x05E2;
	byteToCharTable[26] = (char)0xFFFD;
	byteToCharTable[27] = (char)0xFFFD;
	// Index 28 (byte 0x9C) gives 0x20AC and index 30 (byte 0x9E) gives 0x20AA; the slots on either
	// side decode to 0xFFFD.
	byteToCharTable[28] = (char)0x20AC;
	byteToCharTable[29] = (char)0xFFFD;
	byteToCharTable[30] = (char)0x20AA;
	byteToCharTable[31] = (char)0xFFFD;
	byteToCharTable[32] = (char)0xFFFD;
	byteToCharTable[33] = (char)0xFFFD;
	byteToCharTable[34] = (char)0x05E3;
	byteToCharTable[35] = (char)0x05E4;
	byteToCharTable[36] = (char)0x05E5;
	byteToCharTable[37] = (char)0x05E6;
	byteToCharTable[38] = (char)0x05E7;
	byteToCharTable[39] = (char)0x05E8;
	byteToCharTable[40] = (char)0x05E9;
	byteToCharTable[41] = (char)0x05EA;
	// Indices 42 to 64 (bytes 0xAA to 0xC0) form one unbroken unmapped run.
	byteToCharTable[42] = (char)0xFFFD;
	byteToCharTable[43] = (char)0xFFFD;
	byteToCharTable[44] = (char)0xFFFD;
	byteToCharTable[45] = (char)0xFFFD;
	byteToCharTable[46] = (char)0xFFFD;
	byteToCharTable[47] = (char)0xFFFD;
	byteToCharTable[48] = (char)0xFFFD;
	byteToCharTable[49] = (char)0xFFFD;
	byteToCharTable[50] = (char)0xFFFD;
	byteToCharTable[51] = (char)0xFFFD;
	byteToCharTable[52] = (char)0xFFFD;
	byteToCharTable[53] = (char)0xFFFD;
	byteToCharTable[54] = (char)0xFFFD;
	byteToCharTable[55] = (char)0xFFFD;
	byteToCharTable[56] = (char)0xFFFD;
	byteToCharTable[57] = (char)0xFFFD;
	byteToCharTable[58] = (char)0xFFFD;
	byteToCharTable[59] = (char)0xFFFD;
	byteToCharTable[60] = (char)0xFFFD;
	byteToCharTable[61] = (char)0xFFFD;
	byteToCharTable[62] = (char)0xFFFD;
	byteToCharTable[63] = (char)0xFFFD;
	byteToCharTable[64] = (char)0xFFFD;
	// Indices 65-73, 81-89 and 98-105 (bytes 0xC1-0xC9, 0xD1-0xD9 and 0xE2-0xE9) give the capital
	// letters 0x0041 to 0x005A in order; the gaps between these runs stay 0xFFFD.
	byteToCharTable[65] = (char)0x0041;
	byteToCharTable[66] = (char)0x0042;
	byteToCharTable[67] = (char)0x0043;
	byteToCharTable[68] = (char)0x0044;
	byteToCharTable[69] = (char)0x0045;
	byteToCharTable[70] = (char)0x0046;
	byteToCharTable[71] = (char)0x0047;
	byteToCharTable[72] = (char)0x0048;
	byteToCharTable[73] = (char)0x0049;
	byteToCharTable[74] = (char)0xFFFD;
	byteToCharTable[75] = (char)0xFFFD;
	byteToCharTable[76] = (char)0xFFFD;
	byteToCharTable[77] = (char)0xFFFD;
	byteToCharTable[78] = (char)0xFFFD;
	byteToCharTable[79] = (char)0xFFFD;
	byteToCharTable[80] = (char)0xFFFD;
	byteToCharTable[81] = (char)0x004A;
	byteToCharTable[82] = (char)0x004B;
	byteToCharTable[83] = (char)0x004C;
	byteToCharTable[84] = (char)0x004D;
	byteToCharTable[85] = (char)0x004E;
	byteToCharTable[86] = (char)0x004F;
	byteToCharTable[87] = (char)0x0050;
	byteToCharTable[88] = (char)0x0051;
	byteToCharTable[89] = (char)0x0052;
	byteToCharTable[90] = (char)0xFFFD;
	byteToCharTable[91] = (char)0xFFFD;
	byteToCharTable[92] = (char)0xFFFD;
	byteToCharTable[93] = (char)0xFFFD;
	byteToCharTable[94] = (char)0xFFFD;
	byteToCharTable[95] = (char)0xFFFD;
	byteToCharTable[96] = (char)0xFFFD;
	byteToCharTable[97] = (char)0xFFFD;
	byteToCharTable[98] = (char)0x0053;
	byteToCharTable[99] = (char)0x0054;
	byteToCharTable[100] = (char)0x0055;
	byteToCharTable[101] = (char)0x0056;
	byteToCharTable[102] = (char)0x0057;
	byteToCharTable[103] = (char)0x0058;
	byteToCharTable[104] = (char)0x0059;
	byteToCharTable[105] = (char)0x005A;
	byteToCharTable[106] = (char)0xFFFD;
	byteToCharTable[107] = (char)0xFFFD;
	byteToCharTable[108] = (char)0xFFFD;
	byteToCharTable[109] = (char)0xFFFD;
	byteToCharTable[110] = (char)0xFFFD;
	byteToCharTable[111] = (char)0xFFFD;
	// Indices 112 to 121 are bytes 0xF0 to 0xF9 and give the digits 0x0030 to 0x0039.
	byteToCharTable[112] = (char)0x0030;
	byteToCharTable[113] = (char)0x0031;
	byteToCharTable[114] = (char)0x0032;
	byteToCharTable[115] = (char)0x0033;
	byteToCharTable[116] = (char)0x0034;
	byteToCharTable[117] = (char)0x0035;
	byteToCharTable[118] = (char)0x0036;
	byteToCharTable[119] = (char)0x0037;
	byteToCharTable[120] = (char)0x0038;
	byteToCharTable[121] = (char)0x0039;
	byteToCharTable[122] = (char)0xFFFD;
	byteToCharTable[123] = (char)0xFFFD;
	byteToCharTable[124] = (char)0xFFFD;
	byteToCharTable[125] = (char)0xFFFD;
	byteToCharTable[126] = (char)0xFFFD;
	byteToCharTable[127] = (char)0x009F;
	// Index 128 (byte 0x00) is skipped and keeps the default 0x0000 of the new char array, so byte
	// 0x00 decodes to U+0000. Indices 129 to 191 (bytes 0x01-0x3F) hold control code points that
	// do not match the byte value; for example byte 0x05 sits at index 133 and gives 0x0009.
	byteToCharTable[129] = (char)0x0001;
	byteToCharTable[130] = (char)0x0002;
	byteToCharTable[131] = (char)0x0003;
	byteToCharTable[132] = (char)0x009C;
	byteToCharTable[133] = (char)0x0009;
	byteToCharTable[134] = (char)0x0086;
	byteToCharTable[135] = (char)0x007F;
	byteToCharTable[136] = (char)0x0097;
	byteToCharTable[137] = (char)0x008D;
	byteToCharTable[138] = (char)0x008E;
	byteToCharTable[139] = (char)0x000B;
	byteToCharTable[140] = (char)0x000C;
	byteToCharTable[141] = (char)0x000D;
	byteToCharTable[142] = (char)0x000E;
	byteToCharTable[143] = (char)0x000F;
	byteToCharTable[144] = (char)0x0010;
	byteToCharTable[145] = (char)0x0011;
	byteToCharTable[146] = (char)0x0012;
	byteToCharTable[147] = (char)0x0013;
	byteToCharTable[148] = (char)0x009D;
	byteToCharTable[149] = (char)0x0085;
	byteToCharTable[150] = (char)0x0008;
	byteToCharTable[151] = (char)0x0087;
	byteToCharTable[152] = (char)0x0018;
	byteToCharTable[153] = (char)0x0019;
	byteToCharTable[154] = (char)0x0092;
	byteToCharTable[155] = (char)0x008F;
	byteToCharTable[156] = (char)0x001C;
	byteToCharTable[157] = (char)0x001D;
	byteToCharTable[158] = (char)0x001E;
	byteToCharTable[159] = (char)0x001F;
	byteToCharTable[160] = (char)0x0080;
	byteToCharTable[161] = (char)0x0081;
	byteToCharTable[162] = (char)0x0082;
	byteToCharTable[163] = (char)0x0083;
	byteToCharTable[164] = (char)0x0084;
	byteToCharTable[165] = (char)0x000A;
	byteToCharTable[166] = (char)0x0017;
	byteToCharTable[167] = (char)0x001B;
	byteToCharTable[168] = (char)0x0088;
	byteToCharTable[169] = (char)0x0089;
	byteToCharTable[170] = (char)0x008A;
	byteToCharTable[171] = (char)0x008B;
	byteToCharTable[172] = (char)0x008C;
	byteToCharTable[173] = (char)0x0005;
	byteToCharTable[174] = (char)0x0006;
	byteToCharTable[175] = (char)0x0007;
	byteToCharTable[176] = (char)0x0090;
	byteToCharTable[177] = (char)0x0091;
	byteToCharTable[178] = (char)0x0016;
	byteToCharTable[179] = (char)0x0093;
	byteToCharTable[180] = (char)0x0094;
	byteToCharTable[181] = (char)0x0095;
	byteToCharTable[182] = (char)0x0096;
	byteToCharTable[183] = (char)0x0004;
	byteToCharTable[184] = (char)0x0098;
	byteToCharTable[185] = (char)0x0099;
	byteToCharTable[186] = (char)0x009A;
	byteToCharTable[187] = (char)0x009B;
	byteToCharTable[188] = (char)0x0014;
	byteToCharTable[189] = (char)0x0015;
	byteToCharTable[190] = (char)0x009E;
	byteToCharTable[191] = (char)0x001A;
	// Index 192 is byte 0x40 and gives the space 0x0020. Punctuation for bytes 0x40 to 0x7F is
	// scattered from here to index 255, between runs of 0xFFFD.
	byteToCharTable[192] = (char)0x0020;
	byteToCharTable[193] = (char)0xFFFD;
	byteToCharTable[194] = (char)0xFFFD;
	byteToCharTable[195] = (char)0xFFFD;
	byteToCharTable[196] = (char)0xFFFD;
	byteToCharTable[197] = (char)0xFFFD;
	byteToCharTable[198] = (char)0xFFFD;
	byteToCharTable[199] = (char)0xFFFD;
	byteToCharTable[200] = (char)0xFFFD;
	byteToCharTable[201] = (char)0xFFFD;
	byteToCharTable[202] = (char)0x0024;
	byteToCharTable[203] = (char)0x002E;
	byteToCharTable[204] = (char)0x003C;
	byteToCharTable[205] = (char)0x0028;
	byteToCharTable[206] = (char)0x002B;
	byteToCharTable[207] = (char)0x007C;
	// Index 208 is byte 0x50 and holds 0x05D0. It is the only value of the 0x05D0-0x05EA run
	// placed outside the bytes 0x81 to 0xA9.
	byteToCharTable[208] = (char)0x05D0;
	byteToCharTable[209] = (char)0xFFFD;
	byteToCharTable[210] = (char)0xFFFD;
	byteToCharTable[211] = (char)0xFFFD;
	byteToCharTable[212] = (char)0xFFFD;
	byteToCharTable[213] = (char)0xFFFD;
	byteToCharTable[214] = (char)0xFFFD;
	byteToCharTable[215] = (char)0xFFFD;
	byteToCharTable[216] = (char)0xFFFD;
	byteToCharTable[217] = (char)0xFFFD;
	byteToCharTable[218] = (char)0x0021;
	byteToCharTable[219] = (char)0x00A2;
	byteToCharTable[220] = (char)0x002A;
	byteToCharTable[221] = (char)0x0029;
	byteToCharTable[222] = (char)0x003B;
	byteToCharTable[223] = (char)0x00AC;
	byteToCharTable[224] = (char)0x002D;
	byteToCharTable[225] = (char)0x002F;
	byteToCharTable[226] = (char)0xFFFD;
	byteToCharTable[227] = (char)0xFFFD;
	byteToCharTable[228] = (char)0xFFFD;
	byteToCharTable[229] = (char)0xFFFD;
	byteToCharTable[230] = (char)0xFFFD;
	byteToCharTable[231] = (char)0xFFFD;
	byteToCharTable[232] = (char)0xFFFD;
	byteToCharTable[233] = (char)0xFFFD;
	byteToCharTable[234] = (char)0xFFFD;
	byteToCharTable[235] = (char)0x002C;
	byteToCharTable[236] = (char)0x0025;
	byteToCharTable[237] = (char)0x005F;
	byteToCharTable[238] = (char)0x003E;
	byteToCharTable[239] = (char)0x003F;
	byteToCharTable[240] = (char)0xFFFD;
	byteToCharTable[241] = (char)0xFFFD;
	byteToCharTable[242] = (char)0xFFFD;
	byteToCharTable[243] = (char)0xFFFD;
	byteToCharTable[244] = (char)0xFFFD;
	byteToCharTable[245] = (char)0xFFFD;
	byteToCharTable[246] = (char)0xFFFD;
	byteToCharTable[247] = (char)0xFFFD;
	byteToCharTable[248] = (char)0xFFFD;
	byteToCharTable[249] = (char)0xFFFD;
	byteToCharTable[250] = (char)0x003A;
	byteToCharTable[251] = (char)0x0023;
	byteToCharTable[252] = (char)0x0040;
	byteToCharTable[253] = (char)0x0027;
	byteToCharTable[254] = (char)0x003D;
	byteToCharTable[255] = (char)0x0022;

}
/**
 * Converts an array of bytes into unicode characters.
 * @return char[]
 * @param inputBytes byte[]
 */
public char[] b2cCp803(byte[] inputBytes) {
	
	// Allocates one output char per input byte. An empty array gives an empty result, and a null
	// array throws NullPointerException when its length is read.
	char[] returnChars = new char[inputBytes.length];
	
	for (int i = 0; i < inputBytes.length; i++ )
		returnChars[i] = b2cCp803(inputBytes[i]);
		
	return returnChars;
	
}
/**
 * Performs the conversion of a single byte to a single char.
 * @return char
 * @param inputByte byte
 */
public char b2cCp803(byte inputByte) {

	// A Java byte holds -128 to 127, and adding 128 shifts it onto the table range 0 to 255: byte
	// 0x40 (64) reads index 192 and returns 0x0020, and byte 0x81 (-127) reads index 1 and returns
	// 0x05D1.
	if (inputByte > 127)
		return byteToCharTable[inputByte-128];
	else
		return byteToCharTable[inputByte+128];

}
/**
 * Returns a string describing the character encoding: Cp803.
 * @return java.lang.String
 */
public java.lang.String getCharacterEncoding() {
	
	// The name is a constant and does not come from the table or any instance state.
	return "Cp803";
	
}
}
