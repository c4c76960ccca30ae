/*
 * Converts Java chars to single bytes through a two-level lookup table built once in the static
 * initializer. The high byte of each char selects a base offset from index1. The low byte is added
 * to that base to pick the result from index2. The array method applies the single-char method to
 * each element in order. Both tables are static and final and are only read after class
 * initialization, so instances hold no state of their own.
 */
package com.ibm.vgj.cso.bidi.converters;

public class CharToByteCp1046
{
                                              
  // These arrays are statically defined below:

  private final static short[] index1;
  /**
   * Flat table of result bytes, read at index1[high byte] + low byte. Cells that no assignment
   * touches keep Java's default 0, so a char whose computed cell was never assigned converts to
   * byte 0.
   */
  private final static byte[] index2;

  /**
   * Returns a new array of the same length as the input, with element i converted independently by
   * c2bCp1046(short). An empty input gives an empty result. A null input throws
   * NullPointerException when its length is read. The input array is not modified.
   */
  public byte[] c2bCp1046( char[] uniCharArray )

  {

    byte[] byteArray;
    // Output length equals input length because every char becomes exactly one byte; pairs of
    // chars are never combined.
    byteArray = new byte[uniCharArray.length];

    for ( int i = 0; i < uniCharArray.length; i++ )

    {

      // The cast to short makes chars at 0x8000 and above negative, but the masks in the
      // single-char method keep only bits 0 to 15, so the sign does not affect the lookup.
      byteArray[i] = c2bCp1046( ( short )( uniCharArray[i] ) );

    }

    return byteArray;

  }



  /**
   * Maps one 16-bit value to its table byte. Example: 0x0041 has high byte 0 and low byte 0x41.
   * index1[0] is 416, so the cell is 416 + 65 = 481, and index2[481] gives 65. Results above 127
   * come back as negative Java bytes, for example 139 reads as -117; mask with 0xFF to get the
   * unsigned value.
   */
  public byte c2bCp1046( short unichar )

  {

    // The short is widened to a sign-extended int, but & 0xFF00 >> 8 still yields 0 to 255 and &
    // 0x00FF yields 0 to 255. The largest base is 782, so the highest possible index is 782 + 255
    // = 1037, which is inside index2's 1038 cells; no input can go out of bounds.
    return index2[ index1[ ( ( unichar & 0xFF00 ) >> 8 )] + ( unichar & 0x00FF ) ];

  }



  /**
   * Runs once when the class is initialized, before any method can run, and assigns each final
   * table exactly once. index1 is filled first and index2 second, but lookups need both to be
   * complete.
   */
  static 

