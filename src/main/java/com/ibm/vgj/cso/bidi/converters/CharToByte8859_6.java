/*
 * Translates one 16-bit char code to its ISO 8859-6 byte with a two-level table built once in the
 * constructor and then only read. The high byte of the char picks a starting offset from index1,
 * and the low byte is added to that offset to pick a cell in index2, which holds the byte.
 * Characters with high byte 0 read the first 256 cells directly, high byte 6 reads from offset
 * 244, and every other high byte reads from offset 350. Any cell the constructor does not assign
 * stays 0, so such characters come out as 0, the same result as the NUL character.
 */
package com.ibm.vgj.cso.bidi.converters;

/**
 * Converts Unicode characters to ISO 8859-6 bytes.
 */
public class CharToByte8859_6 {

  /**
   * characters are converted to 8859-6 bytes by a series of lookup tables.
   * The high byte of a char is used as an index into this array.
   * The result is an offset into index2.
   */
  private final short[] index1;

  /**
   * index2[index1[high] + low] contains the 8859-6 byte code
   */
  private final byte[] index2;
  
  
  /**
   * default public constructor
   */
  public CharToByte8859_6() {
    // index1[0] is never assigned and keeps Java's default 0, so chars U+0000..U+00FF read
    // index2[0..255] directly with no offset.
    index1 = new short[256];
    // Every high byte from 1 to 255 points at offset 350, except 6, set two lines down. Such pages
    // read only cells 350..605, so the slots below 350 stay reserved for pages 0 and 6.
    index1[1] = (short) 350; index1[2] = (short) 350; index1[3] = (short) 350; index1[4] = (short) 350; 
    // Page 6 starts at 244, so its low bytes 0..255 land on cells 244..499. For example, low byte
    // 0x0C gives cell 256, and 0x21 gives cell 277.
    index1[5] = (short) 350; index1[6] = (short) 244; index1[7] = (short) 350; index1[8] = (short) 350; 
    index1[9] = (short) 350; index1[10] = (short) 350; index1[11] = (short) 350; index1[12] = (short) 350; 
    index1[13] = (short) 350; index1[14] = (short) 350; index1[15] = (short) 350; index1[16] = (short) 350; 
    index1[17] = (short) 350; index1[18] = (short) 350; index1[19] = (short) 350; index1[20] = (short) 350; 
    index1[21] = (short) 350; index1[22] = (short) 350; index1[23] = (short) 350; index1[24] = (short) 350; 
    index1[25] = (short) 350; index1[26] = (short) 350; index1[27] = (short) 350; index1[28] = (short) 350; 
    index1[29] = (short) 350; index1[30] = (short) 350; index1[31] = (short) 350; index1[32] = (short) 350; 
    index1[33] = (short) 350; index1[34] = (short) 350; index1[35] = (short) 350; index1[36] = (short) 350; 
    index1[37] = (short) 350; index1[38] = (short) 350; index1[39] = (short) 350; index1[40] = (short) 350; 
    index1[41] = (short) 350; index1[42] = (short) 350; index1[43] = (short) 350; index1[44] = (short) 350; 
    index1[45] = (short) 350; index1[46] = (short) 350; index1[47] = (short) 350; index1[48] = (short) 350; 
    index1[49] = (short) 350; index1[50] = (short) 350; index1[51] = (short) 350; index1[52] = (short) 350; 
    index1[53] = (short) 350; index1[54] = (short) 350; index1[55] = (short) 350; index1[56] = (short) 350; 
    index1[57] = (short) 350; index1[58] = (short) 350; index1[59] = (short) 350; index1[60] = (short) 350; 
    index1[61] = (short) 350; index1[62] = (short) 350; index1[63] = (short) 350; index1[64] = (short) 350; 
    index1[65] = (short) 350; index1[66] = (short) 350; index1[67] = (short) 350; index1[68] = (short) 350; 
    index1[69] = (short) 350; index1[70] = (short) 350; index1[71] = (short) 350; index1[72] = (short) 350; 
    index1[73] = (short) 350; index1[74] = (short) 350; index1[75] = (short) 350; index1[76] = (short) 350; 
    index1[77] = (short) 350; index1[78] = (short) 350; index1[79] = (short) 350; index1[80] = (short) 350; 
    index1[81] = (short) 350; index1[82] = (short) 350; index1[83] = (short) 350; index1[84] = (short) 350; 
    index1[85] = (short) 350; index1[86] = (short) 350; index1[87] = (short) 350; index1[88] = (short) 350; 
    index1[89] = (short) 350; index1[90] = (short) 350; index1[91] = (short) 350; index1[92] = (short) 350; 
    index1[93] = (short) 350; index1[94] = (short) 350; index1[95] = (short) 350; index1[96] = (short) 350; 
    index1[97] = (short) 350; index1[98] = (short) 350; index1[99] = (short) 350; index1[100] = (short) 350; 
    index1[101] = (short) 350; index1[102] = (short) 350; index1[103] = (short) 350; index1[104] = (short) 350; 
    index1[105] = (short) 350; index1[106] = (short) 350; index1[107] = (short) 350; index1[108] = (short) 350; 
    index1[109] = (short) 350; index1[110] = (short) 350; index1[111] = (short) 350; index1[112] = (short) 350; 
    index1[113] = (short) 350; index1[114] = (short) 350; index1[115] = (short) 350; index1[116] = (short) 350; 
    index1[117] = (short) 350; index1[118] = (short) 350; index1[119] = (short) 350; index1[120] = (short) 350; 
    index1[121] = (short) 350; index1[122] = (short) 350; index1[123] = (short) 350; index1[124] = (short) 350; 
    index1[125] = (short) 350; index1[126] = (short) 350; index1[127] = (short) 350; index1[128] = (short) 350; 
    index1[129] = (short) 350; index1[130] = (short) 350; index1[131] = (short) 350; index1[132] = (short) 350; 
    index1[133] = (short) 350; index1[134] = (short) 350; index1[135] = (short) 350; index1[136] = (short) 350; 
    index1[137] = (short) 350; index1[138] = (short) 350; index1[139] = (short) 350; index1[140] = (short) 350; 
    index1[141] = (short) 350; index1[142] = (short) 350; index1[143] = (short) 350; index1[144] = (short) 350; 
    index1[145] = (short) 350; index1[146] = (short) 350; index1[147] = (short) 350; index1[148] = (short) 350; 
    index1[149] = (short) 350; index1[150] = (short) 350; index1[151] = (short) 350; index1[152] = (short) 350; 
    index1[153] = (short) 350; index1[154] = (short) 350; index1[155] = (short) 350; index1[156] = (short) 350; 
    index1[157] = (short) 350; index1[158] = (short) 350; index1[159] = (short) 350; index1[160] = (short) 350; 
    index1[161] = (short) 350; index1[162] = (short) 350; index1[163] = (short) 350; index1[164] = (short) 350; 
    index1[165] = (short) 350; index1[166] = (short) 350; index1[167] = (short) 350; index1[168] = (short) 350; 
    index1[169] = (short) 350; index1[170] = (short) 350; index1[171] = (short) 350; index1[172] = (short) 350; 
    index1[173] = (short) 350; index1[174] = (short) 350; index1[175] = (short) 350; index1[176] = (short) 350; 
    index1[177] = (short) 350; index1[178] = (short) 350; index1[179] = (short) 350; index1[180] = (short) 350; 
    index1[181] = (short) 350; index1[182] = (short) 350; index1[183] = (short) 350; index1[184] = (short) 350; 
    index1[185] = (short) 350; index1[186] = (short) 350; index1[187] = (short) 350; index1[188] = (short) 350; 
    index1[189] = (short) 350; index1[190] = (short) 350; index1[191] = (short) 350; index1[192] = (short) 350; 
    index1[193] = (short) 350; index1[194] = (short) 350; index1[195] = (short) 350; index1[196] = (short) 350; 
    index1[197] = (short) 350; index1[198] = (short) 350; index1[199] = (short) 350; index1[200] = (short) 350; 
    index1[201] = (short) 350; index1[202] = (short) 350; index1[203] = (short) 350; index1[204] = (short) 350; 
    index1[205] = (short) 350; index1[206] = (short) 350; index1[207] = (short) 350; index1[208] = (short) 350; 
    index1[209] = (short) 350; index1[210] = (short) 350; index1[211] = (short) 350; index1[212] = (short) 350; 
    index1[213] = (short) 350; index1[214] = (short) 350; index1[215] = (short) 350; index1[216] = (short) 350; 
    index1[217] = (short) 350; index1[218] = (short) 350; index1[219] = (short) 350; index1[220] = (short) 350; 
    index1[221] = (short) 350; index1[222] = (short) 350; index1[223] = (short) 350; index1[224] = (short) 350; 
    index1[225] = (short) 350; index1[226] = (short) 350; index1[227] = (short) 350; index1[228] = (short) 350; 
    index1[229] = (short) 350; index1[230] = (short) 350; index1[231] = (short) 350; index1[232] = (short) 350; 
    index1[233] = (short) 350; index1[234] = (short) 350; index1[235] = (short) 350; index1[236] = (short) 350; 
    index1[237] = (short) 350; index1[238] = (short) 350; index1[239] = (short) 350; index1[240] = (short) 350; 
    index1[241] = (short) 350; index1[242] = (short) 350; index1[243] = (short) 350; index1[244] = (short) 350; 
    index1[245] = (short) 350; index1[246] = (short) 350; index1[247] = (short) 350; index1[248] = (short) 350; 
    index1[249] = (short) 350; index1[250] = (short) 350; index1[251] = (short) 350; index1[252] = (short) 350; 
    index1[253] = (short) 350; index1[254] = (short) 350; index1[255] = (short) 350; 
    // Size 606 is the largest offset, 350, plus the largest low byte, 255, plus one. Any new
    // offset in index1 must keep offset + 255 below this length, or the lookup throws
    // ArrayIndexOutOfBoundsException. Cells left unassigned hold 0, which the lookup returns for
    // an unmapped char.
    index2 = new byte[606];
    // Page 0 maps chars 1..160 to the byte of the same value, so U+0041 gives 65. Cell 0 is left
    // at 0, which also maps U+0000 to 0.
    index2[1] = (byte) 1; index2[2] = (byte) 2; index2[3] = (byte) 3; index2[4] = (byte) 4; 
    index2[5] = (byte) 5; index2[6] = (byte) 6; index2[7] = (byte) 7; index2[8] = (byte) 8; 
    index2[9] = (byte) 9; index2[10] = (byte) 10; index2[11] = (byte) 11; index2[12] = (byte) 12; 
    index2[13] = (byte) 13; index2[14] = (byte) 14; index2[15] = (byte) 15; index2[16] = (byte) 16; 
    index2[17] = (byte) 17; index2[18] = (byte) 18; index2[19] = (byte) 19; index2[20] = (byte) 20; 
    index2[21] = (byte) 21; index2[22] = (byte) 22; index2[23] = (byte) 23; index2[24] = (byte) 24; 
    index2[25] = (byte) 25; index2[26] = (byte) 26; index2[27] = (byte) 27; index2[28] = (byte) 28; 
    index2[29] = (byte) 29; index2[30] = (byte) 30; index2[31] = (byte) 31; index2[32] = (byte) 32; 
    index2[33] = (byte) 33; index2[34] = (byte) 34; index2[35] = (byte) 35; index2[36] = (byte) 36; 
    index2[37] = (byte) 37; index2[38] = (byte) 38; index2[39] = (byte) 39; index2[40] = (byte) 40; 
    index2[41] = (byte) 41; index2[42] = (byte) 42; index2[43] = (byte) 43; index2[44] = (byte) 44; 
    index2[45] = (byte) 45; index2[46] = (byte) 46; index2[47] = (byte) 47; index2[48] = (byte) 48; 
    index2[49] = (byte) 49; index2[50] = (byte) 50; index2[51] = (byte) 51; index2[52] = (byte) 52; 
    index2[53] = (byte) 53; index2[54] = (byte) 54; index2[55] = (byte) 55; index2[56] = (byte) 56; 
    index2[57] = (byte) 57; index2[58] = (byte) 58; index2[59] = (byte) 59; index2[60] = (byte) 60; 
    index2[61] = (byte) 61; index2[62] = (byte) 62; index2[63] = (byte) 63; index2[64] = (byte) 64; 
    index2[65] = (byte) 65; index2[66] = (byte) 66; index2[67] = (byte) 67; index2[68] = (byte) 68; 
    index2[69] = (byte) 69; index2[70] = (byte) 70; index2[71] = (byte) 71; index2[72] = (byte) 72; 
    index2[73] = (byte) 73; index2[74] = (byte) 74; index2[75] = (byte) 75; index2[76] = (byte) 76; 
    index2[77] = (byte) 77; index2[78] = (byte) 78; index2[79] = (byte) 79; index2[80] = (byte) 80; 
    index2[81] = (byte) 81; index2[82] = (byte) 82; index2[83] = (byte) 83; index2[84] = (byte) 84; 
    index2[85] = (byte) 85; index2[86] = (byte) 86; index2[87] = (byte) 87; index2[88] = (byte) 88; 
    index2[89] = (byte) 89; index2[90] = (byte) 90; index2[91] = (byte) 91; index2[92] = (byte) 92; 
    index2[93] = (byte) 93; index2[94] = (byte) 94; index2[95] = (byte) 95; index2[96] = (byte) 96; 
    index2[97] = (byte) 97; index2[98] = (byte) 98; index2[99] = (byte) 99; index2[100] = (byte) 100; 
    index2[101] = (byte) 101; index2[102] = (byte) 102; index2[103] = (byte) 103; index2[104] = (byte) 104; 
    index2[105] = (byte) 105; index2[106] = (byte) 106; index2[107] = (byte) 107; index2[108] = (byte) 108; 
    index2[109] = (byte) 109; index2[110] = (byte) 110; index2[111] = (byte) 111; index2[112] = (byte) 112; 
    index2[113] = (byte) 113; index2[114] = (byte) 114; index2[115] = (byte) 115; index2[116] = (byte) 116; 
    index2[117] = (byte) 117; index2[118] = (byte) 118; index2[119] = (byte) 119; index2[120] = (byte) 120; 
    index2[121] = (byte) 121; index2[122] = (byte) 122; index2[123] = (byte) 123; index2[124] = (byte) 124; 
    index2[125] = (byte) 125; index2[126] = (byte) 126; index2[127] = (byte) 127; index2[128] = (byte) 128; 
    index2[129] = (byte) 129; index2[130] = (byte) 130; index2[131] = (byte) 131; index2[132] = (byte) 132; 
    index2[133] = (byte) 133; index2[134] = (byte) 134; index2[135] = (byte) 135; index2[136] = (byte) 136; 
    index2[137] = (byte) 137; index2[138] = (byte) 138; index2[139] = (byte) 139; index2[140] = (byte) 140; 
    index2[141] = (byte) 141; index2[142] = (byte) 142; index2[143] = (byte) 143; index2[144] = (byte) 144; 
    index2[145] = (byte) 145; index2[146] = (byte) 146; index2[147] = (byte) 147; index2[148] = (byte) 148; 
    index2[149] = (byte) 149; index2[150] = (byte) 150; index2[151] = (byte) 151; index2[152] = (byte) 152; 
    index2[153] = (byte) 153; index2[154] = (byte) 154; index2[155] = (byte) 155; index2[156] = (byte) 156; 
    index2[157] = (byte) 157; index2[158] = (byte) 158; index2[159] = (byte) 159; index2[160] = (byte) 160; 
    // Cells 164 and 173 keep page 0's identity mapping for U+00A4 and U+00AD. Cell 256 is page 6,
    // low 0x0C (244 + 12), so U+060C gives 172. Cell 271 is 244 + 27, so U+061B gives 187.
    index2[164] = (byte) 164; index2[173] = (byte) 173; index2[256] = (byte) 172; index2[271] = (byte) 187; 
    // Cell 275 is 244 + 31, giving U+061F to 191. From cell 277 (244 + 33, U+0621) on, consecutive
    // cells give consecutive bytes from 193, ending at cell 302 (U+063A) with 218.
    index2[275] = (byte) 191; index2[277] = (byte) 193; index2[278] = (byte) 194; index2[279] = (byte) 195; 
    index2[280] = (byte) 196; index2[281] = (byte) 197; index2[282] = (byte) 198; index2[283] = (byte) 199; 
    index2[284] = (byte) 200; index2[285] = (byte) 201; index2[286] = (byte) 202; index2[287] = (byte) 203; 
    index2[288] = (byte) 204; index2[289] = (byte) 205; index2[290] = (byte) 206; index2[291] = (byte) 207; 
    index2[292] = (byte) 208; index2[293] = (byte) 209; index2[294] = (byte) 210; index2[295] = (byte) 211; 
    index2[296] = (byte) 212; index2[297] = (byte) 213; index2[298] = (byte) 214; index2[299] = (byte) 215; 
    // Cell 308 is 244 + 64, so U+0640 gives 224. The run continues one to one through cell 326
    // (U+0652), which gives 242.
    index2[300] = (byte) 216; index2[301] = (byte) 217; index2[302] = (byte) 218; index2[308] = (byte) 224; 
    index2[309] = (byte) 225; index2[310] = (byte) 226; index2[311] = (byte) 227; index2[312] = (byte) 228; 
    index2[313] = (byte) 229; index2[314] = (byte) 230; index2[315] = (byte) 231; index2[316] = (byte) 232; 
    index2[317] = (byte) 233; index2[318] = (byte) 234; index2[319] = (byte) 235; index2[320] = (byte) 236; 
    index2[321] = (byte) 237; index2[322] = (byte) 238; index2[323] = (byte) 239; index2[324] = (byte) 240; 
    // Cells 340..349 are page 6, low bytes 0x60..0x69 (U+0660..U+0669). They give 48..57, so these
    // chars come out as the bytes of the ASCII digits 0..9.
    index2[325] = (byte) 241; index2[326] = (byte) 242; index2[340] = (byte) 48; index2[341] = (byte) 49; 
    index2[342] = (byte) 50; index2[343] = (byte) 51; index2[344] = (byte) 52; index2[345] = (byte) 53; 
    index2[346] = (byte) 54; index2[347] = (byte) 55; index2[348] = (byte) 56; index2[349] = (byte) 57; 
    // Cells 350..353 are page 6, low bytes 0x6A..0x6D, and give 37, 44, 46 and 42. Cell 350 is
    // also where offset 350 begins for the other pages.
    index2[350] = (byte) 37; index2[351] = (byte) 44; index2[352] = (byte) 46; index2[353] = (byte) 42; 
    // Cell 362 is offset 350 plus low byte 12, so a char such as U+200C gives 32. From cell 462,
    // offset 350 plus low byte 112 (for example U+FE70), chars on those pages give bytes in the
    // 235..242 range, mostly two cells per byte.
    index2[362] = (byte) 32; index2[462] = (byte) 235; index2[463] = (byte) 235; index2[464] = (byte) 236; 
    index2[466] = (byte) 237; index2[468] = (byte) 238; index2[469] = (byte) 238; index2[470] = (byte) 239; 
    index2[471] = (byte) 239; index2[472] = (byte) 240; index2[473] = (byte) 240; index2[474] = (byte) 241; 
    // Cell 478 is offset 350 plus low byte 128 (for example U+FE80). From here, groups of two or
    // four neighbouring cells share one byte, so several chars in a row give the same 8859-6 byte.
    // For example, cells 487..490 (U+FE89..U+FE8C) all give 198.
    index2[475] = (byte) 241; index2[476] = (byte) 242; index2[477] = (byte) 242; index2[478] = (byte) 193; 
    index2[479] = (byte) 194; index2[480] = (byte) 194; index2[481] = (byte) 195; index2[482] = (byte) 195; 
    index2[483] = (byte) 196; index2[484] = (byte) 196; index2[485] = (byte) 197; index2[486] = (byte) 197; 
    index2[487] = (byte) 198; index2[488] = (byte) 198; index2[489] = (byte) 198; index2[490] = (byte) 198; 
    index2[491] = (byte) 199; index2[492] = (byte) 199; index2[493] = (byte) 200; index2[494] = (byte) 200; 
    index2[495] = (byte) 200; index2[496] = (byte) 200; index2[497] = (byte) 201; index2[498] = (byte) 201; 
    index2[499] = (byte) 202; index2[500] = (byte) 202; index2[501] = (byte) 202; index2[502] = (byte) 202; 
    index2[503] = (byte) 203; index2[504] = (byte) 203; index2[505] = (byte) 203; index2[506] = (byte) 203; 
    index2[507] = (byte) 204; index2[508] = (byte) 204; index2[509] = (byte) 204; index2[510] = (byte) 204; 
    index2[511] = (byte) 205; index2[512] = (byte) 205; index2[513] = (byte) 205; index2[514] = (byte) 205; 
    index2[515] = (byte) 206; index2[516] = (byte) 206; index2[517] = (byte) 206; index2[518] = (byte) 206; 
    index2[519] = (byte) 207; index2[520] = (byte) 207; index2[521] = (byte) 208; index2[522] = (byte) 208; 
    index2[523] = (byte) 209; index2[524] = (byte) 209; index2[525] = (byte) 210; index2[526] = (byte) 210; 
    index2[527] = (byte) 211; index2[528] = (byte) 211; index2[529] = (byte) 211; index2[530] = (byte) 211; 
    index2[531] = (byte) 212; index2[532] = (byte) 212; index2[533] = (byte) 212; index2[534] = (byte) 212; 
    index2[535] = (byte) 213; index2[536] = (byte) 213; index2[537] = (byte) 213; index2[538] = (byte) 213; 
    index2[539] = (byte) 214; index2[540] = (byte) 214; index2[541] = (byte) 214; index2[542] = (byte) 214; 
    index2[543] = (byte) 215; index2[544] = (byte) 215; index2[545] = (byte) 215; index2[546] = (byte) 215; 
    index2[547] = (byte) 216; index2[548] = (byte) 216; index2[549] = (byte) 216; index2[550] = (byte) 216; 
    index2[551] = (byte) 217; index2[552] = (byte) 217; index2[553] = (byte) 217; index2[554] = (byte) 217; 
    index2[555] = (byte) 218; index2[556] = (byte) 218; index2[557] = (byte) 218; index2[558] = (byte) 218; 
    // Cells 559..594 cover low bytes 209..244 on offset-350 pages and give bytes 225..234. This
    // picks up again at 225 rather than 219, so nothing on these pages maps to bytes 219..224.
    index2[559] = (byte) 225; index2[560] = (byte) 225; index2[561] = (byte) 225; index2[562] = (byte) 225; 
    index2[563] = (byte) 226; index2[564] = (byte) 226; index2[565] = (byte) 226; index2[566] = (byte) 226; 
    index2[567] = (byte) 227; index2[568] = (byte) 227; index2[569] = (byte) 227; index2[570] = (byte) 227; 
    index2[571] = (byte) 228; index2[572] = (byte) 228; index2[573] = (byte) 228; index2[574] = (byte) 228; 
    index2[575] = (byte) 229; index2[576] = (byte) 229; index2[577] = (byte) 229; index2[578] = (byte) 229; 
    index2[579] = (byte) 230; index2[580] = (byte) 230; index2[581] = (byte) 230; index2[582] = (byte) 230; 
    index2[583] = (byte) 231; index2[584] = (byte) 231; index2[585] = (byte) 231; index2[586] = (byte) 231; 
    index2[587] = (byte) 232; index2[588] = (byte) 232; index2[589] = (byte) 233; index2[590] = (byte) 233; 
    index2[591] = (byte) 234; index2[592] = (byte) 234; index2[593] = (byte) 234; index2[594] = (byte) 234; 
    // Cells 595..602 are offset 350 plus low bytes 245..252 (for example U+FEF5..U+FEFC), and all
    // eight give 228. Cells 603..605 are not assigned, so low bytes 253..255 on these pages give
    // 0.
    index2[595] = (byte) 228; index2[596] = (byte) 228; index2[597] = (byte) 228; index2[598] = (byte) 228; 
    index2[599] = (byte) 228; index2[600] = (byte) 228; index2[601] = (byte) 228; index2[602] = (byte) 228; 
  }
  
  /**
   * Looks up the 8859-6 byte for a char; unmapped chars give 0.
   */
  public short c2bCp8859_6(short unichar) {
    // The high byte is masked and shifted to 0..255, and the low byte is masked to 0..255, so both
    // indexes stay in range even though a short is sign-extended to int first. The byte read from
    // index2 is widened with sign extension, so codes 128..255 come back negative: U+0628 is page
    // 6, cell 244 + 40 = 284, and its byte 200 returns as -56. Callers mask the result with 0xFF
    // to recover 0..255. A result of 0 means either U+0000 or an unmapped char.
    return (short)index2[index1[(unichar&0xFF00)>>8]+(unichar&0xFF)];
  }
  
}
