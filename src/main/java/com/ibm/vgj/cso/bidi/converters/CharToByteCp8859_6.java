/*
 * Converts characters to single bytes through a fixed two-level lookup table that the constructor
 * builds. index1 gives, for each high byte of a char, a starting offset into index2, and index2
 * holds the output bytes. Neither table is written after the constructor finishes. The array
 * method calls the single-char method once per element. The single-char method adds the char's low
 * byte to the offset chosen by its high byte and returns the byte stored at that index; any slot
 * never assigned yields byte 0, the array default.
 */
package com.ibm.vgj.cso.bidi.converters;

/**
 * The two tables are the only state, so one instance can serve repeated conversions without
 * rebuilding them.
 */
public class CharToByteCp8859_6 {
    
    /**
     * Block offsets into index2, one per possible high byte 0..255; only three values occur: 0 for
     * high byte 0, 244 for high byte 6 and 350 for every other high byte.
     */
    private final short[] index1;
    /**
     * Output bytes addressed as offset plus low byte. The blocks overlap: high byte 0 uses indices
     * 0..255, high byte 6 uses 244..499, and all others use 350..605, so one entry can serve chars
     * from two blocks.
     */
    private final byte[]  index2;

    /**
     * Rebuilds both tables with several hundred assignments on every new instance; the conversion
     * methods depend on both fields being set.
     */
    public CharToByteCp8859_6() {

        // Entry 0 keeps its default of 0, so chars 0x0000..0x00FF read index2 directly at their
        // own value.
        short[] index1Table = new short[256];

        // Every high byte except 0 and 6 shares the block at 350, so such chars with the same low
        // byte give the same output; for example 0x0100 and 0xFE00 both read index2[350], which is
        // 37.
        index1Table[1] = 350;
        index1Table[2] = 350;
        index1Table[3] = 350;
        index1Table[4] = 350;
        index1Table[5] = 350;
        // High byte 6 starts at 244, so char 0x0600 + n reads index2[244 + n]; for example 0x060C
        // gives 244 + 12 = 256 and returns (byte) 172.
        index1Table[6] = 244;
        index1Table[7] = 350;
        index1Table[8] = 350;
        index1Table[9] = 350;
        index1Table[10] = 350;
        index1Table[11] = 350;
        index1Table[12] = 350;
        index1Table[13] = 350;
        index1Table[14] = 350;
        index1Table[15] = 350;
        index1Table[16] = 350;
        index1Table[17] = 350;
        index1Table[18] = 350;
        index1Table[19] = 350;
        index1Table[20] = 350;
        index1Table[21] = 350;
        index1Table[22] = 350;
        index1Table[23] = 350;
        index1Table[24] = 350;
        index1Table[25] = 350;
        index1Table[26] = 350;
        index1Table[27] = 350;
        index1Table[28] = 350;
        index1Table[29] = 350;
        index1Table[30] = 350;
        index1Table[31] = 350;
        index1Table[32] = 350;
        index1Table[33] = 350;
        index1Table[34] = 350;
        index1Table[35] = 350;
        index1Table[36] = 350;
        index1Table[37] = 350;
        index1Table[38] = 350;
        index1Table[39] = 350;
        index1Table[40] = 350;
        index1Table[41] = 350;
        index1Table[42] = 350;
        index1Table[43] = 350;
        index1Table[44] = 350;
        index1Table[45] = 350;
        index1Table[46] = 350;
        index1Table[47] = 350;
        index1Table[48] = 350;
        index1Table[49] = 350;
        index1Table[50] = 350;
        index1Table[51] = 350;
        index1Table[52] = 350;
        index1Table[53] = 350;
        index1Table[54] = 350;
        index1Table[55] = 350;
        index1Table[56] = 350;
        index1Table[57] = 350;
        index1Table[58] = 350;
        index1Table[59] = 350;
        index1Table[60] = 350;
        index1Table[61] = 350;
        index1Table[62] = 350;
        index1Table[63] = 350;
        index1Table[64] = 350;
        index1Table[65] = 350;
        index1Table[66] = 350;
        index1Table[67] = 350;
        index1Table[68] = 350;
        index1Table[69] = 350;
        index1Table[70] = 350;
        index1Table[71] = 350;
        index1Table[72] = 350;
        index1Table[73] = 350;
        index1Table[74] = 350;
        index1Table[75] = 350;
        index1Table[76] = 350;
        index1Table[77] = 350;
        index1Table[78] = 350;
        index1Table[79] = 350;
        index1Table[80] = 350;
        index1Table[81] = 350;
        index1Table[82] = 350;
        index1Table[83] = 350;
        index1Table[84] = 350;
        index1Table[85] = 350;
        index1Table[86] = 350;
        index1Table[87] = 350;
        index1Table[88] = 350;
        index1Table[89] = 350;
        index1Table[90] = 350;
        index1Table[91] = 350;
        index1Table[92] = 350;
        index1Table[93] = 350;
        index1Table[94] = 350;
        index1Table[95] = 350;
        index1Table[96] = 350;
        index1Table[97] = 350;
        index1Table[98] = 350;
        index1Table[99] = 350;
        index1Table[100] = 350;
        index1Table[101] = 350;
        index1Table[102] = 350;
        index1Table[103] = 350;
        index1Table[104] = 350;
        index1Table[105] = 350;
        index1Table[106] = 350;
        index1Table[107] = 350;
        index1Table[108] = 350;
        index1Table[109] = 350;
        index1Table[110] = 350;
        index1Table[111] = 350;
        index1Table[112] = 350;
        index1Table[113] = 350;
        index1Table[114] = 350;
        index1Table[115] = 350;
        index1Table[116] = 350;
        index1Table[117] = 350;
        index1Table[118] = 350;
        index1Table[119] = 350;
        index1Table[120] = 350;
        index1Table[121] = 350;
        index1Table[122] = 350;
        index1Table[123] = 350;
        index1Table[124] = 350;
        index1Table[125] = 350;
        index1Table[126] = 350;
        index1Table[127] = 350;
        index1Table[128] = 350;
        index1Table[129] = 350;
        index1Table[130] = 350;
        index1Table[131] = 350;
        index1Table[132] = 350;
        index1Table[133] = 350;
        index1Table[134] = 350;
        index1Table[135] = 350;
        index1Table[136] = 350;
        index1Table[137] = 350;
        index1Table[138] = 350;
        index1Table[139] = 350;
        index1Table[140] = 350;
        index1Table[141] = 350;
        index1Table[142] = 350;
        index1Table[143] = 350;
        index1Table[144] = 350;
        index1Table[145] = 350;
        index1Table[146] = 350;
        index1Table[147] = 350;
        index1Table[148] = 350;
        index1Table[149] = 350;
        index1Table[150] = 350;
        index1Table[151] = 350;
        index1Table[152] = 350;
        index1Table[153] = 350;
        index1Table[154] = 350;
        index1Table[155] = 350;
        index1Table[156] = 350;
        index1Table[157] = 350;
        index1Table[158] = 350;
        index1Table[159] = 350;
        index1Table[160] = 350;
        index1Table[161] = 350;
        index1Table[162] = 350;
        index1Table[163] = 350;
        index1Table[164] = 350;
        index1Table[165] = 350;
        index1Table[166] = 350;
        index1Table[167] = 350;
        index1Table[168] = 350;
        index1Table[169] = 350;
        index1Table[170] = 350;
        index1Table[171] = 350;
        index1Table[172] = 350;
        index1Table[173] = 350;
        index1Table[174] = 350;
        index1Table[175] = 350;
        index1Table[176] = 350;
        index1Table[177] = 350;
        index1Table[178] = 350;
        index1Table[179] = 350;
        index1Table[180] = 350;
        index1Table[181] = 350;
        index1Table[182] = 350;
        index1Table[183] = 350;
        index1Table[184] = 350;
        index1Table[185] = 350;
        index1Table[186] = 350;
        index1Table[187] = 350;
        index1Table[188] = 350;
        index1Table[189] = 350;
        index1Table[190] = 350;
        index1Table[191] = 350;
        index1Table[192] = 350;
        index1Table[193] = 350;
        index1Table[194] = 350;
        index1Table[195] = 350;
        index1Table[196] = 350;
        index1Table[197] = 350;
        index1Table[198] = 350;
        index1Table[199] = 350;
        index1Table[200] = 350;
        index1Table[201] = 350;
        index1Table[202] = 350;
        index1Table[203] = 350;
        index1Table[204] = 350;
        index1Table[205] = 350;
        index1Table[206] = 350;
        index1Table[207] = 350;
        index1Table[208] = 350;
        index1Table[209] = 350;
        index1Table[210] = 350;
        index1Table[211] = 350;
        index1Table[212] = 350;
        index1Table[213] = 350;
        index1Table[214] = 350;
        index1Table[215] = 350;
        index1Table[216] = 350;
        index1Table[217] = 350;
        index1Table[218] = 350;
        index1Table[219] = 350;
        index1Table[220] = 350;
        index1Table[221] = 350;
        index1Table[222] = 350;
        index1Table[223] = 350;
        index1Table[224] = 350;
        index1Table[225] = 350;
        index1Table[226] = 350;
        index1Table[227] = 350;
        index1Table[228] = 350;
        index1Table[229] = 350;
        index1Table[230] = 350;
        index1Table[231] = 350;
        index1Table[232] = 350;
        index1Table[233] = 350;
        index1Table[234] = 350;
        index1Table[235] = 350;
        index1Table[236] = 350;
        index1Table[237] = 350;
        index1Table[238] = 350;
        index1Table[239] = 350;
        index1Table[240] = 350;
        index1Table[241] = 350;
        index1Table[242] = 350;
        index1Table[243] = 350;
        index1Table[244] = 350;
        index1Table[245] = 350;
        index1Table[246] = 350;
        index1Table[247] = 350;
        index1Table[248] = 350;
        index1Table[249] = 350;
        index1Table[250] = 350;
        index1Table[251] = 350;
        index1Table[252] = 350;
        index1Table[253] = 350;
        index1Table[254] = 350;
        index1Table[255] = 350;

        // Assigned only after all 256 entries are filled, so the field never holds a partly built
        // table.
        index1 = index1Table;

        // Length 606 is 350 + 256, so the largest reachable index, 350 + 255 = 605, stays in
        // bounds. Unassigned entries stay 0, and index 0 is among them, so char 0x0000 returns 0.
        byte[] index2Table = new byte[606];

        // Entries 1..160 are identity, so chars 0x0001..0x00A0 return their own value as a byte.
        index2Table[1] = 1;
        index2Table[2] = 2;
        index2Table[3] = 3;
        index2Table[4] = 4;
        index2Table[5] = 5;
        index2Table[6] = 6;
        index2Table[7] = 7;
        index2Table[8] = 8;
        index2Table[9] = 9;
        index2Table[10] = 10;
        index2Table[11] = 11;
        index2Table[12] = 12;
        index2Table[13] = 13;
        index2Table[14] = 14;
        index2Table[15] = 15;
        index2Table[16] = 16;
        index2Table[17] = 17;
        index2Table[18] = 18;
        index2Table[19] = 19;
        index2Table[20] = 20;
        index2Table[21] = 21;
        index2Table[22] = 22;
        index2Table[23] = 23;
        index2Table[24] = 24;
        index2Table[25] = 25;
        index2Table[26] = 26;
        index2Table[27] = 27;
        index2Table[28] = 28;
        index2Table[29] = 29;
        index2Table[30] = 30;
        index2Table[31] = 31;
        index2Table[32] = 32;
        index2Table[33] = 33;
        index2Table[34] = 34;
        index2Table[35] = 35;
        index2Table[36] = 36;
        index2Table[37] = 37;
        index2Table[38] = 38;
        index2Table[39] = 39;
        index2Table[40] = 40;
        index2Table[41] = 41;
        index2Table[42] = 42;
        index2Table[43] = 43;
        index2Table[44] = 44;
        index2Table[45] = 45;
        index2Table[46] = 46;
        index2Table[47] = 47;
        index2Table[48] = 48;
        index2Table[49] = 49;
        index2Table[50] = 50;
        index2Table[51] = 51;
        index2Table[52] = 52;
        index2Table[53] = 53;
        index2Table[54] = 54;
        index2Table[55] = 55;
        index2Table[56] = 56;
        index2Table[57] = 57;
        index2Table[58] = 58;
        index2Table[59] = 59;
        index2Table[60] = 60;
        index2Table[61] = 61;
        index2Table[62] = 62;
        index2Table[63] = 63;
        index2Table[64] = 64;
        index2Table[65] = 65;
        index2Table[66] = 66;
        index2Table[67] = 67;
        index2Table[68] = 68;
        index2Table[69] = 69;
        index2Table[70] = 70;
        index2Table[71] = 71;
        index2Table[72] = 72;
        index2Table[73] = 73;
        index2Table[74] = 74;
        index2Table[75] = 75;
        index2Table[76] = 76;
        index2Table[77] = 77;
        index2Table[78] = 78;
        index2Table[79] = 79;
        index2Table[80] = 80;
        index2Table[81] = 81;
        index2Table[82] = 82;
        index2Table[83] = 83;
        index2Table[84] = 84;
        index2Table[85] = 85;
        index2Table[86] = 86;
        index2Table[87] = 87;
        index2Table[88] = 88;
        index2Table[89] = 89;
        index2Table[90] = 90;
        index2Table[91] = 91;
        index2Table[92] = 92;
        index2Table[93] = 93;
        index2Table[94] = 94;
        index2Table[95] = 95;
        index2Table[96] = 96;
        index2Table[97] = 97;
        index2Table[98] = 98;
        index2Table[99] = 99;
        index2Table[100] = 100;
        index2Table[101] = 101;
        index2Table[102] = 102;
        index2Table[103] = 103;
        index2Table[104] = 104;
        index2Table[105] = 105;
        index2Table[106] = 106;
        index2Table[107] = 107;
        index2Table[108] = 108;
        index2Table[109] = 109;
        index2Table[110] = 110;
        index2Table[111] = 111;
        index2Table[112] = 112;
        index2Table[113] = 113;
        index2Table[114] = 114;
        index2Table[115] = 115;
        index2Table[116] = 116;
        index2Table[117] = 117;
        index2Table[118] = 118;
        index2Table[119] = 119;
        index2Table[120] = 120;
        index2Table[121] = 121;
        index2Table[122] = 122;
        index2Table[123] = 123;
        index2Table[124] = 124;
        index2Table[125] = 125;
        index2Table[126] = 126;
        index2Table[127] = 127;
        // Casting 128..255 to byte wraps to -128..-1, so callers who want the unsigned code must
        // mask with 0xff; for example (byte) 160 is -96.
        index2Table[128] = (byte) 128;
        index2Table[129] = (byte) 129;
        index2Table[130] = (byte) 130;
        index2Table[131] = (byte) 131;
        index2Table[132] = (byte) 132;
        index2Table[133] = (byte) 133;
        index2Table[134] = (byte) 134;
        index2Table[135] = (byte) 135;
        index2Table[136] = (byte) 136;
        index2Table[137] = (byte) 137;
        index2Table[138] = (byte) 138;
        index2Table[139] = (byte) 139;
        index2Table[140] = (byte) 140;
        index2Table[141] = (byte) 141;
        index2Table[142] = (byte) 142;
        index2Table[143] = (byte) 143;
        index2Table[144] = (byte) 144;
        index2Table[145] = (byte) 145;
        index2Table[146] = (byte) 146;
        index2Table[147] = (byte) 147;
        index2Table[148] = (byte) 148;
        index2Table[149] = (byte) 149;
        index2Table[150] = (byte) 150;
        index2Table[151] = (byte) 151;
        index2Table[152] = (byte) 152;
        index2Table[153] = (byte) 153;
        index2Table[154] = (byte) 154;
        index2Table[155] = (byte) 155;
        index2Table[156] = (byte) 156;
        index2Table[157] = (byte) 157;
        index2Table[158] = (byte) 158;
        index2Table[159] = (byte) 159;
        index2Table[160] = (byte) 160;
        // Within high byte 0, only low bytes 164 and 173 map above 160; the other low bytes
        // 161..255 are unset and return 0. Indices 244..255 are also the first twelve slots of the
        // high-byte-6 block, so changing one of them changes two chars.
        index2Table[164] = (byte) 164;
        index2Table[173] = (byte) 173;
        // From here on, entries belong to the high-byte-6 block and, from 350, also to the shared
        // block; index i serves char 0x0600 + (i - 244), so 256 is 0x060C.
        index2Table[256] = (byte) 172;
        index2Table[271] = (byte) 187;
        index2Table[275] = (byte) 191;
        index2Table[277] = (byte) 193;
        index2Table[278] = (byte) 194;
        index2Table[279] = (byte) 195;
        index2Table[280] = (byte) 196;
        index2Table[281] = (byte) 197;
        index2Table[282] = (byte) 198;
        index2Table[283] = (byte) 199;
        index2Table[284] = (byte) 200;
        index2Table[285] = (byte) 201;
        index2Table[286] = (byte) 202;
        index2Table[287] = (byte) 203;
        index2Table[288] = (byte) 204;
        index2Table[289] = (byte) 205;
        index2Table[290] = (byte) 206;
        index2Table[291] = (byte) 207;
        index2Table[292] = (byte) 208;
        index2Table[293] = (byte) 209;
        index2Table[294] = (byte) 210;
        index2Table[295] = (byte) 211;
        index2Table[296] = (byte) 212;
        index2Table[297] = (byte) 213;
        index2Table[298] = (byte) 214;
        index2Table[299] = (byte) 215;
        index2Table[300] = (byte) 216;
        index2Table[301] = (byte) 217;
        index2Table[302] = (byte) 218;
        index2Table[308] = (byte) 224;
        index2Table[309] = (byte) 225;
        index2Table[310] = (byte) 226;
        index2Table[311] = (byte) 227;
        index2Table[312] = (byte) 228;
        index2Table[313] = (byte) 229;
        index2Table[314] = (byte) 230;
        index2Table[315] = (byte) 231;
        index2Table[316] = (byte) 232;
        index2Table[317] = (byte) 233;
        index2Table[318] = (byte) 234;
        index2Table[319] = (byte) 235;
        index2Table[320] = (byte) 236;
        index2Table[321] = (byte) 237;
        index2Table[322] = (byte) 238;
        index2Table[323] = (byte) 239;
        index2Table[324] = (byte) 240;
        index2Table[325] = (byte) 241;
        index2Table[326] = (byte) 242;
        // Indices 340..349 serve chars 0x0660..0x0669 (244 + 96 through 244 + 105) and return
        // bytes 48..57.
        index2Table[340] = (byte) 48;
        index2Table[341] = (byte) 49;
        index2Table[342] = (byte) 50;
        index2Table[343] = (byte) 51;
        index2Table[344] = (byte) 52;
        index2Table[345] = (byte) 53;
        index2Table[346] = (byte) 54;
        index2Table[347] = (byte) 55;
        index2Table[348] = (byte) 56;
        index2Table[349] = (byte) 57;
        // Index 350 is both char 0x066A in the high-byte-6 block (244 + 106) and the first slot of
        // the shared block, so 0x066A and every char with low byte 0x00 and a high byte other than
        // 0 or 6 return 37; the same sharing holds through index 499.
        index2Table[350] = (byte) 37;
        index2Table[351] = (byte) 44;
        index2Table[352] = (byte) 46;
        index2Table[353] = (byte) 42;
        // Index 362 is reached by low byte 12 in the shared block and by char 0x0676 (244 + 118),
        // and both return 32.
        index2Table[362] = (byte) 32;
        // Indices 462..499 lie in both blocks: char 0xFE80 reads 350 + 128 = 478 and returns
        // (byte) 193, and char 0x06EA also reads 244 + 234 = 478.
        index2Table[462] = (byte) 235;
        index2Table[463] = (byte) 235;
        index2Table[464] = (byte) 236;
        index2Table[466] = (byte) 237;
        index2Table[468] = (byte) 238;
        index2Table[469] = (byte) 238;
        index2Table[470] = (byte) 239;
        index2Table[471] = (byte) 239;
        index2Table[472] = (byte) 240;
        index2Table[473] = (byte) 240;
        index2Table[474] = (byte) 241;
        index2Table[475] = (byte) 241;
        index2Table[476] = (byte) 242;
        index2Table[477] = (byte) 242;
        // Indices 478..594 are low bytes 128..244 of the shared block. Runs of two or four
        // neighbouring slots hold the same byte, so several chars collapse onto one output and the
        // mapping cannot be reversed byte for byte.
        index2Table[478] = (byte) 193;
        index2Table[479] = (byte) 194;
        index2Table[480] = (byte) 194;
        index2Table[481] = (byte) 195;
        index2Table[482] = (byte) 195;
        index2Table[483] = (byte) 196;
        index2Table[484] = (byte) 196;
        index2Table[485] = (byte) 197;
        index2Table[486] = (byte) 197;
        index2Table[487] = (byte) 198;
        index2Table[488] = (byte) 198;
        index2Table[489] = (byte) 198;
        index2Table[490] = (byte) 198;
        index2Table[491] = (byte) 199;
        index2Table[492] = (byte) 199;
        index2Table[493] = (byte) 200;
        index2Table[494] = (byte) 200;
        index2Table[495] = (byte) 200;
        index2Table[496] = (byte) 200;
        index2Table[497] = (byte) 201;
        index2Table[498] = (byte) 201;
        index2Table[499] = (byte) 202;
        index2Table[500] = (byte) 202;
        index2Table[501] = (byte) 202;
        index2Table[502] = (byte) 202;
        index2Table[503] = (byte) 203;
        index2Table[504] = (byte) 203;
        index2Table[505] = (byte) 203;
        index2Table[506] = (byte) 203;
        index2Table[507] = (byte) 204;
        index2Table[508] = (byte) 204;
        index2Table[509] = (byte) 204;
        index2Table[510] = (byte) 204;
        index2Table[511] = (byte) 205;
        index2Table[512] = (byte) 205;
        index2Table[513] = (byte) 205;
        index2Table[514] = (byte) 205;
        index2Table[515] = (byte) 206;
        index2Table[516] = (byte) 206;
        index2Table[517] = (byte) 206;
        index2Table[518] = (byte) 206;
        index2Table[519] = (byte) 207;
        index2Table[520] = (byte) 207;
        index2Table[521] = (byte) 208;
        index2Table[522] = (byte) 208;
        index2Table[523] = (byte) 209;
        index2Table[524] = (byte) 209;
        index2Table[525] = (byte) 210;
        index2Table[526] = (byte) 210;
        index2Table[527] = (byte) 211;
        index2Table[528] = (byte) 211;
        index2Table[529] = (byte) 211;
        index2Table[530] = (byte) 211;
        index2Table[531] = (byte) 212;
        index2Table[532] = (byte) 212;
        index2Table[533] = (byte) 212;
        index2Table[534] = (byte) 212;
        index2Table[535] = (byte) 213;
        index2Table[536] = (byte) 213;
        index2Table[537] = (byte) 213;
        index2Table[538] = (byte) 213;
        index2Table[539] = (byte) 214;
        index2Table[540] = (byte) 214;
        index2Table[541] = (byte) 214;
        index2Table[542] = (byte) 214;
        index2Table[543] = (byte) 215;
        index2Table[544] = (byte) 215;
        index2Table[545] = (byte) 215;
        index2Table[546] = (byte) 215;
        index2Table[547] = (byte) 216;
        index2Table[548] = (byte) 216;
        index2Table[549] = (byte) 216;
        index2Table[550] = (byte) 216;
        index2Table[551] = (byte) 217;
        index2Table[552] = (byte) 217;
        index2Table[553] = (byte) 217;
        index2Table[554] = (byte) 217;
        index2Table[555] = (byte) 218;
        index2Table[556] = (byte) 218;
        index2Table[557] = (byte) 218;
        index2Table[558] = (byte) 218;
        index2Table[559] = (byte) 225;
        index2Table[560] = (byte) 225;
        index2Table[561] = (byte) 225;
        index2Table[562] = (byte) 225;
        index2Table[563] = (byte) 226;
        index2Table[564] = (byte) 226;
        index2Table[565] = (byte) 226;
        index2Table[566] = (byte) 226;
        index2Table[567] = (byte) 227;
        index2Table[568] = (byte) 227;
        index2Table[569] = (byte) 227;
        index2Table[570] = (byte) 227;
        index2Table[571] = (byte) 228;
        index2Table[572] = (byte) 228;
        index2Table[573] = (byte) 228;
        index2Table[574] = (byte) 228;
        index2Table[575] = (byte) 229;
        index2Table[576] = (byte) 229;
        index2Table[577] = (byte) 229;
        index2Table[578] = (byte) 229;
        index2Table[579] = (byte) 230;
        index2Table[580] = (byte) 230;
        index2Table[581] = (byte) 230;
        index2Table[582] = (byte) 230;
        index2Table[583] = (byte) 231;
        index2Table[584] = (byte) 231;
        index2Table[585] = (byte) 231;
        index2Table[586] = (byte) 231;
        index2Table[587] = (byte) 232;
        index2Table[588] = (byte) 232;
        index2Table[589] = (byte) 233;
        index2Table[590] = (byte) 233;
        index2Table[591] = (byte) 234;
        index2Table[592] = (byte) 234;
        index2Table[593] = (byte) 234;
        index2Table[594] = (byte) 234;
        // Indices 595..602 are reachable only through the shared block (low bytes 245..252) and
        // all return (byte) 228; 603..605 stay unset and return 0.
        index2Table[595] = (byte) 228;
        index2Table[596] = (byte) 228;
        index2Table[597] = (byte) 228;
        index2Table[598] = (byte) 228;
        index2Table[599] = (byte) 228;
        index2Table[600] = (byte) 228;
        index2Table[601] = (byte) 228;
        index2Table[602] = (byte) 228;

        // Both fields are set only at the end of the constructor, after every entry is written.
        index2 = index2Table;
    }

