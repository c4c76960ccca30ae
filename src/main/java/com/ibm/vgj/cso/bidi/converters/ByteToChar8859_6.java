/*
 * Converts one byte at a time into a char by looking it up in a 256-entry table that the instance
 * initializer fills when each object is built, and nothing in the class writes to the table
 * afterwards. The table is laid out in signed byte order: slot = byte + 0x80, so the upper bytes
 * 0x80 to 0xFF sit in slots 0 to 127 and the lower bytes 0x00 to 0x7F sit in slots 128 to 255.
 * Bytes 0x00 to 0xA0, 0xA4 and 0xAD come back with their own numeric value. A few upper bytes map
 * into the range 0x60c to 0x652, and the remaining bytes yield 0xfffd.
 */
package com.ibm.vgj.cso.bidi.converters;

/**
 * Creating an instance costs 255 array stores in the initializer, and b2cCp8859_6 only reads the
 * table, so one instance can serve any number of lookups.
 */
public class ByteToChar8859_6 {

  /**
   * The index is the signed byte plus 0x80, not the unsigned byte value: slot 0 is byte 0x80 and
   * slot 128 is byte 0x00. A new char array starts zeroed, which decides the result for slot 128.
   */
  private final char[] byteToCharTable = new char[256];
  {
    // Slots 0 to 32 cover bytes 0x80 to 0xA0 and return the same number; for example, slot 10 is
    // byte 0x8A and yields 0x8a.
    byteToCharTable[0] = (char)0x80;
    byteToCharTable[1] = (char)0x81;
    byteToCharTable[2] = (char)0x82;
    byteToCharTable[3] = (char)0x83;
    byteToCharTable[4] = (char)0x84;
    byteToCharTable[5] = (char)0x85;
    byteToCharTable[6] = (char)0x86;
    byteToCharTable[7] = (char)0x87;
    byteToCharTable[8] = (char)0x88;
    byteToCharTable[9] = (char)0x89;
    byteToCharTable[10] = (char)0x8a;
    byteToCharTable[11] = (char)0x8b;
    byteToCharTable[12] = (char)0x8c;
    byteToCharTable[13] = (char)0x8d;
    byteToCharTable[14] = (char)0x8e;
    byteToCharTable[15] = (char)0x8f;
    byteToCharTable[16] = (char)0x90;
    byteToCharTable[17] = (char)0x91;
    byteToCharTable[18] = (char)0x92;
    byteToCharTable[19] = (char)0x93;
    byteToCharTable[20] = (char)0x94;
    byteToCharTable[21] = (char)0x95;
    byteToCharTable[22] = (char)0x96;
    byteToCharTable[23] = (char)0x97;
    byteToCharTable[24] = (char)0x98;
    // Upper bytes with no assigned character return 0xfffd, the Unicode replacement character,
    // instead of throwing, so a caller that must detect unmappable input has to test for that
    // value.
    byteToCharTable[25] = (char)0x99;
    byteToCharTable[26] = (char)0x9a;
    byteToCharTable[27] = (char)0x9b;
    byteToCharTable[28] = (char)0x9c;
    byteToCharTable[29] = (char)0x9d;
    byteToCharTable[30] = (char)0x9e;
    byteToCharTable[31] = (char)0x9f;
    byteToCharTable[32] = (char)0xa0;
    byteToCharTable[33] = (char)0xfffd;
    byteToCharTable[34] = (char)0xfffd;
    byteToCharTable[35] = (char)0xfffd;
    // Slot 36 is byte 0xA4 and slot 45 is byte 0xAD; both keep their own value, unlike their
    // 0xfffd neighbours.
    byteToCharTable[36] = (char)0xa4;
    byteToCharTable[37] = (char)0xfffd;
    byteToCharTable[38] = (char)0xfffd;
    byteToCharTable[39] = (char)0xfffd;
    byteToCharTable[40] = (char)0xfffd;
    byteToCharTable[41] = (char)0xfffd;
    byteToCharTable[42] = (char)0xfffd;
    byteToCharTable[43] = (char)0xfffd;
    // Slot 44 is byte 0xAC and maps to 0x60c; slots 59 and 63 (bytes 0xBB and 0xBF) likewise map
    // to 0x61b and 0x61f.
    byteToCharTable[44] = (char)0x60c;
    byteToCharTable[45] = (char)0xad;
    byteToCharTable[46] = (char)0xfffd;
    byteToCharTable[47] = (char)0xfffd;
    byteToCharTable[48] = (char)0xfffd;
    byteToCharTable[49] = (char)0xfffd;
    byteToCharTable[50] = (char)0xfffd;
    byteToCharTable[51] = (char)0xfffd;
    byteToCharTable[52] = (char)0xfffd;
    byteToCharTable[53] = (char)0xfffd;
    byteToCharTable[54] = (char)0xfffd;
    byteToCharTable[55] = (char)0xfffd;
    byteToCharTable[56] = (char)0xfffd;
    byteToCharTable[57] = (char)0xfffd;
    byteToCharTable[58] = (char)0xfffd;
    byteToCharTable[59] = (char)0x61b;
    byteToCharTable[60] = (char)0xfffd;
    byteToCharTable[61] = (char)0xfffd;
    byteToCharTable[62] = (char)0xfffd;
    byteToCharTable[63] = (char)0x61f;
    byteToCharTable[64] = (char)0xfffd;
    // From slot 65 to slot 90 the char is the unsigned byte plus 0x560: byte 0xC1 is signed -63,
    // -63 + 0x80 = 65, and 0xC1 + 0x560 = 0x621.
    byteToCharTable[65] = (char)0x621;
    byteToCharTable[66] = (char)0x622;
    byteToCharTable[67] = (char)0x623;
    byteToCharTable[68] = (char)0x624;
    byteToCharTable[69] = (char)0x625;
    byteToCharTable[70] = (char)0x626;
    byteToCharTable[71] = (char)0x627;
    byteToCharTable[72] = (char)0x628;
    byteToCharTable[73] = (char)0x629;
    byteToCharTable[74] = (char)0x62a;
    byteToCharTable[75] = (char)0x62b;
    byteToCharTable[76] = (char)0x62c;
    byteToCharTable[77] = (char)0x62d;
    byteToCharTable[78] = (char)0x62e;
    byteToCharTable[79] = (char)0x62f;
    byteToCharTable[80] = (char)0x630;
    byteToCharTable[81] = (char)0x631;
    byteToCharTable[82] = (char)0x632;
    byteToCharTable[83] = (char)0x633;
    byteToCharTable[84] = (char)0x634;
    byteToCharTable[85] = (char)0x635;
    byteToCharTable[86] = (char)0x636;
    byteToCharTable[87] = (char)0x637;
    byteToCharTable[88] = (char)0x638;
    byteToCharTable[89] = (char)0x639;
    byteToCharTable[90] = (char)0x63a;
    byteToCharTable[91] = (char)0xfffd;
    byteToCharTable[92] = (char)0xfffd;
    byteToCharTable[93] = (char)0xfffd;
    byteToCharTable[94] = (char)0xfffd;
    byteToCharTable[95] = (char)0xfffd;
    // The same 0x560 offset resumes for slots 96 to 114, bytes 0xE0 to 0xF2, giving 0x640 to
    // 0x652; bytes 0xDB to 0xDF between the two runs yield 0xfffd.
    byteToCharTable[96] = (char)0x640;
    byteToCharTable[97] = (char)0x641;
    byteToCharTable[98] = (char)0x642;
    byteToCharTable[99] = (char)0x643;
    byteToCharTable[100] = (char)0x644;
    byteToCharTable[101] = (char)0x645;
    byteToCharTable[102] = (char)0x646;
    byteToCharTable[103] = (char)0x647;
    byteToCharTable[104] = (char)0x648;
    byteToCharTable[105] = (char)0x649;
    byteToCharTable[106] = (char)0x64a;
    byteToCharTable[107] = (char)0x64b;
    byteToCharTable[108] = (char)0x64c;
    byteToCharTable[109] = (char)0x64d;
    byteToCharTable[110] = (char)0x64e;
    byteToCharTable[111] = (char)0x64f;
    byteToCharTable[112] = (char)0x650;
    byteToCharTable[113] = (char)0x651;
    byteToCharTable[114] = (char)0x652;
    // Bytes 0xF3 to 0xFF have no mapping and yield 0xfffd.
    byteToCharTable[115] = (char)0xfffd;
    byteToCharTable[116] = (char)0xfffd;
    byteToCharTable[117] = (char)0xfffd;
    byteToCharTable[118] = (char)0xfffd;
    byteToCharTable[119] = (char)0xfffd;
    byteToCharTable[120] = (char)0xfffd;
    byteToCharTable[121] = (char)0xfffd;
    byteToCharTable[122] = (char)0xfffd;
    byteToCharTable[123] = (char)0xfffd;
    byteToCharTable[124] = (char)0xfffd;
    byteToCharTable[125] = (char)0xfffd;
    byteToCharTable[126] = (char)0xfffd;
    byteToCharTable[127] = (char)0xfffd;

    // Slot 128 (byte 0x00) is never assigned, so it keeps the array's zero default and byte 0
    // returns char 0. Slots 129 to 255 return bytes 0x01 to 0x7F unchanged; for example, byte 0x41
    // is slot 0x41 + 0x80 = 193, which holds 0x41.
    byteToCharTable[129] = (char)0x01;
    byteToCharTable[130] = (char)0x02;
    byteToCharTable[131] = (char)0x03;
    byteToCharTable[132] = (char)0x04;
    byteToCharTable[133] = (char)0x05;
    byteToCharTable[134] = (char)0x06;
    byteToCharTable[135] = (char)0x07;
    byteToCharTable[136] = (char)0x08;
    byteToCharTable[137] = (char)0x09;
    byteToCharTable[138] = (char)0x0a;
    byteToCharTable[139] = (char)0x0b;
    byteToCharTable[140] = (char)0x0c;
    byteToCharTable[141] = (char)0x0d;
    byteToCharTable[142] = (char)0x0e;
    byteToCharTable[143] = (char)0x0f;
    byteToCharTable[144] = (char)0x10;
    byteToCharTable[145] = (char)0x11;
    byteToCharTable[146] = (char)0x12;
    byteToCharTable[147] = (char)0x13;
    byteToCharTable[148] = (char)0x14;
    byteToCharTable[149] = (char)0x15;
    byteToCharTable[150] = (char)0x16;
    byteToCharTable[151] = (char)0x17;
    byteToCharTable[152] = (char)0x18;
    byteToCharTable[153] = (char)0x19;
    byteToCharTable[154] = (char)0x1a;
    byteToCharTable[155] = (char)0x1b;
    byteToCharTable[156] = (char)0x1c;
    byteToCharTable[157] = (char)0x1d;
    byteToCharTable[158] = (char)0x1e;
    byteToCharTable[159] = (char)0x1f;
    byteToCharTable[160] = (char)0x20;
    byteToCharTable[161] = (char)0x21;
    byteToCharTable[162] = (char)0x22;
    byteToCharTable[163] = (char)0x23;
    byteToCharTable[164] = (char)0x24;
    byteToCharTable[165] = (char)0x25;
    byteToCharTable[166] = (char)0x26;
    byteToCharTable[167] = (char)0x27;
    byteToCharTable[168] = (char)0x28;
    byteToCharTable[169] = (char)0x29;
    byteToCharTable[170] = (char)0x2a;
    byteToCharTable[171] = (char)0x2b;
    byteToCharTable[172] = (char)0x2c;
    byteToCharTable[173] = (char)0x2d;
    byteToCharTable[174] = (char)0x2e;
    byteToCharTable[175] = (char)0x2f;
    byteToCharTable[176] = (char)0x30;
    byteToCharTable[177] = (char)0x31;
    byteToCharTable[178] = (char)0x32;
    byteToCharTable[179] = (char)0x33;
    byteToCharTable[180] = (char)0x34;
    byteToCharTable[181] = (char)0x35;
    byteToCharTable[182] = (char)0x36;
    byteToCharTable[183] = (char)0x37;
    byteToCharTable[184] = (char)0x38;
    byteToCharTable[185] = (char)0x39;
    byteToCharTable[186] = (char)0x3a;
    byteToCharTable[187] = (char)0x3b;
    byteToCharTable[188] = (char)0x3c;
    byteToCharTable[189] = (char)0x3d;
    byteToCharTable[190] = (char)0x3e;
    byteToCharTable[191] = (char)0x3f;
    byteToCharTable[192] = (char)0x40;
    byteToCharTable[193] = (char)0x41;
    byteToCharTable[194] = (char)0x42;
    byteToCharTable[195] = (char)0x43;
    byteToCharTable[196] = (char)0x44;
    byteToCharTable[197] = (char)0x45;
    byteToCharTable[198] = (char)0x46;
    byteToCharTable[199] = (char)0x47;
    byteToCharTable[200] = (char)0x48;
    byteToCharTable[201] = (char)0x49;
    byteToCharTable[202] = (char)0x4a;
    byteToCharTable[203] = (char)0x4b;
    byteToCharTable[204] = (char)0x4c;
    byteToCharTable[205] = (char)0x4d;
    byteToCharTable[206] = (char)0x4e;
    byteToCharTable[207] = (char)0x4f;
    byteToCharTable[208] = (char)0x50;
    byteToCharTable[209] = (char)0x51;
    byteToCharTable[210] = (char)0x52;
    byteToCharTable[211] = (char)0x53;
    byteToCharTable[212] = (char)0x54;
    byteToCharTable[213] = (char)0x55;
    byteToCharTable[214] = (char)0x56;
    byteToCharTable[215] = (char)0x57;
    byteToCharTable[216] = (char)0x58;
    byteToCharTable[217] = (char)0x59;
    byteToCharTable[218] = (char)0x5a;
    byteToCharTable[219] = (char)0x5b;
    byteToCharTable[220] = (char)0x5c;
    byteToCharTable[221] = (char)0x5d;
    byteToCharTable[222] = (char)0x5e;
    byteToCharTable[223] = (char)0x5f;
    byteToCharTable[224] = (char)0x60;
    byteToCharTable[225] = (char)0x61;
    byteToCharTable[226] = (char)0x62;
    byteToCharTable[227] = (char)0x63;
    byteToCharTable[228] = (char)0x64;
    byteToCharTable[229] = (char)0x65;
    byteToCharTable[230] = (char)0x66;
    byteToCharTable[231] = (char)0x67;
    byteToCharTable[232] = (char)0x68;
    byteToCharTable[233] = (char)0x69;
    byteToCharTable[234] = (char)0x6a;
    byteToCharTable[235] = (char)0x6b;
    byteToCharTable[236] = (char)0x6c;
    byteToCharTable[237] = (char)0x6d;
    byteToCharTable[238] = (char)0x6e;
    byteToCharTable[239] = (char)0x6f;
    byteToCharTable[240] = (char)0x70;
    byteToCharTable[241] = (char)0x71;
    byteToCharTable[242] = (char)0x72;
    byteToCharTable[243] = (char)0x73;
    byteToCharTable[244] = (char)0x74;
    byteToCharTable[245] = (char)0x75;
    byteToCharTable[246] = (char)0x76;
    byteToCharTable[247] = (char)0x77;
    byteToCharTable[248] = (char)0x78;
    byteToCharTable[249] = (char)0x79;
    byteToCharTable[250] = (char)0x7a;
    byteToCharTable[251] = (char)0x7b;
    byteToCharTable[252] = (char)0x7c;
    byteToCharTable[253] = (char)0x7d;
    byteToCharTable[254] = (char)0x7e;
    byteToCharTable[255] = (char)0x7f;
  }

  /**
   * Every byte from -128 to 127 lands on a slot from 0 to 255 after 0x80 is added, so no input
   * goes out of bounds and none is rejected. For example, (byte)0xE4 is -28, and -28 + 128 = 100,
   * where slot 100 holds 0x644. Likewise (byte)0x20 is 32, and 32 + 128 = 160, which holds 0x20.
   */
  public char b2cCp8859_6(byte  inputByte) {

    // Shift the signed byte value by 0x80 and use it as index
    // into array to get corresponding char value.
    return ((inputByte>127) ? byteToCharTable[inputByte & 0x7f] :
                              byteToCharTable[inputByte + 0x80]);
  }
}
