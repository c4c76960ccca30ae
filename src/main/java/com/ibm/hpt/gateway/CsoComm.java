/*
 * Turns a byte buffer into a hex dump for the gateway trace, which the call classes write before
 * and after a remote call, with a length read from the commarea. Each row holds 16 bytes as hex in
 * groups of four, then the same bytes as characters in the request's code page between asterisks,
 * led by an eight-digit hex offset.
 */
package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOStrConverter;

/**
 * Parent of the gateway communication classes.
 * Provides buffer tracing.
 *
 */

public class CsoComm 
{
	
//=== protected methods ==============================================================================================================						

/**
 * CsoComm.traceBuffer
 *
 * trace buffer at  0 ...,16, 32 , ... 
*/
  protected void traceBuffer(byte[] buffer, int length, int byteOrder, String codePage, GatewaySessionData traceObject)
    throws CSOException
  {
    // trace transmitted data
    traceObject.trace("Tracing " + buffer.toString()
                      + " for length " + length);

	// if zero,assume something wrong. display first 500 bytes.
    int traceLength = length;
	// A zero or negative length, as from an unset commarea length field, falls back to dumping the
	// first 500 bytes.
	if (traceLength <= 0){
		traceObject.trace("Data Length is not greater than 0. Tracing for the first 500 bytes.");
		traceLength = 500;
	}

    short numPerRow = 16;
    // The index moves by 16 per row: 15 from the loop after the row is traced, plus this loop's
    // own increment.
    for (short index = 0; index < traceLength; index++) {
      StringBuffer lineOutput = new StringBuffer();
      StringBuffer asciiOutput = new StringBuffer();
      asciiOutput.append("  *");
      short column = 0;
      while (column < numPerRow && (index + column) < traceLength) {
        String hexOutput;
        Byte byteValue = new Byte(buffer[index + column]);
        if (byteValue.intValue() >= 0) {
          hexOutput = Integer.toHexString(byteValue.intValue());
          if (hexOutput.length() == 1) {
            String zero = new String("0");
            hexOutput = zero.concat(hexOutput);
          }
        } else {
          // Java bytes are signed, so 256 is added to negatives: -1 becomes 255, printed as "ff".
          hexOutput = Integer.toHexString(byteValue.intValue() + 256);
          if (hexOutput.length() == 1) {
            String zero = new String("0");
            hexOutput = zero.concat(hexOutput);
          }
        }
        // A space goes before columns 0, 4, 8 and 12, grouping the hex into four-byte words.
        if ((column % 4) == 0)
            lineOutput.append(" ");
        lineOutput.append(hexOutput);
        byte[] singleByte = new byte[1];
        singleByte[0] = buffer[index + column];
        try {
          String charString = CSOStrConverter.toString(singleByte, codePage);
          // Device codepage is mapped to Unicode, convert to platform default
          String tempString = new String(charString.getBytes());
          asciiOutput.append(tempString);
          column++;
        }
        catch (Exception e) {
          traceObject.trace("Error " + e);
          Object[] msgInserts = {" ", " "};
          msgInserts[0] = e;
          msgInserts[1] = "CsoTcpip:traceHeader()";
          // A code page conversion failure ends the dump and is raised as CSO7819E, with the
          // exception as the first insert.
          throw new CSOException("CSO7819E",msgInserts);
        }
      }
      // Pads a short last row to 16 columns; with a length of 20, the second row shows 4 real
      // bytes and 12 "00" fillers.
      while (column < numPerRow) {
        if ((column % 4) == 0)
            lineOutput.append(" ");
        lineOutput.append("00");
        asciiOutput.append(".");
        column++;
      }

      String offset = Integer.toHexString(index);
      // Left-pads the hex offset to eight digits: "10" becomes "0000000010", and dropping its
      // first two characters gives "00000010".
      offset = "00000000".concat(offset).substring(offset.length());
      traceObject.trace("buffer[" + offset + "]:" + lineOutput.toString() +
                        asciiOutput.toString()+"*");
      // advance to the start of the next row
      for(short i=(short)1;i<numPerRow;i++)index++;
     }

    traceObject.trace("");
}

}