    /**
     * Returns a new array of the same length with one byte per char, position for position. A null
     * argument throws NullPointerException when its length is read, and an empty array yields an
     * empty result.
     */
    public byte [] c2bCp8859_6 (char unicharArray[]) {

        byte [] byteArray = new byte[unicharArray.length];

        for (int i=0;i<unicharArray.length;i++) {
            // The (short) cast keeps all 16 bits, but chars 0x8000 and above become negative
            // shorts; the single-char method masks them back into range.
            byteArray[i] = c2bCp8859_6( (short) unicharArray[i]);
        }

        return byteArray;
    }

    /**
     * Maps one 16-bit value to one output byte. A negative short gives the same result as the char
     * with the same bit pattern, because only the masked bits are used.
     */
    public byte c2bCp8859_6(short unichar) {

        int o1, o2;
        // The masks undo sign extension: a short promoted to int keeps its sign, so (short) 0xFE80
        // becomes 0xFFFFFE80; & 0xff00 gives 0xFE00 and >> 8 gives 254. Without the mask o1 could
        // be negative and index1 would throw ArrayIndexOutOfBoundsException.
        int x1Mask      = 0xff00;
        int x2Mask      = 0x00ff;
        int byteShifted = 8;

        // two-level lookup: the high byte picks a block offset, the low byte indexes into that block
        o1 = (unichar & x1Mask) >> byteShifted;

        // o2 is the low byte, 0..255; for char 0x0041 it is 65, and with o1 = 0 and index1[0] = 0
        // the lookup returns index2[65], which is 65.
        o2 = unichar & x2Mask;

        // Offset plus low byte is at most 350 + 255 = 605, the last index of index2. An unassigned
        // slot returns 0, which looks the same as a char that the table maps to 0.
        return index2[ index1[o1] + o2 ];
    }
}
