/*
 * Converts a byte buffer of text in place from one code page and bidirectional layout to another.
 * Order_Shape decodes the bytes to chars with a converter class found by reflection from inCp. It
 * then reads the direction (LTR or RTL) and the text type (visual or implicit) from the two
 * BidiAttribute objects and runs the steps for the matching combination: line reversal, BidiTools
 * reordering, U+200C removal with lam-alef splitting, or BidiShape shaping. If a combination
 * matched, the chars are encoded with a converter chosen from outCp and copied over the start of
 * buff; otherwise an error line is printed and buff is left as it was. Reverse_Buffer is the
 * shared helper that reverses each CR-delimited line in place.
 */
package com.ibm.vgj.cso.bidi;

import com.ibm.etools.egl.bidi.engine.BidiOrder;
import com.ibm.etools.egl.bidi.engine.BidiShape;
import com.ibm.etools.egl.bidi.engine.extension.BidiAttribute;
import com.ibm.etools.egl.bidi.tools.BidiTools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class bidiOrder_Shape {
 /**
  * buff is both input and output, so the caller sees the result only through the bytes written
  * back into it at the end.
  */
 public void Order_Shape (String inCp, String outCp, BidiAttribute inAttr, BidiAttribute outAttr, byte[] buff){
  // Replaced by the converter's result; if conversion fails, it stays a zero-filled array of
  // buff.length chars and the later steps still run on it.
  char     UniBuff[]       = new char[buff.length];
  BidiShape   bdShape   = new BidiShape();
  new BidiOrder();
  // Used only in the implicit RTL to visual RTL case, where it stands in for inAttr on the shaping
  // input side.
  BidiAttribute   tempAttr  = new BidiAttribute();


  // These defaults are all overwritten in steps 1b and 1c before any branch reads them.
  boolean inRTL        = false;
  boolean outRTL       = false;
  boolean inVISUAL     = false;
  boolean outVISUAL    = false;
  boolean inLTR        = true;
  boolean outLTR       = true;
  boolean inIMPLICIT   = true;
  boolean outIMPLICIT  = true;
  // Set by any branch that matches; only when it is true is the text encoded and written back to
  // buff.
  boolean ValidCombination = false;

  int i = 0;
  int j = buff.length;

  //
  // part 1 - determine the directions of the input and output
  //

                //
                // 1a. transform the bytes into unicode
                //
  try {
        // The class name is the fixed prefix plus inCp, so inCp "1" loads ByteToCharCp1 and later
        // calls its method b2cCp1.
        Class    cls    = Class.forName("com.ibm.vgj.cso.bidi.converters.ByteToCharCp"+inCp);
        // A public no-argument constructor is required; the null argument is taken as an empty
        // parameter list.
        Constructor  cnstr      = cls.getConstructor(null);
        Object       bToc       = cnstr.newInstance(null);
        Object       parms[]    = {buff};
        // The lookup uses byte[] as the single parameter type, so the converter must declare
        // b2cCp<inCp>(byte[]), and its result must be a char[] for the cast below.
        Class        types[]    = {buff.getClass()};
        Method       mthd       = cls.getMethod(("b2cCp"+inCp),types);
                         Object       ub         = mthd.invoke(bToc, parms);
                         UniBuff                 = (char[])ub;
      }
  catch (Exception e) {
   // Any failure here (missing class or method, failed call, wrong return type) is only printed,
   // and processing continues with the zero-filled buffer.
   e.printStackTrace();
  }


                // 1b. get the inLTR/RTL direction by retrieving the attribute for that bit
                // (196608 masks the direction bits, 65536 means RTL)
 inRTL = (65536L == inAttr.getAttribute( inAttr.formatedAttributes, 196608L ));
 // Any masked value other than 65536, including 0, counts as LTR.
 inLTR = !(inRTL);

 outRTL = (65536L == outAttr.getAttribute( outAttr.formatedAttributes, 196608L ));
 outLTR = !(outRTL);



                // 1c. get the VISUAL/IMPLICIT text type by retrieving the attribute for that bit
                // (the 16777216 bit is clear for VISUAL text)
 inVISUAL = (0L == inAttr.getAttribute( inAttr.formatedAttributes, 16777216L ));
 // The text is implicit whenever that bit is set.
 inIMPLICIT = !(inVISUAL);

 outVISUAL = (0L == outAttr.getAttribute( outAttr.formatedAttributes, 16777216L ));
 outIMPLICIT = !(outVISUAL);



 //
 // VISUAL to VISUAL with the opposite direction: reverse each line
 //
 if( (inVISUAL && inLTR && outVISUAL && outRTL) || (inVISUAL && inRTL && outVISUAL && outLTR) ) {
   // Visual text with the opposite direction needs only per-line reversal, with no reordering or
   // shaping.
   Reverse_Buffer(UniBuff);
   ValidCombination = true;
 }


 //
 // VISUAL to IMPLICIT
 //
 if(inVISUAL && inRTL && outIMPLICIT && outRTL)
 {

    // 3a. do the bidi routine
                        UniBuff = BidiTools.bidiReorder(new String(UniBuff), inAttr, outAttr).toCharArray();
                        // The reorder goes from the inAttr layout to the outAttr layout before the
                        // cleanup loops run on its result.
                        ValidCombination = true;

                        int ii, iii;

                        // remove each U+200C, padding with a blank at the end
                        for(ii=0; ii < UniBuff.length;ii++){
                          // The match is shifted out to the left and a blank is put at the end, so
                          // the length stays the same: ['a',U+200C,'b'] becomes ['a','b',' '].
                          if(0x200C == UniBuff[ii])
                          {
                            iii= ii;
                            while( ((iii)<UniBuff.length-1))
                            {
                              UniBuff[iii]  = UniBuff[iii+1];
                              iii++;
                            }
                            UniBuff[UniBuff.length-1] = ' ';
                          }
                        }

                        // split each lam-alef ligature (FEF5,FEF6,FEF7,FEF8,FEFB,FEFC) into lam FEDD + alef, using the blank padding
                        for(ii=0; ii < UniBuff.length-1;ii++){
                          // A ligature is split only while the last char is a blank, and each
                          // split uses up that blank; the loop stops at length-1 so ii+1 is valid.
                          // E.g. [FEF5,'x',' ']: 'x' moves to index 2, index 1 gets FE81 and index
                          // 0 gets FEDD, giving [FEDD,FE81,'x'].
                          if(((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]) || (0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]) || (0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]) ) && (' ' == UniBuff[UniBuff.length-1]))
                          {
                            iii= UniBuff.length-1 ;
                            while( ((iii)>ii+1))
                            {
                              UniBuff[iii]  = UniBuff[iii-1];
                              iii--;
                            }
                            // FEF5/FEF6 take FE81, FEF7/FEF8 take FE83 and FEFB/FEFC take FE8D as
                            // the alef.
                            if((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]))
                            {
                              UniBuff[ii+1] = 0xFE81;
                            }
                            else
                            {
                              if((0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]))
                              {
                                UniBuff[ii+1] = 0xFE83;
                              }
                              else
                                 if((0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]))
                                 {
                                   UniBuff[ii+1] = 0xFE8D;
                                 }
                            }
                            // The lam is written last because the alef choice above still reads
                            // the ligature at ii.
                            UniBuff[ii]            = 0xFEDD;

                          }
                        }
            }


 // Visual RTL to implicit LTR: the lines are reversed first, and then reordered with outAttr as
 // both source and target.
 if(inVISUAL && inRTL && outIMPLICIT && outLTR){
                   //==========================================================================================
                   //  same as above, but the output is LTR, so the blanks that replace '0x200C' are put on
                   //  the front of the stream instead of at the end.
                   //==========================================================================================

    Reverse_Buffer(UniBuff);                                        // reverse the buffer
    // 3a. do the bidi routine
                        UniBuff = BidiTools.bidiReorder(new String(UniBuff), outAttr, outAttr).toCharArray();
                        ValidCombination = true;
                        int ii, iii;


                        for(ii=0; ii < UniBuff.length;ii++){    // remove each U+200C, padding with a blank at the front
                          // Chars before ii move one place right and index 0 gets the blank:
                          // ['a','b',U+200C] becomes [' ','a','b'].
                          if(0x200C == UniBuff[ii])
                          {
                            iii= ii;
                            while( ((iii)>0))
                            {
                              UniBuff[iii]  = UniBuff[iii-1];
                              iii--;
                            }
                            UniBuff[0] = ' ';
                          }
                        }

                        for(ii=0; ii < UniBuff.length-1;ii++){
                          // Here the blank has to be at index 0, and since a ligature is not a
                          // blank, ii is at least 1, so ii-1 is valid. E.g. [' ','y',FEF5]: 'y'
                          // moves to index 0, index 1 gets FEDD and index 2 gets FE81, giving
                          // ['y',FEDD,FE81].
                          if(((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]) || (0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]) || (0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]) ) && (' ' == UniBuff[0]))
                          {
                            iii= 0 ;
                            // Chars 1 to ii-1 move one place left over the blank, which frees ii-1
                            // for the lam.
                            while( ((iii)<ii-1))
                            {
                              UniBuff[iii]  = UniBuff[iii+1];
                              iii++;
                            }
                            if((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]))
                            {
                              UniBuff[ii] = 0xFE81;
                            }
                            else
                            {
                              if((0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]))
                              {
                                UniBuff[ii] = 0xFE83;
                              }
                              else
                                 if((0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]))
                                 {
                                   UniBuff[ii] = 0xFE8D;
                                 }
                            }
                            // As in the end-padded case, the lam ends up just before the alef in
                            // index order.
                            UniBuff[ii-1]            = 0xFEDD;

                          }
                        }
 }

 // Visual LTR to implicit RTL: there is no reversal, and the same front-padding cleanup as the
 // case above follows the reorder.
 if(inVISUAL && inLTR && outIMPLICIT && outRTL){
                   //==========================================================================================
                   //  this section is a direct translation but with the input and output changed so we are
                   //  going from VisualLTR -> LogicalRTL
                   //==========================================================================================
    // 3a. do the bidi routine
                        UniBuff = BidiTools.bidiReorder(new String(UniBuff), outAttr, inAttr).toCharArray();
                        ValidCombination = true;

                        int ii, iii;

                        // remove each U+200C, padding with a blank at the front
                        for(ii=0; ii < UniBuff.length;ii++){
                          // The same shift-right removal as in the visual RTL to implicit LTR
                          // case, with a blank put at index 0.
                          if(0x200C == UniBuff[ii])
                          {
                            iii= ii;
                            while( ((iii)>0))
                            {
                              UniBuff[iii]  = UniBuff[iii-1];
                              iii--;
                            }
                            UniBuff[0] = ' ';
                          }
                        }

                        // split each lam-alef ligature (FEF5,FEF6,FEF7,FEF8,FEFB,FEFC) into lam FEDD + alef, using the blank padding
                        for(ii=0; ii < UniBuff.length-1;ii++){
                          // The same front-padded lam-alef split; it needs a blank at index 0 for
                          // each split.
                          if(((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]) || (0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]) || (0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]) ) && (' ' == UniBuff[0]))
                          {
                            iii= 0 ;
                            while( ((iii)<ii-1))
                            {
                              UniBuff[iii]  = UniBuff[iii+1];
                              iii++;
                            }
                            if((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]))
                            {
                              UniBuff[ii] = 0xFE81;
                            }
                            else
                            {
                              if((0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]))
                              {
                                UniBuff[ii] = 0xFE83;
                              }
                              else
                                 if((0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]))
                                 {
                                   UniBuff[ii] = 0xFE8D;
                                 }
                            }
                            UniBuff[ii-1]            = 0xFEDD;

                          }
                        }
 }



 // This branch and the next one compare the raw masked direction values, so between them they
 // cover every implicit-to-visual input, and at most one of the two runs.
 if(inIMPLICIT && outVISUAL && (inAttr.getAttribute( inAttr.formatedAttributes, 196608L )==outAttr.getAttribute( outAttr.formatedAttributes, 196608L)) )
 {
   // 1. do bidi reorder to rearange what is in logical form into the desired visual form (same direction)
   UniBuff = BidiTools.bidiReorder(new String(UniBuff), inAttr, outAttr).toCharArray();

   // 2. set the direction in the call to the shape
   if(inLTR){
     // LTR input: the shaping flags come straight from the two attributes.
     bdShape.shape(        BidiTools.generateBidiFlagSet(inAttr),
                               BidiTools.generateBidiFlagSet(outAttr),
                               UniBuff,
                               null
                          );
    }
   else{
 // RTL input: the shaping flags are built from a fresh attribute with only the direction bits set
 // to 0, so none of inAttr's other settings reach the shaper.
 tempAttr.setAttribute(              196608L,
                              0L);

     bdShape.shape(        BidiTools.generateBidiFlagSet(tempAttr),   // direction bits cleared
                           BidiTools.generateBidiFlagSet(outAttr),
                           UniBuff,
                           null
                        );
        }
      ValidCombination = true;
 }



 if(inIMPLICIT && outVISUAL && (inAttr.getAttribute( inAttr.formatedAttributes, 196608L ) != outAttr.getAttribute( outAttr.formatedAttributes, 196608L )) )
 {
    // LTR input to RTL output: the lines are reversed first and then reordered with inAttr alone,
    // before shaping from inAttr to outAttr flags.
    if(inLTR){
                   //1. reverse the buffer in prepararation to bidi reorder
      Reverse_Buffer(UniBuff);
                   // 2. do bidi reorder to rearange what is in LTR form into desired form (can only be RTL)
         UniBuff = BidiTools.bidiReorder(new String(UniBuff), inAttr, inAttr).toCharArray();
                   // 3. set the direction in the call to the shape
         bdShape.shape(            BidiTools.generateBidiFlagSet(inAttr),
                                BidiTools.generateBidiFlagSet(outAttr),
                                UniBuff,
                                null
                          );
    }
    else{
       // 1. do bidi reorder to rearange what is in RTL form into desired form (can only be LTR)
         UniBuff = BidiTools.bidiReorder(new String(UniBuff), inAttr, outAttr).toCharArray();
         // RTL input to LTR output: after reordering from in to out, both shaping flag sets come
         // from outAttr.
         bdShape.shape(                BidiTools.generateBidiFlagSet(outAttr),
                                BidiTools.generateBidiFlagSet(outAttr),
                                UniBuff,
                                null
                          );
        }
      ValidCombination = true;
 }



 // Visual LTR to implicit LTR: the reorder uses inAttr alone, followed by the same end-padded
 // cleanup as the visual RTL to implicit RTL case.
 if(inVISUAL && inLTR && outIMPLICIT && outLTR)
 {
    // 3a. do the bidi routine
                        UniBuff = BidiTools.bidiReorder(new String(UniBuff), inAttr, inAttr).toCharArray();
                        ValidCombination = true;

                        int ii, iii;



                        // remove each U+200C, padding with a blank at the end
                        for(ii=0; ii < UniBuff.length;ii++){
                          if(0x200C == UniBuff[ii])
                          {
                            iii= ii;
                            while( ((iii)<UniBuff.length-1))
                            {
                              UniBuff[iii]  = UniBuff[iii+1];
                              iii++;
                            }
                            UniBuff[UniBuff.length-1] = ' ';
                          }
                        }

                        // split each lam-alef ligature (FEF5,FEF6,FEF7,FEF8,FEFB,FEFC) into lam FEDD + alef, using the blank padding
                        for(ii=0; ii < UniBuff.length-1;ii++){
                          if(((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]) || (0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]) || (0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]) ) && (' ' == UniBuff[UniBuff.length-1]))
                          {
                            iii= UniBuff.length-1 ;
                            while( ((iii)>ii+1))
                            {
                              UniBuff[iii]  = UniBuff[iii-1];
                              iii--;
                            }
                            if((0xFEF5 == UniBuff[ii]) || (0xFEF6 == UniBuff[ii]))
                            {
                              UniBuff[ii+1] = 0xFE81;
                            }
                            else
                            {
                              if((0xFEF7 == UniBuff[ii]) || (0xFEF8 == UniBuff[ii]))
                              {
                                UniBuff[ii+1] = 0xFE83;
                              }
                              else
                                 if((0xFEFB == UniBuff[ii]) || (0xFEFC == UniBuff[ii]))
                                 {
                                   UniBuff[ii+1] = 0xFE8D;
                                 }
                            }
                            UniBuff[ii]            = 0xFEDD;

                          }
                        }
            }



 // Visual LTR to visual LTR leaves the chars as they are and only re-encodes them; visual RTL to
 // visual RTL matches no branch, so it reaches the error message.
 if (inVISUAL && inLTR && outVISUAL && outLTR){
         ValidCombination = true;
 }








 // Only a matched combination is encoded; otherwise buff keeps its original bytes.
 if (ValidCombination == true){
                        //
                        // 2a. get unicode -> byte converter class
                        //
                        try {
                                // Built like the decoder: outCp "1" gives CharToByteCp1 with
                                // method c2bCp1(char[]), which must return a byte[].
                                Class    cls    = Class.forName("com.ibm.vgj.cso.bidi.converters.CharToByteCp"+outCp);
                                Constructor  cnstr      = cls.getConstructor(null);
                                Object       cTob       = cnstr.newInstance(null);
                                Object     parms[]    = {UniBuff};
                                Class        types[]    = {UniBuff.getClass()};
                Method          mthd    = cls.getMethod(("c2bCp"+outCp),types);
                                byte buffTmp[] = (byte[])mthd.invoke(cTob, parms);
                                // Only the first buffTmp.length bytes of buff are overwritten and
                                // any later bytes keep their old values; if buffTmp is longer than
                                // buff, arraycopy throws, and the catch below prints the error.
                                System .arraycopy(buffTmp,0, buff,0,buffTmp.length);

          }
          catch (Exception e) {
           // If the failure happens before the copy, buff is left as it was.
           e.printStackTrace();
          }
 }
 else{ System.out.println("Error: The file transfer has in valid text type and orientation combinations");
 }

}

 /**
  * Reverses, in place, each run of chars between CR (0x0D) breaks, treating CR LF as one break and
  * leaving the break chars where they are. E.g. "ab\r\ncd" becomes "ba\r\ndc".
  */
 private void Reverse_Buffer(char UniBuff[]){
               int StartIndex  = 0;
    int Index       = 0;

   // The reversed text is read from this unchanged copy while UniBuff is being overwritten.
   String InvertVisualStr = new String(UniBuff);

   Index = InvertVisualStr.indexOf(0x0D,StartIndex);
   while (Index != -1){
   // Empty lines, such as two breaks in a row, are skipped.
   if((Index-StartIndex) > 0) {
     String sSub = InvertVisualStr.substring(StartIndex,Index);
    StringBuffer InvertVisualBuff = new StringBuffer(sSub);
    InvertVisualBuff.reverse();
    InvertVisualBuff.getChars(0,Index-StartIndex,UniBuff,StartIndex);
   }
   // An LF directly after the CR belongs to the same break and is stepped over.
   if(((Index+1)<UniBuff.length) && (0x0A==UniBuff[Index+1]))
    StartIndex = Index+2;
   else
    StartIndex = Index+1;
   // Once the start is past the end, the search stops instead of looking further.
   if (StartIndex < UniBuff.length)
    Index = InvertVisualStr.indexOf(0x0D,StartIndex);
   else
    Index = -1;
   }
   // The text after the last break, or the whole buffer if it has no CR, is reversed here: "abc"
   // becomes "cba".
   if((Index == -1) && (StartIndex < UniBuff.length)){
      String sSub = InvertVisualStr.substring(StartIndex,UniBuff.length);
     StringBuffer InvertVisualBuff = new StringBuffer(sSub);
     InvertVisualBuff.reverse();
     InvertVisualBuff.getChars(0,UniBuff.length-StartIndex,UniBuff,StartIndex);
   }
 }
}
