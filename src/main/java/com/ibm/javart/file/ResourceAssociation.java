/*
 * Keeps a character item and its file record's physical file name in step. The setters and
 * loadFromBuffer pass the trimmed value on to the record, and the getters read the record's name
 * back, using the item's own stored value only when the record throws. Exceptions from setting the
 * name are swallowed, so the item keeps the new value either way.
 */
package com.ibm.javart.file;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.io.UnsupportedEncodingException;

public class ResourceAssociation extends CharItem {

    private static final long serialVersionUID = 70L;

    FlexibleFileRecord fileRec;
    
    ResourceAssociation(FlexibleFileRecord fileRec) {
        super("resourceAssociation", -2, 300, false, "C300;");
        this.fileRec = fileRec;
    }

    public void setValue(byte[] newValue) {
        super.setValue(newValue);
        try {
            // The value is trimmed so that leading and trailing blanks never become part of the
            // file name.
            fileRec.physicalFileName(super.getValueAsString().trim());
        } catch (JavartException e) {
        }
    }
    
    public void setValue(String newValue) {
        super.setValue(newValue);
        try {
            // Reads the inherited field rather than getValueAsString, because that method is
            // overridden to return the record's current name, which would hand back the old name.
            fileRec.physicalFileName(valueAsString.trim());
        } catch (JavartException e) {
        }
    }
    
    public byte[] getValue() {
        byte[] bytes = null;
        try {
            // Encodes the record's name with DebugSupport.codepage; the bytes come from the
            // record, not from this item's storage.
            bytes = fileRec.physicalFileName().getBytes(DebugSupport.codepage);
        } catch (JavartException jx) {
            // If the record cannot supply a name, the item's own stored bytes are returned
            // instead.
            bytes = super.getValue();
        } catch (UnsupportedEncodingException e) {
            // Returns null
        }
        return bytes;
    }
    
    public String getValueAsString() {
        try {
            return fileRec.physicalFileName();
        } catch (JavartException jx) {
            return super.getValueAsString();
        }
    }

    // Passes the loaded value on to the file record as its physical file name
    public void loadFromBuffer(ByteStorage buffer, Program program) {
        super.loadFromBuffer(buffer, program);
        try {
            fileRec.physicalFileName(super.getValueAsString().trim());
        } catch (JavartException e) {
        }
    }
    
}
