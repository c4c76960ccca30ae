/*
 * Converts Unicode characters one at a time into single Cp1255 bytes, using a two-level table that
 * the constructor builds once and nothing writes afterwards. The constructor fills index1, which
 * holds 256 block offsets keyed by a character's high byte, and index2, which holds the byte
 * values. The single-char c2bCp1255 adds the character's low byte to its block offset and reads
 * index2 there, and the array overload calls it for each element. Characters with no entry come
 * out as 0. No state changes after construction, so the calls need no particular order.
 */
package com.ibm.vgj.cso.bidi.converters;

public class CharToByteCp1255 {

	/**
	 * Has exactly 256 entries, one per possible high byte, so any value from 0 to 255 produced by
	 * the lookup is in range. Most entries are 0x0101 (257), a shared block whose offsets 257..512
	 * are never set; that is how every unmapped high byte yields 0, and it only works while that
	 * range stays empty.
	 */
	private final short index1[];
	/**
	 * Its length of 1131 is 875 (0x036b, the largest block start) plus 256, so the largest
	 * possible lookup, 875 + 255 = 1130, is exactly the last element; a block start above 875
	 * would need a longer array. Blocks overlap: for example, high byte 0x21 starts at 222, inside
	 * block 0. Setting one offset therefore changes the byte for every character whose lookup
	 * lands on it.
	 */
	private final byte index2[];

