/*
 * Binds a named record to its context, which supplies the record's data container, and reads or
 * writes the whole record as bytes from offset 0. The part registers itself with the context as a
 * data part when it is constructed.
 */
package com.ibm.vgj.lang;

public class HptRecordPart extends HptDataPart {
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

public HptRecordPart( String aString, HptJavaContext aContext ) {
	super();
	name = aString;
    context = aContext;
    context.addDataPart( this );
}
 /**
 * @return byte []
 */

public byte [] getByteData() throws java.lang.Exception 
{
    // The container is cast to VGJRecord, so any other container type throws ClassCastException.
    return ((com.ibm.vgj.wgs.VGJRecord )dataContainer()).getBytes (0);
}
 /**
 * @return com.ibm.vgj.wgs.VGJItemContainer
 */
public com.ibm.vgj.wgs.VGJItemContainer getDataContainerForDataPart() 
        throws java.lang.Exception {        
    return context().getDataContainerForRecordPart( this );
}
 /**
 * @return boolean
 */

public boolean isHptRecordPart () {
   return true;
}

public boolean isRedefinedRecord() throws java.lang.Exception {
   // True only when the container supplied by the context is a redefined record.
   return (dataContainer() instanceof com.ibm.vgj.wgs.VGJRedefinedRecord);
}

 /**
 * @param bytes byte []
 *
 */
public void setValue( byte [] bytes) throws java.lang.Exception 
{
    ((com.ibm.vgj.wgs.VGJRecord )dataContainer()).setFromBytes(bytes, 0);
}
}