  {

// Assigns high bytes 0, 6, 248 and 254 their own bases. High byte 37 is left unassigned, and every
// other high byte gets 770.
index1 = new short[256];

// High byte 0 starts at 416, so chars 0x0000 to 0x00FF read cells 416 to 671.
index1[0]		= (short)416;
index1[1]		= (short)770;
index1[2]		= (short)770;
index1[3]		= (short)770;
index1[4]		= (short)770;
index1[5]		= (short)770;
// High byte 6 starts at 664, so chars 0x0600 to 0x06FF read cells 664 to 919.
index1[6]		= (short)664;
index1[7]		= (short)770;
index1[8]		= (short)770;
index1[9]		= (short)770;
index1[10]		= (short)770;
index1[11]		= (short)770;
index1[12]		= (short)770;
index1[13]		= (short)770;
index1[14]		= (short)770;
index1[15]		= (short)770;
index1[16]		= (short)770;
index1[17]		= (short)770;
index1[18]		= (short)770;
index1[19]		= (short)770;
index1[20]		= (short)770;
index1[21]		= (short)770;
index1[22]		= (short)770;
index1[23]		= (short)770;
index1[24]		= (short)770;
index1[25]		= (short)770;
index1[26]		= (short)770;
index1[27]		= (short)770;
index1[28]		= (short)770;
index1[29]		= (short)770;
index1[30]		= (short)770;
index1[31]		= (short)770;
index1[32]		= (short)770;
index1[33]		= (short)770;
index1[34]		= (short)770;
index1[35]		= (short)770;
index1[36]		= (short)770;
// Entry 37 is not assigned here, so it keeps the default 0. Chars 0x2500 to 0x25FF therefore read
// index2 from cell 0, for example 0x2500 gives cell 0 and byte 139.
index1[38]		= (short)770;
index1[39]		= (short)770;
index1[40]		= (short)770;
index1[41]		= (short)770;
index1[42]		= (short)770;
index1[43]		= (short)770;
index1[44]		= (short)770;
index1[45]		= (short)770;
index1[46]		= (short)770;
index1[47]		= (short)770;
index1[48]		= (short)770;
index1[49]		= (short)770;
index1[50]		= (short)770;
index1[51]		= (short)770;
index1[52]		= (short)770;
index1[53]		= (short)770;
index1[54]		= (short)770;
index1[55]		= (short)770;
index1[56]		= (short)770;
index1[57]		= (short)770;
index1[58]		= (short)770;
index1[59]		= (short)770;
index1[60]		= (short)770;
index1[61]		= (short)770;
index1[62]		= (short)770;
index1[63]		= (short)770;
index1[64]		= (short)770;
index1[65]		= (short)770;
index1[66]		= (short)770;
index1[67]		= (short)770;
index1[68]		= (short)770;
index1[69]		= (short)770;
index1[70]		= (short)770;
index1[71]		= (short)770;
index1[72]		= (short)770;
index1[73]		= (short)770;
index1[74]		= (short)770;
index1[75]		= (short)770;
index1[76]		= (short)770;
index1[77]		= (short)770;
index1[78]		= (short)770;
index1[79]		= (short)770;
index1[80]		= (short)770;
index1[81]		= (short)770;
index1[82]		= (short)770;
index1[83]		= (short)770;
index1[84]		= (short)770;
index1[85]		= (short)770;
index1[86]		= (short)770;
index1[87]		= (short)770;
index1[88]		= (short)770;
index1[89]		= (short)770;
index1[90]		= (short)770;
index1[91]		= (short)770;
index1[92]		= (short)770;
index1[93]		= (short)770;
index1[94]		= (short)770;
index1[95]		= (short)770;
index1[96]		= (short)770;
index1[97]		= (short)770;
index1[98]		= (short)770;
index1[99]		= (short)770;
index1[100]		= (short)770;
index1[101]		= (short)770;
index1[102]		= (short)770;
index1[103]		= (short)770;
index1[104]		= (short)770;
index1[105]		= (short)770;
index1[106]		= (short)770;
index1[107]		= (short)770;
index1[108]		= (short)770;
index1[109]		= (short)770;
index1[110]		= (short)770;
index1[111]		= (short)770;
index1[112]		= (short)770;
index1[113]		= (short)770;
index1[114]		= (short)770;
index1[115]		= (short)770;
index1[116]		= (short)770;
index1[117]		= (short)770;
index1[118]		= (short)770;
index1[119]		= (short)770;
index1[120]		= (short)770;
index1[121]		= (short)770;
index1[122]		= (short)770;
index1[123]		= (short)770;
index1[124]		= (short)770;
index1[125]		= (short)770;
index1[126]		= (short)770;
index1[127]		= (short)770;
index1[128]		= (short)770;
index1[129]		= (short)770;
index1[130]		= (short)770;
index1[131]		= (short)770;
index1[132]		= (short)770;
index1[133]		= (short)770;
index1[134]		= (short)770;
index1[135]		= (short)770;
index1[136]		= (short)770;
index1[137]		= (short)770;
index1[138]		= (short)770;
index1[139]		= (short)770;
index1[140]		= (short)770;
index1[141]		= (short)770;
index1[142]		= (short)770;
index1[143]		= (short)770;
index1[144]		= (short)770;
index1[145]		= (short)770;
index1[146]		= (short)770;
index1[147]		= (short)770;
index1[148]		= (short)770;
index1[149]		= (short)770;
index1[150]		= (short)770;
index1[151]		= (short)770;
index1[152]		= (short)770;
index1[153]		= (short)770;
index1[154]		= (short)770;
index1[155]		= (short)770;
index1[156]		= (short)770;
index1[157]		= (short)770;
index1[158]		= (short)770;
index1[159]		= (short)770;
index1[160]		= (short)770;
index1[161]		= (short)770;
index1[162]		= (short)770;
index1[163]		= (short)770;
index1[164]		= (short)770;
index1[165]		= (short)770;
index1[166]		= (short)770;
index1[167]		= (short)770;
index1[168]		= (short)770;
index1[169]		= (short)770;
index1[170]		= (short)770;
index1[171]		= (short)770;
index1[172]		= (short)770;
index1[173]		= (short)770;
index1[174]		= (short)770;
index1[175]		= (short)770;
index1[176]		= (short)770;
index1[177]		= (short)770;
index1[178]		= (short)770;
index1[179]		= (short)770;
index1[180]		= (short)770;
index1[181]		= (short)770;
index1[182]		= (short)770;
index1[183]		= (short)770;
index1[184]		= (short)770;
index1[185]		= (short)770;
index1[186]		= (short)770;
index1[187]		= (short)770;
index1[188]		= (short)770;
index1[189]		= (short)770;
index1[190]		= (short)770;
index1[191]		= (short)770;
index1[192]		= (short)770;
index1[193]		= (short)770;
index1[194]		= (short)770;
index1[195]		= (short)770;
index1[196]		= (short)770;
index1[197]		= (short)770;
index1[198]		= (short)770;
index1[199]		= (short)770;
index1[200]		= (short)770;
index1[201]		= (short)770;
index1[202]		= (short)770;
index1[203]		= (short)770;
index1[204]		= (short)770;
index1[205]		= (short)770;
index1[206]		= (short)770;
index1[207]		= (short)770;
index1[208]		= (short)770;
index1[209]		= (short)770;
index1[210]		= (short)770;
index1[211]		= (short)770;
index1[212]		= (short)770;
index1[213]		= (short)770;
index1[214]		= (short)770;
index1[215]		= (short)770;
index1[216]		= (short)770;
index1[217]		= (short)770;
index1[218]		= (short)770;
index1[219]		= (short)770;
index1[220]		= (short)770;
index1[221]		= (short)770;
index1[222]		= (short)770;
index1[223]		= (short)770;
index1[224]		= (short)770;
index1[225]		= (short)770;
index1[226]		= (short)770;
index1[227]		= (short)770;
index1[228]		= (short)770;
index1[229]		= (short)770;
index1[230]		= (short)770;
index1[231]		= (short)770;
index1[232]		= (short)770;
index1[233]		= (short)770;
index1[234]		= (short)770;
index1[235]		= (short)770;
index1[236]		= (short)770;
index1[237]		= (short)770;
index1[238]		= (short)770;
index1[239]		= (short)770;
index1[240]		= (short)770;
index1[241]		= (short)770;
index1[242]		= (short)770;
index1[243]		= (short)770;
index1[244]		= (short)770;
index1[245]		= (short)770;
index1[246]		= (short)770;
index1[247]		= (short)770;
// High byte 248 gets the highest base, 782. Its block ends at cell 1037, which fixes index2's
// size.
index1[248]		= (short)782;
index1[249]		= (short)770;
index1[250]		= (short)770;
index1[251]		= (short)770;
index1[252]		= (short)770;
index1[253]		= (short)770;
// High byte 254 starts at 161, so its block spans cells 161 to 416. It shares cells 161 to 255
// with the block at base 0, and its final cell 416 is also the first cell of the high-byte-0
// block.
index1[254]		= (short)161;
index1[255]		= (short)770;

    // 1038 is the highest base, 782, plus 256 cells, exactly enough for the last block.
    index2 = new byte[1038];

// Cells 0 to 160 are read by high byte 37, whose base is 0. Cell 160, for example, is reached by
// 0x25A0.
index2[0]		= (byte)139;
index2[2]		= (byte)138;
index2[12]		= (byte)141;
index2[16]		= (byte)140;
index2[20]		= (byte)142;
index2[24]		= (byte)143;
index2[160]		= (byte)137;
// Cell 273 is 161 + 112, so this is char 0xFE70. Cells from here to 413 serve high byte 254.
index2[273]		= (byte)235;
index2[274]		= (byte)135;
index2[275]		= (byte)236;
index2[277]		= (byte)237;
index2[279]		= (byte)238;
index2[280]		= (byte)148;
index2[281]		= (byte)239;
index2[282]		= (byte)144;
index2[283]		= (byte)240;
index2[284]		= (byte)145;
index2[285]		= (byte)241;
index2[286]		= (byte)146;
index2[287]		= (byte)242;
index2[288]		= (byte)147;
index2[289]		= (byte)193;
index2[290]		= (byte)194;
index2[291]		= (byte)220;
index2[292]		= (byte)195;
index2[293]		= (byte)221;
index2[294]		= (byte)196;
// Neighbouring chars often share a result, as 0xFE85 and 0xFE86 both give 196 here. The mapping is
// many-to-one, so it cannot be inverted from the bytes alone.
index2[295]		= (byte)196;
index2[296]		= (byte)197;
index2[297]		= (byte)128;
index2[298]		= (byte)198;
index2[299]		= (byte)149;
index2[300]		= (byte)166;
index2[301]		= (byte)166;
index2[302]		= (byte)199;
index2[303]		= (byte)222;
index2[304]		= (byte)200;
index2[305]		= (byte)200;
index2[306]		= (byte)167;
index2[307]		= (byte)167;
index2[308]		= (byte)201;
index2[309]		= (byte)201;
index2[310]		= (byte)202;
index2[311]		= (byte)202;
index2[312]		= (byte)168;
index2[313]		= (byte)168;
index2[314]		= (byte)203;
index2[315]		= (byte)203;
index2[316]		= (byte)169;
index2[317]		= (byte)169;
index2[318]		= (byte)204;
index2[319]		= (byte)204;
index2[320]		= (byte)170;
index2[321]		= (byte)170;
index2[322]		= (byte)205;
index2[323]		= (byte)205;
index2[324]		= (byte)171;
index2[325]		= (byte)171;
index2[326]		= (byte)206;
index2[327]		= (byte)206;
index2[328]		= (byte)174;
index2[329]		= (byte)174;
index2[330]		= (byte)207;
index2[331]		= (byte)207;
index2[332]		= (byte)208;
index2[333]		= (byte)208;
index2[334]		= (byte)209;
index2[335]		= (byte)209;
index2[336]		= (byte)210;
index2[337]		= (byte)210;
index2[338]		= (byte)131;
index2[339]		= (byte)131;
index2[340]		= (byte)175;
index2[341]		= (byte)175;
index2[342]		= (byte)132;
index2[343]		= (byte)132;
index2[344]		= (byte)186;
index2[345]		= (byte)186;
index2[346]		= (byte)133;
index2[347]		= (byte)133;
index2[348]		= (byte)188;
index2[349]		= (byte)188;
index2[350]		= (byte)134;
index2[351]		= (byte)134;
index2[352]		= (byte)189;
index2[353]		= (byte)189;
index2[354]		= (byte)215;
index2[355]		= (byte)215;
index2[356]		= (byte)215;
index2[357]		= (byte)215;
index2[358]		= (byte)216;
index2[359]		= (byte)216;
index2[360]		= (byte)216;
index2[361]		= (byte)216;
index2[362]		= (byte)217;
index2[363]		= (byte)190;
index2[364]		= (byte)192;
index2[365]		= (byte)219;
index2[366]		= (byte)218;
index2[367]		= (byte)153;
index2[368]		= (byte)154;
index2[369]		= (byte)155;
index2[370]		= (byte)225;
index2[371]		= (byte)225;
index2[372]		= (byte)223;
index2[373]		= (byte)223;
index2[374]		= (byte)226;
index2[375]		= (byte)226;
index2[376]		= (byte)243;
index2[377]		= (byte)243;
index2[378]		= (byte)227;
index2[379]		= (byte)227;
index2[380]		= (byte)244;
index2[381]		= (byte)244;
index2[382]		= (byte)228;
index2[383]		= (byte)228;
index2[384]		= (byte)245;
index2[385]		= (byte)245;
index2[386]		= (byte)229;
index2[387]		= (byte)229;
index2[388]		= (byte)251;
index2[389]		= (byte)251;
index2[390]		= (byte)230;
index2[391]		= (byte)230;
index2[392]		= (byte)252;
index2[393]		= (byte)252;
index2[394]		= (byte)254;
index2[395]		= (byte)254;
index2[396]		= (byte)231;
index2[397]		= (byte)253;
index2[398]		= (byte)232;
index2[399]		= (byte)232;
index2[400]		= (byte)233;
index2[401]		= (byte)150;
index2[402]		= (byte)234;
index2[403]		= (byte)152;
index2[404]		= (byte)151;
index2[405]		= (byte)151;
index2[406]		= (byte)247;
index2[407]		= (byte)156;
index2[408]		= (byte)248;
index2[409]		= (byte)157;
index2[410]		= (byte)249;
index2[411]		= (byte)158;
index2[412]		= (byte)250;
index2[413]		= (byte)159;
// Cells 417 to 543 are 416 + 1 to 416 + 127, so chars 0x0001 to 0x007F convert to the same value.
// Cell 416, which is char 0x0000, is never assigned and yields 0.
index2[417]		= (byte)1;
index2[418]		= (byte)2;
index2[419]		= (byte)3;
index2[420]		= (byte)4;
index2[421]		= (byte)5;
index2[422]		= (byte)6;
index2[423]		= (byte)7;
index2[424]		= (byte)8;
index2[425]		= (byte)9;
index2[426]		= (byte)10;
index2[427]		= (byte)11;
index2[428]		= (byte)12;
index2[429]		= (byte)13;
index2[430]		= (byte)14;
index2[431]		= (byte)15;
index2[432]		= (byte)16;
index2[433]		= (byte)17;
index2[434]		= (byte)18;
index2[435]		= (byte)19;
index2[436]		= (byte)20;
index2[437]		= (byte)21;
index2[438]		= (byte)22;
index2[439]		= (byte)23;
index2[440]		= (byte)24;
index2[441]		= (byte)25;
index2[442]		= (byte)26;
index2[443]		= (byte)27;
index2[444]		= (byte)28;
index2[445]		= (byte)29;
index2[446]		= (byte)30;
index2[447]		= (byte)31;
index2[448]		= (byte)32;
index2[449]		= (byte)33;
index2[450]		= (byte)34;
index2[451]		= (byte)35;
index2[452]		= (byte)36;
index2[453]		= (byte)37;
index2[454]		= (byte)38;
index2[455]		= (byte)39;
index2[456]		= (byte)40;
index2[457]		= (byte)41;
index2[458]		= (byte)42;
index2[459]		= (byte)43;
index2[460]		= (byte)44;
index2[461]		= (byte)45;
index2[462]		= (byte)46;
index2[463]		= (byte)47;
index2[464]		= (byte)48;
index2[465]		= (byte)49;
index2[466]		= (byte)50;
index2[467]		= (byte)51;
index2[468]		= (byte)52;
index2[469]		= (byte)53;
index2[470]		= (byte)54;
index2[471]		= (byte)55;
index2[472]		= (byte)56;
index2[473]		= (byte)57;
index2[474]		= (byte)58;
index2[475]		= (byte)59;
index2[476]		= (byte)60;
index2[477]		= (byte)61;
index2[478]		= (byte)62;
index2[479]		= (byte)63;
index2[480]		= (byte)64;
index2[481]		= (byte)65;
index2[482]		= (byte)66;
index2[483]		= (byte)67;
index2[484]		= (byte)68;
index2[485]		= (byte)69;
index2[486]		= (byte)70;
index2[487]		= (byte)71;
index2[488]		= (byte)72;
index2[489]		= (byte)73;
index2[490]		= (byte)74;
index2[491]		= (byte)75;
index2[492]		= (byte)76;
index2[493]		= (byte)77;
index2[494]		= (byte)78;
index2[495]		= (byte)79;
index2[496]		= (byte)80;
index2[497]		= (byte)81;
index2[498]		= (byte)82;
index2[499]		= (byte)83;
index2[500]		= (byte)84;
index2[501]		= (byte)85;
index2[502]		= (byte)86;
index2[503]		= (byte)87;
index2[504]		= (byte)88;
index2[505]		= (byte)89;
index2[506]		= (byte)90;
index2[507]		= (byte)91;
index2[508]		= (byte)92;
index2[509]		= (byte)93;
index2[510]		= (byte)94;
index2[511]		= (byte)95;
index2[512]		= (byte)96;
index2[513]		= (byte)97;
index2[514]		= (byte)98;
index2[515]		= (byte)99;
index2[516]		= (byte)100;
index2[517]		= (byte)101;
index2[518]		= (byte)102;
index2[519]		= (byte)103;
index2[520]		= (byte)104;
index2[521]		= (byte)105;
index2[522]		= (byte)106;
index2[523]		= (byte)107;
index2[524]		= (byte)108;
index2[525]		= (byte)109;
index2[526]		= (byte)110;
index2[527]		= (byte)111;
index2[528]		= (byte)112;
index2[529]		= (byte)113;
index2[530]		= (byte)114;
index2[531]		= (byte)115;
index2[532]		= (byte)116;
index2[533]		= (byte)117;
index2[534]		= (byte)118;
index2[535]		= (byte)119;
index2[536]		= (byte)120;
index2[537]		= (byte)121;
index2[538]		= (byte)122;
index2[539]		= (byte)123;
index2[540]		= (byte)124;
index2[541]		= (byte)125;
index2[542]		= (byte)126;
index2[543]		= (byte)127;
// Cell 576 is 416 + 160, which is char 0x00A0. The next entries likewise map 0x00A4 and 0x00AD to
// their own low byte.
index2[552]		= (byte)136;
index2[576]		= (byte)160;
index2[580]		= (byte)164;
index2[589]		= (byte)173;
// Cell 631 is 416 + 215, so 0xD7 gives 129. Cell 663 is 416 + 247, so 0xF7 gives 130.
index2[631]		= (byte)129;
index2[663]		= (byte)130;
// From here the cells belong to high byte 6. Cell 676 is 664 + 12, so 0x060C gives 172.
index2[676]		= (byte)172;
index2[691]		= (byte)187;
index2[695]		= (byte)191;
// Cells 697 to 722 are 664 + 33 to 664 + 58, giving chars 0x0621 to 0x063A results 193 to 218 in
// ascending order.
index2[697]		= (byte)193;
index2[698]		= (byte)194;
index2[699]		= (byte)195;
index2[700]		= (byte)196;
index2[701]		= (byte)197;
index2[702]		= (byte)198;
index2[703]		= (byte)199;
index2[704]		= (byte)200;
index2[705]		= (byte)201;
index2[706]		= (byte)202;
index2[707]		= (byte)203;
index2[708]		= (byte)204;
index2[709]		= (byte)205;
index2[710]		= (byte)206;
index2[711]		= (byte)207;
index2[712]		= (byte)208;
index2[713]		= (byte)209;
index2[714]		= (byte)210;
index2[715]		= (byte)211;
index2[716]		= (byte)212;
index2[717]		= (byte)213;
index2[718]		= (byte)214;
index2[719]		= (byte)215;
index2[720]		= (byte)216;
index2[721]		= (byte)217;
index2[722]		= (byte)218;
// Cells 728 to 746 cover 0x0640 to 0x0652 with results 224 to 242.
index2[728]		= (byte)224;
index2[729]		= (byte)225;
index2[730]		= (byte)226;
index2[731]		= (byte)227;
index2[732]		= (byte)228;
index2[733]		= (byte)229;
index2[734]		= (byte)230;
index2[735]		= (byte)231;
index2[736]		= (byte)232;
index2[737]		= (byte)233;
index2[738]		= (byte)234;
index2[739]		= (byte)235;
index2[740]		= (byte)236;
index2[741]		= (byte)237;
index2[742]		= (byte)238;
index2[743]		= (byte)239;
index2[744]		= (byte)240;
index2[745]		= (byte)241;
index2[746]		= (byte)242;
// Cells 760 to 769 are 0x0660 to 0x0669, mapped in order to 176 to 185.
index2[760]		= (byte)176;
index2[761]		= (byte)177;
index2[762]		= (byte)178;
index2[763]		= (byte)179;
index2[764]		= (byte)180;
index2[765]		= (byte)181;
index2[766]		= (byte)182;
index2[767]		= (byte)183;
index2[768]		= (byte)184;
index2[769]		= (byte)185;
// Cells 770 to 773 are reached from high byte 6 (low bytes 0x6A to 0x6D). They are also reached
// from every high byte whose base is 770 (low bytes 0 to 3), so editing these cells changes both
// sets of results. For example, 0x066A and 0x0100 both read cell 770.
index2[770]		= (byte)37;
index2[771]		= (byte)44;
index2[772]		= (byte)46;
index2[773]		= (byte)42;
// Cell 781 is 664 + 117, which is char 0x0675. It is also 770 + 11, so it is shared with the
// default base as well.
index2[781]		= (byte)246;
// Cell 942 is 782 + 160, which is char 0xF8A0. With base 770 it is also reached by low byte 0xAC.
index2[942]		= (byte)255;
// Cells 1026 to 1034 are 782 + 244 to 782 + 252, which are chars 0xF8F4 to 0xF8FC. The remaining
// cells up to 1037 stay 0.
index2[1026]		= (byte)133;
index2[1027]		= (byte)132;
index2[1028]		= (byte)131;
index2[1029]		= (byte)134;
index2[1030]		= (byte)163;
index2[1031]		= (byte)162;
index2[1032]		= (byte)161;
index2[1033]		= (byte)165;
index2[1034]		= (byte)246;

}

} // End of CP1046
