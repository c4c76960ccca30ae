/*
 * Converts a fixed 177-byte communication header, plus any parameter data after it, to and from
 * Java fields. One constructor parses a received buffer at fixed offsets. The other constructor
 * keeps a server name and the parameters, and getBytes then lays them out using the code page and
 * byte order of a named conversion table. The layout is: flag byte, blank, 8-character transaction
 * name, 8-character server name, two 2-byte numbers, a 12-byte error area, a 2-byte version, 15
 * reserved bytes, a 4-byte total length, a 2-byte count and thirty 4-byte lengths.
 */
package com.ibm.vgj.cso;

public class CSOCommHeader {
    // member fields
    byte[][] parameters = null;
    byte aServerCommByte = 0x01;                  // character: 01
    String aBlankSpace = " ";                    //character: 1
    String aTransactionName   = " ";             // character: 8
    String aServerName        = " ";             // character: 8
    short  aPSBParmNum        = 0;               // binary: 3
    short  aRemoteAppType     = 0;               // binary: 3
    byte[] aErrorReturnedArea = new byte[12];    // struct
    short  aRemoteStructureVer = 1;              // binary: 3
    byte[] aReservedArea = new byte[15];         // struct
    int aTotalDataLength; // binary 7(package)
    short  aParmCount;           // binary 3
    /**
     * Thirty slots of 4 bytes fill offsets 57 to 176, which is why the header is 177 bytes long.
     */
    int[] aParmLengthArray = new int[30]; // array of 30 4-byte binary information
    byte[] parmArea;
    
    public final static int TCPPARMBLOCKSIZE = 32580;

    // constructor
    
    public CSOCommHeader(byte[] data, int offset) {
        // The buffer must hold at least offset + 177 bytes, since the last length slot ends there.
        // Only the header is parsed here; parameter data after it is not read.
        int i = 0;
        String encoding = CSOUtil.getLocalEncoding();
        
        // convert each piece of the byte[] data into various Header fields as bytes or int values
        aServerCommByte = data[offset + 0];
        aBlankSpace = CSOStrConverter.toString(data, offset + 1, 1, encoding);
        aTransactionName = CSOStrConverter.toString(data, offset + 2, 8, encoding);
        aServerName = CSOStrConverter.toString(data, offset + 10, 8, encoding);
        aPSBParmNum = CSOIntConverter.shortFrom2Bytes(data, offset + 18, 3);
        aRemoteAppType = CSOIntConverter.shortFrom2Bytes(data, offset + 20, 3);
        System.arraycopy(data, offset +22, aErrorReturnedArea, 0, 12);
        aRemoteStructureVer = CSOIntConverter.shortFrom2Bytes(data,offset + 34, 3);
        System.arraycopy(data, offset +36, aReservedArea, 0, 15);
        aTotalDataLength = CSOIntConverter.intFrom4Bytes(data, offset + 51, 3);
        aParmCount = CSOIntConverter.shortFrom2Bytes(data, offset + 55, 3);
        
        for (i = 0; i < 30; i++){
            aParmLengthArray[i] = CSOIntConverter.intFrom4Bytes(data, offset
                + 57 + (i * 4), 3);
        }
    }
    
    
    public CSOCommHeader( String serverName, byte[][] parameters) {
        aServerName = serverName; // String
        this.parameters = parameters; // array of byte[], array of parameters

    }

    
    // methods
    public byte[] getBytes(String conversionTableName) {
        int totalLength = 0;
        String encoding = CSOUtil.getCodePage(conversionTableName); 
        int byteOrder = CSOUtil.getByteOrder(conversionTableName);
        byte[] aBytes1 = null;

        // Each row refers to the caller's own array rather than a copy, so the bytes written below
        // are whatever the parameters hold when getBytes runs.
        byte[][] parmBytes = new byte[parameters == null ? 0 : parameters.length][]; // putting each
                                                            // param into it's
                                                            // row
        // which will eliminate the possibility to call getBytes() several
        // times

        if (parameters != null) {
            aParmCount = (short) parameters.length;
            try {
                for (int i = 0; i < parameters.length; i++) {
                    parmBytes[i] = parameters[i];
                    totalLength += parmBytes[i].length;
                }
            }
            catch (Exception e) {
            } // end catch
        } // end if

     // Only the first 30 parameters get a length slot. Unused slots are set to zero, so lengths
     // from an earlier call or a parsed buffer are not kept.
     for (int i = 0; i < 30; i++) {
            if ((parameters != null) && ((i < parameters.length))) {
                aParmLengthArray[i] = parmBytes[i].length;                
            } else {
                aParmLengthArray[i] = 0;
            } 
        } // endfor

     // Example: parameters of 10 and 20 bytes give totalLength 30 and a 207-byte array. The
     // lengths read 10, 20, then zeros, and the data sits at 177 to 206.
     aBytes1 = new byte[177 + totalLength]; 
     aBytes1[0] = aServerCommByte;
     aBytes1[1] = CSOStrConverter.toBytes(aBlankSpace, encoding)[0];
     // Names are cut to at most 8 characters. Bytes of the field that are not written stay zero,
     // so the default " " fills only the first byte.
     System.arraycopy(CSOStrConverter.toBytes(aTransactionName, encoding), 0,
     aBytes1, 2, ((aTransactionName.length() < 8 ? aTransactionName.length()
     : 8)));
     System.arraycopy(CSOStrConverter.toBytes(aServerName, encoding), 0,
     aBytes1, 10, ((aServerName.length() < 8 ? aServerName.length() : 8)));
     System.arraycopy(CSOIntConverter.get2Bytes(aPSBParmNum, byteOrder), 0, aBytes1, 18, 2);
     System.arraycopy(CSOIntConverter.get2Bytes(aRemoteAppType, byteOrder), 0, aBytes1, 20, 2);
     System.arraycopy(aErrorReturnedArea, 0, aBytes1, 22, 12);
     System.arraycopy(CSOIntConverter.get2Bytes(aRemoteStructureVer, byteOrder), 0, aBytes1, 34, 2);
     System.arraycopy(aReservedArea, 0, aBytes1, 36, 15);
     // The total written here is recomputed from the parameters; it is not taken from
     // aTotalDataLength.
     System.arraycopy(CSOIntConverter.get4Bytes(totalLength, byteOrder), 0, aBytes1, 51, 4);
     System.arraycopy(CSOIntConverter.get2Bytes(aParmCount, byteOrder), 0, aBytes1, 55, 2);
     for (int i = 0; i < 30; i++) {
         System.arraycopy(CSOIntConverter.get4Bytes(aParmLengthArray[i], byteOrder), 0, aBytes1, 57 + (i * 4),4);
     }

        if (parameters == null) {
            return aBytes1;
        }
        else {
            int offset = 177;

            for (int i = 0; i < parameters.length ; i++) {
               System.arraycopy ( parmBytes[i], 0, aBytes1, offset, parmBytes[i].length );
               offset += parmBytes[i].length;
            } // endfor

        return aBytes1;
        }

    } // end getBytes()

    public short getParmCount() {
        return aParmCount;
    }

    /**
     * Returns the internal array itself, so a caller's changes alter this header.
     */
    public int[] getParmLengthArray() {
        return aParmLengthArray;
    }

    public String getServerName() {
        return aServerName;
    }

}
