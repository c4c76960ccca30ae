package com.ibm.vgj.cso;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.io.ByteArrayOutputStream;

/**
 * Describes the PSB that will be used for the DL/I call.
 * Additional description:
 * <UL>
 * <LI>IMS description: <B>Program specification block
 * name</B>,
 * systems services and opcodes (2) (columns 13 through
 * 20)</LI>
 * <LI>HLI description: not used; System Services and Opcodes
 * 
 * </LI></UL>
 */
public class CSOEZEDLPSB extends CSORecord {
    public static final String changeLevel = "A0";
    private static byte[] description = null;

    /**
     * Describes the PSB that will be used for the DL/I call.
     * Additional description:
     * <UL>
     * <LI>IMS description: <B>Program specification block
     * name</B>,
     * systems services and opcodes (2) (columns 13 through
     * 20)</LI>
     * <LI>HLI description: not used; System Services and Opcodes
     * 
     * </LI></UL>
     */
    public String ezedlpsb = new String("");
    /**
     * Four reserved bytes carried through unchanged between setFromBytes and getBytes; they start
     * as zeros.
     */
    private byte[] reservedUse = new byte[4];

    public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";

    /**
     * Returns an array of bytes that encode the data that is
     * members of this CSO type, using the indicated byte order
     * and the default character encoding.
     */
    public byte[] getBytes(int byteOrder) {
        byte[] returnBytes = null;
        returnBytes = getBytes(byteOrder, null);
        return returnBytes;
    }

    /**
     * Returns an array of bytes that encode the data that is
     * members of this CSO type, using the indicated byte
     * order and character encoding.
     * The "byteOrder" parameter is one of the following:<BR>
     * <CODE> BIG_ENDIAN </CODE><BR>
     * <CODE> LITTLE_ENDIAN </CODE><BR>
     * 
     * This is one of the byte order constants defined in the
     * <CODE>CSOIntConverter</CODE> class
     */
    public byte[] getBytes(int byteOrder, String encoding) {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream(12);
        // The dbcs and ucs arrays computed here are local to each branch and never used
        // afterwards.
        if (encoding == null) {
            byte[] dbcs = CSONumConverter.getEncodingVariables(null, false);
            byte[] ucs = CSONumConverter.getEncodingVariables(null, true);
        } else {
            byte[] dbcs = CSONumConverter.getEncodingVariables(encoding, false);
            byte[] ucs = CSONumConverter.getEncodingVariables(encoding, true);
        }
        // Pads the field itself with blanks to 8 characters, so getBytes changes ezedlpsb; a value
        // longer than 8 is cut to its first 8 bytes in the output.
        for (int i = ezedlpsb.length(); i < 8; i++) {
            ezedlpsb += " ";
        }
        if (encoding == null) {
            // Without an encoding the platform default charset is used, so a multi-byte character
            // can shift the 8-byte cut.
            buffer.write(ezedlpsb.getBytes(), 0, 8);
        } else {
            buffer.write(CSOStrConverter.toBytes(ezedlpsb, encoding), 0, 8);
        }
        buffer.write(reservedUse, 0, 4);
        // Always 12 bytes: 8 for the PSB name then 4 reserved.
        byte[] outputBytes = buffer.toByteArray();

        return outputBytes;
    }

    /**
     * Returns the declaration of this record (unsupported).
     */
    public byte[] getDescription() {
        byte[] dummy_return = null;
        return dummy_return;
    }

    /**
     * Returns the runtime description of this record.
     * 
     * If this record is not nullable, the runtime description is:<BR>
     * <CODE>0xF3</CODE> 		(record type)<BR>
     * <CODE>nnn</CODE>		(length of description)<BR>
     * [data item substructures follow as shown in the various<BR>
     * byte array substructures for each data item](repeated for each item)<BR>
     * <CODE>0xFF 			(terminator byte)</CODE><BR>
     */
    public byte[] getDescription(int byteOrder) {
        byte[] outputBytes = getRecordDescription(byteOrder);
        return outputBytes;
    }

    /**
     * Gets the value of <code>ezedlpsb</code>.
     * Description: <code>ezedlpsb</code>Describes the PSB that will be used for the DL/I call.
     * Additional description:
     * <ul>
     *   <li> IMS description: <b>Program specification block name</b>, systems services and opcodes (2) (columns 13 through 20)</li>
     *   <li> HLI description: not used; System Services and Opcodes
     * </li>
     * </ul>
     * @return a <code>String</code> representing the value of <code>ezedlpsb</code>.
     */
    public String getEzedlpsb() {
        return ezedlpsb;
    }

