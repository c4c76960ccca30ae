/*
 * Decodes Cp856 bytes into Unicode chars using a 256-entry table that is built once in the
 * constructor and only read afterwards. The array method passes each input byte to the single-byte
 * method, which adds 128 to the signed byte to get the index. As a result, the lower half of the
 * table serves bytes 0x80-0xFF and the upper half serves bytes 0x00-0x7F. Bytes 0x00 to 0x7F come
 * back as the same code value. High bytes map to Hebrew letters, Latin-1 signs, box-drawing
 * characters or the replacement character 0xFFFD.
 */
package com.ibm.vgj.cso.bidi.converters;

/**
 * Converts Cp856 byte arrays to Unicode.
 */
public class ByteToCharCp856 {

	// Indexed by the signed byte value plus 128.
	private final char[] byteToCharTable;
/**
 * Builds the byte to Unicode lookup table.
 */
public ByteToCharCp856() {
	// Index i serves the byte whose unsigned value is (i + 128) mod 256; for example byte 0x80 is
	// -128 in Java, lands on index 0 and yields 0x05D0.
	byteToCharTable = new char[256];
	// Indices 0 to 26 (bytes 0x80-0x9A) hold the 27 code points 0x05D0 to 0x05EA in ascending
	// order, with no gaps.
	byteToCharTable[0] = (char)0x05D0;
	byteToCharTable[1] = (char)0x05D1;
	byteToCharTable[2] = (char)0x05D2;
	byteToCharTable[3] = (char)0x05D3;
	byteToCharTable[4] = (char)0x05D4;
	byteToCharTable[5] = (char)0x05D5;
	byteToCharTable[6] = (char)0x05D6;
	byteToCharTable[7] = (char)0x05D7;
	byteToCharTable[8] = (char)0x05D8;
	byteToCharTable[9] = (char)0x05D9;
	byteToCharTable[10] = (char)0x05DA;
	byteToCharTable[11] = (char)0x05DB;
	byteToCharTable[12] = (char)0x05DC;
	byteToCharTable[13] = (char)0x05DD;
	byteToCharTable[14] = (char)0x05DE;
	byteToCharTable[15] = (char)0x05DF;
	byteToCharTable[16] = (char)0x05E0;
	byteToCharTable[17] = (char)0x05E1;
	byteToCharTable[18] = (char)0x05E2;
	byteToCharTable[19] = (char)0x05E3;
	byteToCharTable[20] = (char)0x05E4;
	byteToCharTable[21] = (char)0x05E5;
	byteToCharTable[22] = (char)0x05E6;
	byteToCharTable[23] = (char)0x05E7;
	byteToCharTable[24] = (char)0x05E8;
	byteToCharTable[25] = (char)0x05E9;
	byteToCharTable[26] = (char)0x05EA;
	byteToCharTable[27] = (char)0xFFFD;
	// Index 28 is byte 0x9C, and index 31 (byte 0x9F) gives 0x20AA; indices 27 and 29 (bytes 0x9B
	// and 0x9D) decode to 0xFFFD.
	byteToCharTable[28] = (char)0x00A3;
	byteToCharTable[29] = (char)0xFFFD;
	byteToCharTable[30] = (char)0x00D7;
	byteToCharTable[31] = (char)0x20AA;
	byteToCharTable[32] = (char)0xFFFD;
	byteToCharTable[33] = (char)0xFFFD;
	byteToCharTable[34] = (char)0xFFFD;
	byteToCharTable[35] = (char)0xFFFD;
	byteToCharTable[36] = (char)0xFFFD;
	byteToCharTable[37] = (char)0xFFFD;
	byteToCharTable[38] = (char)0xFFFD;
	byteToCharTable[39] = (char)0xFFFD;
	byteToCharTable[40] = (char)0xFFFD;
	byteToCharTable[41] = (char)0x00AE;
	byteToCharTable[42] = (char)0x00AC;
	byteToCharTable[43] = (char)0x00BD;
	byteToCharTable[44] = (char)0x00BC;
	byteToCharTable[45] = (char)0x20AC;
	byteToCharTable[46] = (char)0x00AB;
	byteToCharTable[47] = (char)0x00BB;
	// Indices 48 to 95 (bytes 0xB0-0xDF) hold mostly box-drawing and block characters from the
	// 0x2500 range. These are mixed with Latin-1 signs such as 0x00A9, 0x00A2 and 0x00A4, and with
	// unmapped 0xFFFD slots.
	byteToCharTable[48] = (char)0x2591;
	byteToCharTable[49] = (char)0x2592;
	byteToCharTable[50] = (char)0x2593;
	byteToCharTable[51] = (char)0x2502;
	byteToCharTable[52] = (char)0x2524;
	byteToCharTable[53] = (char)0xFFFD;
	byteToCharTable[54] = (char)0xFFFD;
	byteToCharTable[55] = (char)0xFFFD;
	byteToCharTable[56] = (char)0x00A9;
	byteToCharTable[57] = (char)0x2563;
	byteToCharTable[58] = (char)0x2551;
	byteToCharTable[59] = (char)0x2557;
	byteToCharTable[60] = (char)0x255D;
	byteToCharTable[61] = (char)0x00A2;
	byteToCharTable[62] = (char)0x00A5;
	byteToCharTable[63] = (char)0x2510;
	byteToCharTable[64] = (char)0x2514;
	byteToCharTable[65] = (char)0x2534;
	byteToCharTable[66] = (char)0x252C;
	byteToCharTable[67] = (char)0x251C;
	byteToCharTable[68] = (char)0x2500;
	byteToCharTable[69] = (char)0x253C;
	byteToCharTable[70] = (char)0xFFFD;
	byteToCharTable[71] = (char)0xFFFD;
	byteToCharTable[72] = (char)0x255A;
	byteToCharTable[73] = (char)0x2554;
	byteToCharTable[74] = (char)0x2569;
	byteToCharTable[75] = (char)0x2566;
	byteToCharTable[76] = (char)0x2560;
	byteToCharTable[77] = (char)0x2550;
	byteToCharTable[78] = (char)0x256C;
	byteToCharTable[79] = (char)0x00A4;
	byteToCharTable[80] = (char)0xFFFD;
	byteToCharTable[81] = (char)0xFFFD;
	byteToCharTable[82] = (char)0xFFFD;
	byteToCharTable[83] = (char)0xFFFD;
	byteToCharTable[84] = (char)0xFFFD;
	byteToCharTable[85] = (char)0xFFFD;
	byteToCharTable[86] = (char)0xFFFD;
	byteToCharTable[87] = (char)0xFFFD;
	byteToCharTable[88] = (char)0xFFFD;
	byteToCharTable[89] = (char)0x2518;
	byteToCharTable[90] = (char)0x250C;
	byteToCharTable[91] = (char)0x2588;
	byteToCharTable[92] = (char)0x2584;
	byteToCharTable[93] = (char)0x00A6;
	byteToCharTable[94] = (char)0xFFFD;
	byteToCharTable[95] = (char)0x2580;
	// Indices 96 to 109 (bytes 0xE0-0xED) are unmapped except index 102, byte 0xE6, which gives
	// 0x00B5.
	byteToCharTable[96] = (char)0xFFFD;
	byteToCharTable[97] = (char)0xFFFD;
	byteToCharTable[98] = (char)0xFFFD;
	byteToCharTable[99] = (char)0xFFFD;
	byteToCharTable[100] = (char)0xFFFD;
	byteToCharTable[101] = (char)0xFFFD;
	byteToCharTable[102] = (char)0x00B5;
	byteToCharTable[103] = (char)0xFFFD;
	byteToCharTable[104] = (char)0xFFFD;
	byteToCharTable[105] = (char)0xFFFD;
	byteToCharTable[106] = (char)0xFFFD;
	byteToCharTable[107] = (char)0xFFFD;
	byteToCharTable[108] = (char)0xFFFD;
	byteToCharTable[109] = (char)0xFFFD;
	// Indices 110 to 127 (bytes 0xEE-0xFF) hold signs and symbols; index 127, byte 0xFF, gives the
	// no-break space 0x00A0.
	byteToCharTable[110] = (char)0x203E;
	byteToCharTable[111] = (char)0x00B4;
	byteToCharTable[112] = (char)0x00AD;
	byteToCharTable[113] = (char)0x00B1;
	byteToCharTable[114] = (char)0x2017;
	byteToCharTable[115] = (char)0x00BE;
	byteToCharTable[116] = (char)0x00B6;
	byteToCharTable[117] = (char)0x00A7;
	byteToCharTable[118] = (char)0x00F7;
	byteToCharTable[119] = (char)0x00B8;
	byteToCharTable[120] = (char)0x00B0;
	byteToCharTable[121] = (char)0x00A8;
	byteToCharTable[122] = (char)0x2022;
	byteToCharTable[123] = (char)0x00B9;
	byteToCharTable[124] = (char)0x00B3;
	byteToCharTable[125] = (char)0x00B2;
	byteToCharTable[126] = (char)0x25A0;
	byteToCharTable[127] = (char)0x00A0;
	// Index 128 (byte 0x00) is left unset and keeps the array default 0x0000. From here on, each
	// index i holds i - 128, so bytes 0x00-0x7F all decode to their own value; for example byte
	// 0x41 sits at index 193 and returns 0x0041.
	byteToCharTable[129] = (char)0x0001;
	byteToCharTable[130] = (char)0x0002;
	byteToCharTable[131] = (char)0x0003;
	byteToCharTable[132] = (char)0x0004;
	byteToCharTable[133] = (char)0x0005;
	byteToCharTable[134] = (char)0x0006;
	byteToCharTable[135] = (char)0x0007;
	byteToCharTable[136] = (char)0x0008;
	byteToCharTable[137] = (char)0x0009;
	byteToCharTable[138] = (char)0x000A;
	byteToCharTable[139] = (char)0x000B;
	byteToCharTable[140] = (char)0x000C;
	byteToCharTable[141] = (char)0x000D;
	byteToCharTable[142] = (char)0x000E;
	byteToCharTable[143] = (char)0x000F;
	byteToCharTable[144] = (char)0x0010;
	byteToCharTable[145] = (char)0x0011;
	byteToCharTable[146] = (char)0x0012;
	byteToCharTable[147] = (char)0x0013;
	byteToCharTable[148] = (char)0x0014;
	byteToCharTable[149] = (char)0x0015;
	byteToCharTable[150] = (char)0x0016;
	byteToCharTable[151] = (char)0x0017;
	byteToCharTable[152] = (char)0x0018;
	byteToCharTable[153] = (char)0x0019;
	byteToCharTable[154] = (char)0x001A;
	byteToCharTable[155] = (char)0x001B;
	byteToCharTable[156] = (char)0x001C;
	byteToCharTable[157] = (char)0x001D;
	byteToCharTable[158] = (char)0x001E;
	byteToCharTable[159] = (char)0x001F;
	byteToCharTable[160] = (char)0x0020;
	byteToCharTable[161] = (char)0x0021;
	byteToCharTable[162] = (char)0x0022;
	byteToCharTable[163] = (char)0x0023;
	byteToCharTable[164] = (char)0x0024;
	byteToCharTable[165] = (char)0x0025;
	byteToCharTable[166] = (char)0x0026;
	byteToCharTable[167] = (char)0x0027;
	byteToCharTable[168] = (char)0x0028;
	byteToCharTable[169] = (char)0x0029;
	byteToCharTable[170] = (char)0x002A;
	byteToCharTable[171] = (char)0x002B;
	byteToCharTable[172] = (char)0x002C;
	byteToCharTable[173] = (char)0x002D;
	byteToCharTable[174] = (char)0x002E;
	byteToCharTable[175] = (char)0x002F;
	byteToCharTable[176] = (char)0x0030;
	byteToCharTable[177] = (char)0x0031;
	byteToCharTable[178] = (char)0x0032;
	byteToCharTable[179] = (char)0x0033;
	byteToCharTable[180] = (char)0x0034;
	byteToCharTable[181] = (char)0x0035;
	byteToCharTable[182] = (char)0x0036;
	byteToCharTable[183] = (char)0x0037;
	byteToCharTable[184] = (char)0x0038;
	byteToCharTable[185] = (char)0x0039;
	byteToCharTable[186] = (char)0x003A;
	byteToCharTable[187] = (char)0x003B;
	byteToCharTable[188] = (char)0x003C;
	byteToCharTable[189] = (char)0x003D;
	byteToCharTable[190] = (char)0x003E;
	byteToCharTable[191] = (char)0x003F;
	byteToCharTable[192] = (char)0x0040;
	byteToCharTable[193] = (char)0x0041;
	byteToCharTable[194] = (char)0x0042;
	byteToCharTable[195] = (char)0x0043;
	byteToCharTable[196] = (char)0x0044;
	byteToCharTable[197] = (char)0x0045;
	byteToCharTable[198] = (char)0x0046;
	byteToCharTable[199] = (char)0x0047;
	byteToCharTable[200] = (char)0x0048;
	byteToCharTable[201] = (char)0x0049;
	byteToCharTable[202] = (char)0x004A;
	byteToCharTable[203] = (char)0x004B;
	byteToCharTable[204] = (char)0x004C;
	byteToCharTable[205] = (char)0x004D;
	byteToCharTable[206] = (char)0x004E;
	byteToCharTable[207] = (char)0x004F;
	byteToCharTable[208] = (char)0x0050;
	byteToCharTable[209] = (char)0x0051;
	byteToCharTable[210] = (char)0x0052;
	byteToCharTable[211] = (char)0x0053;
	byteToCharTable[212] = (char)0x0054;
	byteToCharTable[213] = (char)0x0055;
	byteToCharTable[214] = (char)0x0056;
	byteToCharTable[215] = (char)0x0057;
	byteToCharTable[216] = (char)0x0058;
	byteToCharTable[217] = (char)0x0059;
	byteToCharTable[218] = (char)0x005A;
	byteToCharTable[219] = (char)0x005B;
	byteToCharTable[220] = (char)0x005C;
	byteToCharTable[221] = (char)0x005D;
	byteToCharTable[222] = (char)0x005E;
	byteToCharTable[223] = (char)0x005F;
	byteToCharTable[224] = (char)0x0060;
	byteToCharTable[225] = (char)0x0061;
	byteToCharTable[226] = (char)0x0062;
	byteToCharTable[227] = (char)0x0063;
	byteToCharTable[228] = (char)0x0064;
	byteToCharTable[229] = (char)0x0065;
	byteToCharTable[230] = (char)0x0066;
	byteToCharTable[231] = (char)0x0067;
	byteToCharTable[232] = (char)0x0068;
	byteToCharTable[233] = (char)0x0069;
	byteToCharTable[234] = (char)0x006A;
	byteToCharTable[235] = (char)0x006B;
	byteToCharTable[236] = (char)0x006C;
	byteToCharTable[237] = (char)0x006D;
	byteToCharTable[238] = (char)0x006E;
	byteToCharTable[239] = (char)0x006F;
	byteToCharTable[240] = (char)0x0070;
	byteToCharTable[241] = (char)0x0071;
	byteToCharTable[242] = (char)0x0072;
	byteToCharTable[243] = (char)0x0073;
	byteToCharTable[244] = (char)0x0074;
	byteToCharTable[245] = (char)0x0075;
	byteToCharTable[246] = (char)0x0076;
	byteToCharTable[247] = (char)0x0077;
	byteToCharTable[248] = (char)0x0078;
	byteToCharTable[249] = (char)0x0079;
	byteToCharTable[250] = (char)0x007A;
	byteToCharTable[251] = (char)0x007B;
	byteToCharTable[252] = (char)0x007C;
	byteToCharTable[253] = (char)0x007D;
	byteToCharTable[254] = (char)0x007E;
	byteToCharTable[255] = (char)0x007F;

}
/**
 * Converts an array of bytes into unicode characters.
 * @return char[]
 * @param inputBytes byte[]
 */
public char[] b2cCp856(byte[] inputBytes) {
	
	// The result has exactly one char per input byte. An empty array yields an empty array, and a
	// null array throws NullPointerException when its length is read.
	char[] returnChars = new char[inputBytes.length];
	
	for (int i = 0; i < inputBytes.length; i++ )
		returnChars[i] = b2cCp856(inputBytes[i]);
		
	return returnChars;
	
}
/**
 * Performs the conversion of a single byte to a single char.
 * @return char
 * @param inputByte byte
 */
public char b2cCp856(byte inputByte) {

	// A Java byte lies in -128 to 127, and adding 128 maps it onto indices 0 to 255: byte 0x7F
	// (127) reads index 255 and returns 0x007F, and byte 0xFF (-1) reads index 127 and returns
	// 0x00A0.
	if (inputByte > 127)
		return byteToCharTable[inputByte & 127];
	else
		return byteToCharTable[inputByte+128];

}
/**
 * Returns a string describing the character encoding: Cp856.
 * @return java.lang.String
 */
public java.lang.String getCharacterEncoding() {
	
	// The returned name is fixed and does not depend on the table contents.
	return "Cp856";
	
}
}
