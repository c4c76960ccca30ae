/*
 * Base for dynamic arrays that travel as raw bytes. It wraps the inherited list operations so
 * failures are reported as CSOException, and it turns the whole array into a byte image and back.
 * The image holds a 4-byte current size, a 4-byte maximum size, then each element's bytes in
 * order. Subclasses convert single elements through getBytesForElement and
 * makeNewElementFromBytes. getDescription builds the matching 11-byte descriptor from elementSize
 * and the element count.
 */
package com.ibm.vgj.cso;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.wrappers.arrays.AbstractDynamicArrayWrapper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * This class is intended to be the basis for all dynamic array objects common to all engines.
 */
public abstract class CSODynamicArray extends AbstractDynamicArrayWrapper implements CSOParameter {

    /**
     * Bytes per element, used by getDescription; only the three-argument constructor sets it, so
     * after the Program constructor it stays 0.
     */
    protected int elementSize;

    public CSODynamicArray(int maxSize, int initialCapacity, Program program) {
        super(maxSize, initialCapacity, program);
    }

    public CSODynamicArray(int maxSize, int elementSize, int initialCapacity) {
        super(maxSize, initialCapacity, (Program) null);
        this.elementSize = elementSize;
    }

    /**
     * Each list operation below calls the inherited one and passes any exception to
     * CSOException.throwException.
     */
    public void add(int index, Object value) throws CSOException {
        try {
            super.add(index, value);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public void add(Object value) throws CSOException {
        try {
            super.add(value);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public void addAll(ArrayList values) throws CSOException {
        try {
            super.addAll(values);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public void checkIndex(int index) throws CSOException {
        try {
            super.checkIndex(index);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public Object get(int index) throws CSOException {
        try {
            return super.get(index);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
        // Reached only if CSOException.throwException returns without throwing.
        return null;
    }

    public void remove(int index) throws CSOException {
        try {
            super.remove(index);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public void set(ArrayList newObjects) throws CSOException {
        try {
            super.set(newObjects);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public void set(int index, Object value) throws CSOException {
        try {
            super.set(index, value);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public void setMaxSize(int maxSize) throws CSOException {
        try {
            super.setMaxSize(maxSize);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    public void validateObject(Object newObject) throws CSOException {
        try {
            super.validateObject(newObject);
        } catch (Exception e1) {
            CSOException.throwException(e1);
        }
    }

    /**
     * Puts the given id and insert in as the two inserts of message EGL2205E.
     */
    public void throwInvalidObjectTypeException(String messageId, String insert2) throws CSOException {
        String[] inserts = new String[] { messageId, insert2 };
        throwException("EGL2205E", inserts);
    }

    /**
     * Builds the message text with JavartUtil.errorMessage using _program(), then throws a
     * CSOException that carries both the id and the text.
     */
    protected void throwException(String messageId, Object[] messageInserts) throws CSOException {
        String message = JavartUtil.errorMessage(_program(), messageId, messageInserts);
        throw new CSOException(messageId, message);
    }

    public byte[] getBytes(int byteOrder) throws Exception {
        return getBytes(byteOrder, null);
    }

    /**
     * An encoding starting with "CSO " marks the elements as Unicode, and a null encoding uses the
     * default values. The DBCS and UCS values are looked up once and shared by every element.
     */
    public byte[] getBytes(int byteOrder, String remoteEncoding) throws Exception {
        boolean remoteEncodingIsUnicode = false;
        byte[] dbcsValues = null;
        byte[] ucsValues = null;
        if (remoteEncoding == null) {
            dbcsValues = CSONumConverter.getEncodingVariables(null, false);
            ucsValues = CSONumConverter.getEncodingVariables(null, true);
        } else {
            dbcsValues = CSONumConverter.getEncodingVariables(remoteEncoding, false);
            ucsValues = CSONumConverter.getEncodingVariables(remoteEncoding, true);
            remoteEncodingIsUnicode = remoteEncoding.startsWith("CSO ");
        }
        ByteArrayOutputStream byteArrayOutputStrm = new ByteArrayOutputStream(100);
        int currentSize = elements.size();
        // add the current size in binary format
        byteArrayOutputStrm.write(CSOIntConverter.get4Bytes(currentSize, byteOrder), 0, 4);
        // add the max size in binary format
        byteArrayOutputStrm.write(CSOIntConverter.get4Bytes(maxSize, byteOrder), 0, 4);
        // add each element
        for (int i = 0; i < currentSize; i++) {
            // Three 10-byte elements give 8 header bytes plus 30, 38 bytes in all; element lengths
            // come from the subclass and are not checked against elementSize.
            byte[] elementBytes = getBytesForElement(i, byteOrder, remoteEncoding, dbcsValues, ucsValues, remoteEncodingIsUnicode);
            byteArrayOutputStrm.write(elementBytes, 0, elementBytes.length);
        }
        return byteArrayOutputStrm.toByteArray();
    }

    public byte[] getDescription(int byteOrder) throws Exception {
        byte[] result = new byte[11];
        result[0] = (byte) 0xF3;
        // Header plus data: elementSize 10 with 3 elements gives 10*3+8 = 38 at offsets 1-4, with
        // elementSize at offsets 6-9, both in the requested byte order.
        CSOIntConverter.get4Bytes(elementSize * elements.size() + 8, byteOrder, result, 1);
        result[5] = (byte) 0x0C;
        CSOIntConverter.get4Bytes(elementSize, byteOrder, result, 6);
        result[10] = (byte) 0xFF;
        return result;
    }

    public boolean invalidOnCall() {
        return false;
    }

    public void setFromBytes(byte[] bytes, int byteOrder) throws Exception {
        setFromBytes(bytes, byteOrder, null);
    }

    /**
     * Expects the layout written by getBytes; the stored maximum is read but discarded, so this
     * array's own maxSize decides validation.
     */
    public void setFromBytes(byte[] bytes, int byteOrder, String remoteEncoding) throws Exception {
        // extract the new size
        int newSize = CSOIntConverter.intFrom4Bytes(bytes, 0, byteOrder);
        // ignore the max size
        CSOIntConverter.intFrom4Bytes(bytes, 4, byteOrder);
        // validate the new size
        if (newSize < 0 || newSize > maxSize) {
            throw new CSOException("CSO8200E", new String[] { this.getClass().getName(), "setFromBytes(byte[], int, String)." });
        }
        // delete all existing elements
        elements.clear();
        // The elements are already cleared, so size 0 leaves the array empty and skips the
        // division. Element length uses integer division: 38 bytes with size 3 gives 10, and 39
        // bytes also gives 10 with the last byte ignored.
        if (newSize > 0) {
            // calculate the length of each element in bytes
            int elementLength = (bytes.length - 8) / newSize;
            boolean remoteEncodingIsUnicode = false;
            byte[] dbcsValues = null;
            byte[] ucsValues = null;
            if (remoteEncoding == null) {
                dbcsValues = CSONumConverter.getEncodingVariables(null, false);
                ucsValues = CSONumConverter.getEncodingVariables(null, true);
            } else {
                dbcsValues = CSONumConverter.getEncodingVariables(remoteEncoding, false);
                ucsValues = CSONumConverter.getEncodingVariables(remoteEncoding, true);
                remoteEncodingIsUnicode = remoteEncoding.startsWith("CSO ");
            }
            // create an array to hold the element's byte values
            byte[] elementBytes = new byte[elementLength];
            // The one elementBytes buffer is overwritten on every pass, so makeNewElementFromBytes
            // must copy any bytes it keeps.
            int offset = 8;
            for (int i = 0; i < newSize; i++) {
                // actually copy the element's byte values
                System.arraycopy(bytes, offset, elementBytes, 0, elementLength);
                // make a new element to be added to the existing elements
                final Object newObject = makeNewElementFromBytes(elementBytes, byteOrder, remoteEncoding, dbcsValues, ucsValues, remoteEncodingIsUnicode);
                // Uses the wrapping add, so a failure here ends the loop with the elements added
                // so far still in place.
                add(newObject);
                // increment the offset for the next element
                offset += elementLength;
            }
        }
    }

    /**
     * Builds one element from its byte slice with the encoding values computed in setFromBytes.
     */
    public abstract Object makeNewElementFromBytes(byte[] bytes, int byteOrder, String encodingScheme, byte[] dbcsRemoteValues, byte[] ucsValues, boolean isUnicode);

    /**
     * Returns the bytes for element i; getBytes joins them after the 8-byte header.
     */
    public abstract byte[] getBytesForElement(int i, int byteOrder, String remoteEncoding, byte[] dbcsRemoteValues, byte[] ucsValues, boolean isUnicode) throws CSOException;

    public Class getElementClass() {
        return null;
    }

    public Object loadItem(ByteStorage ezeStorage, int length, Program ezeProgram) throws JavartException {
        return null;
    }

    public Object makeNewElement() {
        return null;
    }

    public void storeItem(Object value, ByteStorage ezeStorage, Program ezeProgram) throws JavartException {}
}