    /**
     * Cached in a static field on first call, so the byte order of that first call is kept for
     * every later caller whatever byteOrder they pass.
     */
    private static final byte[] getRecordDescription(int byteOrder) {
        if (description == null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(11);
            buffer.write(0xF3);
            // Header gives a record length of 12, then one item of 8 bytes and one of 4, closed by
            // 0xFF.
            buffer.write(CSOIntConverter.get4Bytes(12, byteOrder), 0, 4);
            buffer.write(2);
            buffer.write(CSOIntConverter.get2Bytes(8, byteOrder), 0, 2);
            buffer.write(4);
            buffer.write(CSOIntConverter.get2Bytes(4, byteOrder), 0, 2);
            buffer.write(0xFF);
            description = buffer.toByteArray();
        }
        return description;
    }

    /**
     * Sets the value of <code>ezedlpsb</code>.
     * Description: <code>ezedlpsb</code>Describes the PSB that will be used for the DL/I call.
     * Additional description:
     * <ul>
     *   <li> IMS description: <b>Program specification block name</b>, systems services and opcodes (2) (columns 13 through 20)</li>
     *   <li> HLI description: not used; System Services and Opcodes
     * </li>
     * </ul>
     * @param newEzedlpsb new value of <code>ezedlpsb</code> to be set
     */
    public void setEzedlpsb(String newEzedlpsb) {
        if (notifyListeners) {
            // Compared by reference, so an equal but distinct string still fires a change event.
            if (ezedlpsb != newEzedlpsb) {
                String oldEzedlpsb = ezedlpsb;
                ezedlpsb = newEzedlpsb;
                changes.firePropertyChange("ezedlpsb", oldEzedlpsb, ezedlpsb);
            }
        } else {
            ezedlpsb = newEzedlpsb;
        }
    }

    /**
     * Sets all data items of this record from an array of bytes,
     * using the indicated byte order and default encoding.
     * The "byteOrder" parameter is one of the following:
     * <CODE> BIG_ENDIAN </CODE>
     * <CODE> LITTLE_ENDIAN </CODE>
     * This is one of the byte order constants defined in the
     * <CODE>CSOIntConverter</CODE> class
     */
    public void setFromBytes(byte[] inputBytes, int byteOrder) {
        setFromBytes(inputBytes, byteOrder, null);
        return;
    }

    /**
     * Sets all data items of this record from an array of bytes,
     * using the indicated byte order and encoding.
     * This is one of the byte order constants defined in the
     * <CODE>CSOIntConverter</CODE> class
     * The standard convention for naming of character encoding
     * schemes is used.
     */
    public void setFromBytes(byte[] inputBytes, int byteOrder, String encoding) {

        byte[] dbcs = null;
        byte[] ucs = null;
        int offset = 0;
        if (encoding == null) {
            dbcs = CSONumConverter.getEncodingVariables(null, false);
            ucs = CSONumConverter.getEncodingVariables(null, true);
        } else {
            dbcs = CSONumConverter.getEncodingVariables(encoding, false);
            ucs = CSONumConverter.getEncodingVariables(encoding, true);
        }
        if (encoding == null) {
            // Reads exactly 8 bytes at offset 0 and then 4 reserved bytes; input shorter than 12
            // bytes throws.
            setEzedlpsb(new String(inputBytes, offset, 8));
        } else {
            setEzedlpsb(CSOStrConverter.toString(inputBytes, offset, 8, encoding));
        }
        offset = offset + 8;
        byte[] transitionBytes = new byte[4];
        System.arraycopy(inputBytes, offset, transitionBytes, 0, 4);
        reservedUse = transitionBytes;
        offset = offset + 4;
    }

    public void loadFromBuffer(ByteStorage ezeStorage, Program ezeProgram) throws JavartException {
    }

    public void loadFromBufferNullable(ByteStorage ezeStorage, Program ezeProgram) throws JavartException {
    }

    public void storeInBuffer(ByteStorage ezeStorage) throws JavartException {
    }

    public void storeInBufferNullable(ByteStorage ezeStorage) throws JavartException {
    }
}