	/**
	 * Builds both tables; each instance builds its own copies.
	 */
	public CharToByteCp1255() {
		/*
		 * index1[] maps the high 8 bits of a 16 bit character to the offset in
		 * index2[] at which the block of data for that character starts.
		 */
		index1 = new short[] { (short) 0x0000, (short) 0x02d8, (short) 0x013b,
				(short) 0x0101, (short) 0x0101, (short) 0x036b,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x022d, (short) 0x00de,
				/* 34 */
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				/* 114 */
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				/* 194 */
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101,
				/* 250 */
				(short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, (short) 0x0101, };

		/*
		 * index2[] holds the byte values of this converter. The byte for a character
		 * is found at the offset given by index1[] for its high 8 bits plus its low
		 * 8 bits. Entries not set below stay 0.
		 */
		index2 = new byte[1131];
		// Offset 0 is never set, so U+0000 maps to 0, the same byte an unmapped character gives.
		// Offsets 1..127 map each character below 0x80 to the byte of equal value, because block 0
		// starts at offset 0.
		index2[1] = (byte) 0x01;
		index2[2] = (byte) 0x02;
		index2[3] = (byte) 0x03;
		index2[4] = (byte) 0x04;
		index2[5] = (byte) 0x05;
		index2[6] = (byte) 0x06;
		index2[7] = (byte) 0x07;
		index2[8] = (byte) 0x08;
		index2[9] = (byte) 0x09;
		index2[10] = (byte) 0x0a;
		index2[11] = (byte) 0x0b;
		index2[12] = (byte) 0x0c;
		index2[13] = (byte) 0x0d;
		index2[14] = (byte) 0x0e;
		index2[15] = (byte) 0x0f;
		index2[16] = (byte) 0x10;
		index2[17] = (byte) 0x11;
		index2[18] = (byte) 0x12;
		index2[19] = (byte) 0x13;
		index2[20] = (byte) 0x14;
		index2[21] = (byte) 0x15;
		index2[22] = (byte) 0x16;
		index2[23] = (byte) 0x17;
		index2[24] = (byte) 0x18;
		index2[25] = (byte) 0x19;
		index2[26] = (byte) 0x1a;
		index2[27] = (byte) 0x1b;
		index2[28] = (byte) 0x1c;
		index2[29] = (byte) 0x1d;
		index2[30] = (byte) 0x1e;
		index2[31] = (byte) 0x1f;
		index2[32] = (byte) 0x20;
		index2[33] = (byte) 0x21;
		index2[34] = (byte) 0x22;
		index2[35] = (byte) 0x23;
		index2[36] = (byte) 0x24;
		index2[37] = (byte) 0x25;
		index2[38] = (byte) 0x26;
		index2[39] = (byte) 0x27;
		index2[40] = (byte) 0x28;
		index2[41] = (byte) 0x29;
		index2[42] = (byte) 0x2a;
		index2[43] = (byte) 0x2b;
		index2[44] = (byte) 0x2c;
		index2[45] = (byte) 0x2d;
		index2[46] = (byte) 0x2e;
		index2[47] = (byte) 0x2f;
		index2[48] = (byte) 0x30;
		index2[49] = (byte) 0x31;
		index2[50] = (byte) 0x32;
		index2[51] = (byte) 0x33;
		index2[52] = (byte) 0x34;
		index2[53] = (byte) 0x35;
		index2[54] = (byte) 0x36;
		index2[55] = (byte) 0x37;
		index2[56] = (byte) 0x38;
		index2[57] = (byte) 0x39;
		index2[58] = (byte) 0x3a;
		index2[59] = (byte) 0x3b;
		index2[60] = (byte) 0x3c;
		index2[61] = (byte) 0x3d;
		index2[62] = (byte) 0x3e;
		index2[63] = (byte) 0x3f;
		index2[64] = (byte) 0x40;
		index2[65] = (byte) 0x41;
		index2[66] = (byte) 0x42;
		index2[67] = (byte) 0x43;
		index2[68] = (byte) 0x44;
		index2[69] = (byte) 0x45;
		index2[70] = (byte) 0x46;
		index2[71] = (byte) 0x47;
		index2[72] = (byte) 0x48;
		index2[73] = (byte) 0x49;
		index2[74] = (byte) 0x4a;
		index2[75] = (byte) 0x4b;
		index2[76] = (byte) 0x4c;
		index2[77] = (byte) 0x4d;
		index2[78] = (byte) 0x4e;
		index2[79] = (byte) 0x4f;
		index2[80] = (byte) 0x50;
		index2[81] = (byte) 0x51;
		index2[82] = (byte) 0x52;
		index2[83] = (byte) 0x53;
		index2[84] = (byte) 0x54;
		index2[85] = (byte) 0x55;
		index2[86] = (byte) 0x56;
		index2[87] = (byte) 0x57;
		index2[88] = (byte) 0x58;
		index2[89] = (byte) 0x59;
		index2[90] = (byte) 0x5a;
		index2[91] = (byte) 0x5b;
		index2[92] = (byte) 0x5c;
		index2[93] = (byte) 0x5d;
		index2[94] = (byte) 0x5e;
		index2[95] = (byte) 0x5f;
		index2[96] = (byte) 0x60;
		index2[97] = (byte) 0x61;
		index2[98] = (byte) 0x62;
		index2[99] = (byte) 0x63;
		index2[100] = (byte) 0x64;
		index2[101] = (byte) 0x65;
		index2[102] = (byte) 0x66;
		index2[103] = (byte) 0x67;
		index2[104] = (byte) 0x68;
		index2[105] = (byte) 0x69;
		index2[106] = (byte) 0x6a;
		index2[107] = (byte) 0x6b;
		index2[108] = (byte) 0x6c;
		index2[109] = (byte) 0x6d;
		index2[110] = (byte) 0x6e;
		index2[111] = (byte) 0x6f;
		index2[112] = (byte) 0x70;
		index2[113] = (byte) 0x71;
		index2[114] = (byte) 0x72;
		index2[115] = (byte) 0x73;
		index2[116] = (byte) 0x74;
		index2[117] = (byte) 0x75;
		index2[118] = (byte) 0x76;
		index2[119] = (byte) 0x77;
		index2[120] = (byte) 0x78;
		index2[121] = (byte) 0x79;
		index2[122] = (byte) 0x7a;
		index2[123] = (byte) 0x7b;
		index2[124] = (byte) 0x7c;
		index2[125] = (byte) 0x7d;
		index2[126] = (byte) 0x7e;
		// Offset 127 is the last entry of the first run; block 0 covers offsets 0..255, so its low
		// byte is the offset itself.
		index2[127] = (byte) 0x7f;
		// Within high byte 0, the skipped offsets 128..159 and the single gaps (161, 164, 170,
		// 186, 192 and up, apart from 215 and 247) have no mapping and give 0.
		index2[160] = (byte) 0xa0;
		index2[162] = (byte) 0xa2;
		index2[163] = (byte) 0xa3;
		index2[165] = (byte) 0xa5;
		index2[166] = (byte) 0xa6;
		index2[167] = (byte) 0xa7;
		index2[168] = (byte) 0xa8;
		index2[169] = (byte) 0xa9;
		index2[171] = (byte) 0xab;
		index2[172] = (byte) 0xac;
		index2[173] = (byte) 0xad;
		index2[174] = (byte) 0xae;
		index2[175] = (byte) 0xaf;
		index2[176] = (byte) 0xb0;
		index2[177] = (byte) 0xb1;
		index2[178] = (byte) 0xb2;
		index2[179] = (byte) 0xb3;
		index2[180] = (byte) 0xb4;
		index2[181] = (byte) 0xb5;
		index2[182] = (byte) 0xb6;
		index2[183] = (byte) 0xb7;
		index2[184] = (byte) 0xb8;
		index2[185] = (byte) 0xb9;
		index2[187] = (byte) 0xbb;
		index2[188] = (byte) 0xbc;
		index2[189] = (byte) 0xbd;
		index2[190] = (byte) 0xbe;
		index2[191] = (byte) 0xbf;
		// Character 0x00D7 reads 0 + 215 and gets 0xaa, so this byte does not follow the
		// equal-value pattern of the run above.
		index2[215] = (byte) 0xaa;
		index2[247] = (byte) 0xba;
		// This offset belongs to high byte 0x21, not block 0. That block starts at index1[0x21] =
		// 0x00de = 222, so character 0x2122 reads 222 + 34 = 256.
		index2[256] = (byte) 0x99;
		// High byte 0x02 starts at 0x013b = 315, so 0x02C6 reads 315 + 198 = 513, and 0x02DC reads
		// 315 + 220 = 535.
		index2[513] = (byte) 0x88;
		index2[535] = (byte) 0x98;
		// High byte 0x20 starts at 0x022d = 557, so 0x200E reads 557 + 14 = 571. The offsets from
		// 571 through 615 all come from that block's low bytes 14..58.
		index2[571] = (byte) 0xfd;
		index2[572] = (byte) 0xfe;
		index2[576] = (byte) 0x96;
		index2[577] = (byte) 0x97;
		index2[581] = (byte) 0x91;
		index2[582] = (byte) 0x92;
		index2[583] = (byte) 0x82;
		index2[585] = (byte) 0x93;
		index2[586] = (byte) 0x94;
		index2[587] = (byte) 0x84;
		index2[589] = (byte) 0x86;
		index2[590] = (byte) 0x87;
		index2[591] = (byte) 0x95;
		index2[595] = (byte) 0x85;
		index2[605] = (byte) 0x89;
		index2[614] = (byte) 0x8b;
		index2[615] = (byte) 0x9b;
		// These two offsets also sit in block 0x20: 727 is 557 + 170 and 729 is 557 + 172.
		index2[727] = (byte) 0xa4;
		index2[729] = (byte) 0x80;
		// High byte 0x01 starts at 0x02d8 = 728, so 0x0192 reads 728 + 146 = 874.
		index2[874] = (byte) 0x83;
		// High byte 0x05 starts at 0x036b = 875, so 0x05B0 reads 875 + 176 = 1051. The run then
		// gives one byte per character up to offset 1070, and offsets 1071..1082 give 0.
		index2[1051] = (byte) 0xc0;
		index2[1052] = (byte) 0xc1;
		index2[1053] = (byte) 0xc2;
		index2[1054] = (byte) 0xc3;
		index2[1055] = (byte) 0xc4;
		index2[1056] = (byte) 0xc5;
		index2[1057] = (byte) 0xc6;
		index2[1058] = (byte) 0xc7;
		index2[1059] = (byte) 0xc8;
		index2[1060] = (byte) 0xc9;
		index2[1061] = (byte) 0xca;
		index2[1062] = (byte) 0xcb;
		index2[1063] = (byte) 0xcc;
		index2[1064] = (byte) 0xcd;
		index2[1065] = (byte) 0xce;
		index2[1066] = (byte) 0xcf;
		index2[1067] = (byte) 0xd0;
		index2[1068] = (byte) 0xd1;
		index2[1069] = (byte) 0xd2;
		index2[1070] = (byte) 0xd3;
		// 0x05D0 reads 875 + 208 = 1083 and gets 0xe0. This run ends at offset 1109, and offsets
		// 1110..1114 give 0.
		index2[1083] = (byte) 0xe0;
		index2[1084] = (byte) 0xe1;
		index2[1085] = (byte) 0xe2;
		index2[1086] = (byte) 0xe3;
		index2[1087] = (byte) 0xe4;
		index2[1088] = (byte) 0xe5;
		index2[1089] = (byte) 0xe6;
		index2[1090] = (byte) 0xe7;
		index2[1091] = (byte) 0xe8;
		index2[1092] = (byte) 0xe9;
		index2[1093] = (byte) 0xea;
		index2[1094] = (byte) 0xeb;
		index2[1095] = (byte) 0xec;
		index2[1096] = (byte) 0xed;
		index2[1097] = (byte) 0xee;
		index2[1098] = (byte) 0xef;
		index2[1099] = (byte) 0xf0;
		index2[1100] = (byte) 0xf1;
		index2[1101] = (byte) 0xf2;
		index2[1102] = (byte) 0xf3;
		index2[1103] = (byte) 0xf4;
		index2[1104] = (byte) 0xf5;
		index2[1105] = (byte) 0xf6;
		index2[1106] = (byte) 0xf7;
		index2[1107] = (byte) 0xf8;
		index2[1108] = (byte) 0xf9;
		index2[1109] = (byte) 0xfa;
		// 0x05F0 reads 875 + 240 = 1115. Offsets 1118..1130, the rest of this last block, give 0.
		index2[1115] = (byte) 0xd4;
		index2[1116] = (byte) 0xd5;
		index2[1117] = (byte) 0xd6;
	}

	/**
	 * We get called with an array of Unicode characters which we convert to bytes
	 * of code page Cp1255.
	 * 
	 * @param uniCharArray, the char array we get called with to convert has
	 *                      characters in the Unicode set for conversion to
	 *                      bytes in the code page of this converter.
	 * @return byte array, with converted bytes, corresponding to the uniCharArray.
	 */
	public byte[] c2bCp1255(char[] uniCharArray) {
		// The result has one byte per input char, in the same order. Each char is converted on its
		// own, so a surrogate pair becomes two separate lookups. An empty array gives an empty
		// array, and null throws NullPointerException at .length.
		byte[] byteArray = new byte[uniCharArray.length];
		int i;
		for (i = 0; i < uniCharArray.length; i++)
			byteArray[i] = c2bCp1255((short) uniCharArray[i]);
		return byteArray;
	}

	/**
	 * We get called with a Unicode character which we convert to a byte of code
	 * page Cp1255 with the help of the data arrays set up in the constructor.
	 * 
	 * @param unichar
	 *            which is to be converted to a byte.
	 * @return byte, the byte representation of the Unicode passed in.
	 */
	public byte c2bCp1255(short unichar) {
		// unichar is widened to int with sign extension. The 0xff00 mask keeps only bits 8..15, so
		// the shift gives a high byte from 0 to 255, and the 0xff mask gives the low byte. For
		// example, (short) 0xFB1D widens to 0xFFFFFB1D, and the mask leaves 0xFB00, so the high
		// byte is 251. index1[251] is 257, and adding the low byte 0x1D gives offset 286, which is
		// unset, so the result is 0.
		return (index2[index1[(0xff00 & unichar) >> 8]
				+ (0xff & unichar)]);
	}

	/**
	 * Return the canonical name of the code page for this converter.
	 * 
	 * @return the canonical name we provide for this converter.
	 */
	public String getCharacterEncoding() {
		// This is a fixed name; it does not depend on the tables.
		return "Cp1255";
	}
}
