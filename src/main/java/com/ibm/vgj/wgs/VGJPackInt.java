/*
 * Concrete packed integer item: it fixes the positive sign nibble to 12 and reports fixed type
 * codes through getCSOType and getType.
 */
package com.ibm.vgj.wgs;

public class VGJPackInt extends VGJPackIntItem {
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
    public static final String VERSION = "4.0";


    public VGJPackInt(String iName,
                      VGJApp iApp,
                      VGJItemContainer iParent,
                      int iLevel,
                      int iOccurs,
                      int iOccursOffset,
                      int iPhysicalOffset,
                      int iLogicalOffset,
                      int iLength) {
        super(iName,
              iApp,
              iParent,
              iLevel,
              iOccurs,
              iOccursOffset,
              iPhysicalOffset,
              iLogicalOffset,
              iLength);
        // longToPack ORs this into the sign nibble of positive values, and packToLong accepts it
        // as the only positive sign.
        positiveSign = 12;
    }
    
    public byte getCSOType() {
        return 8;
    }

    public int getType()  { return 40; }
}

// end of class
