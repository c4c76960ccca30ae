/*
 * Holds a CICS commarea as a raw byte array so it can be passed as a CCI record, together with a
 * record name and short description. Equality and hashing look only at the bytes, and the stream
 * methods move the whole array in and out.
 */
package com.ibm.javart.calls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.resource.cci.Record;
import javax.resource.cci.Streamable;

public class CicsJ2CRecord implements Streamable, Record {
    private static final long serialVersionUID = 70L;

    private String recordName;

    private String desc;

    private byte[] contents;

    /**
     * constructor
     */
    public CicsJ2CRecord() {
    }

    /* (non-Javadoc)
     * @see javax.resource.cci.Record#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the copy shares the same contents array; Record extends
        // Cloneable, so the super call does not throw here.
        return super.clone();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object comp) {
        if (!(comp instanceof CicsJ2CRecord))
            return false;
        if (comp == this)
            return true;
        CicsJ2CRecord realComp = (CicsJ2CRecord) comp;
        // Name and description are ignored, so records with equal bytes compare equal; two records
        // with null contents are also equal.
        return Arrays.equals(realComp.getContents(), getContents());
    }

    /**
     * @return byte[]
     */
    public byte[] getContents(){
        return contents;
    }

    /**
     * @return String
     */
    public String getRecordName(){
        return recordName;
    }

    /**
     * @return String
     */
    public String getRecordShortDescription(){
        return desc;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Matches equals by hashing only the contents; null contents hash to 0.
        return Arrays.hashCode(contents);
    }

    /* (non-Javadoc)
     * @see javax.resource.cci.Streamable#read(java.io.InputStream)
     */
    public void read(InputStream is) throws IOException {
        // The array is sized by what available() reports at this moment and is filled by one read
        // call, whose count is not checked.
        int total = is.available();
        byte[] bytes = new byte[total];
        is.read(bytes);
        contents = bytes;
    }

    /**
     * @param newBytes byte[]
     */
    public void setContents(byte[] newBytes){
        contents = newBytes;
    }

    /**
     * @param newName String
     */
    public void setRecordName(String newName){
        recordName = newName;
    }

    /**
     * @param newDesc String
     */
    public void setRecordShortDescription(String newDesc){
        desc = newDesc;
    }

    /* (non-Javadoc)
     * @see javax.resource.cci.Streamable#write(java.io.OutputStream)
     */
    public void write(OutputStream os) throws IOException {
        os.write(contents);
    }

}
