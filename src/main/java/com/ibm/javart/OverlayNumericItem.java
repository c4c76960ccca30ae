/*
 * Holds one numeric field of an overlay record in one of two modes. While cache is true, the
 * number lives in the transient long, and the inherited shadow marks bytes that could not be
 * parsed. Otherwise its bytes live in the shared container buffer at offset, are decoded and
 * encoded through NumericUtil according to the type code, and a two-byte null indicator sits four
 * bytes before them. storeInBuffer and loadFromBuffer move the item to and from a ByteStorage,
 * rewriting zone bytes when the storage's encoding differs from the platform's, and stopCaching
 * switches a cached item to buffer mode at maxBufferOffset.
 */
package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OverlayNumericItem
    extends NumericValue
    implements OverlayValue
{
    private static final long serialVersionUID = 70L;
    
    /**
     * Transient because writeObject writes it explicitly with writeLong after the default fields,
     * and readObject restores it through setValue.
     */
    private transient long value;
    
    protected boolean isLeaf;
    /**
     * True while the number is kept in value rather than in the container buffer; in this class
     * only stopCaching clears it.
     */
    private boolean cache;
    /**
     * Start of the data bytes in the container buffer; the null indicator occupies offset - 4 and
     * offset - 3, so a non-cached item with a tracked null status needs offset of at least 4.
     */
    protected int offset;
    /**
     * ByteStorage position that stopCaching writes the item to and that then becomes its offset.
     */
    protected int maxBufferOffset;
    
    private OverlayContainer container;
    
    public OverlayNumericItem(String name, OverlayContainer container, 
        int nullStatus, int length, byte type, boolean isLeaf, 
        boolean cache, int offset, int maxBufferOffset, String runtimeSig)
    {
        // Delegates with shadowcopy true, so a non-cached leaf starts out holding zero in the
        // buffer.
        this(
            name, 
            container,
            nullStatus,
            length, 
            type, 
            isLeaf, 
            cache, 
            offset, 
            maxBufferOffset, 
            runtimeSig,
            true);
    }
    
    
    /**
     * If shadowcopy is true, the bytes of a non-cached leaf item are set to zero
     * in the container's buffer.
     */
    public OverlayNumericItem(String name, OverlayContainer container, 
        int nullStatus, int length, byte type, boolean isLeaf, 
        boolean cache, int offset, int maxBufferOffset, String runtimeSig, boolean shadowcopy)
    {
        super(name, nullStatus, length, type, runtimeSig);
        
        this.container = container;
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        this.maxBufferOffset = maxBufferOffset;
        // Only a non-cached leaf is zeroed; with shadowcopy false the buffer bytes are left as
        // they are.
        if ((isLeaf) && (! cache) && (shadowcopy)) {
            byte[] buffer = container.buffer();
            
            // Types 6 and 7 use the local positive zone masks; type 9 uses sign nibble 0xf and any
            // other type 0xc, the same nibbles setValue writes for those types.
            switch (type) {
                case 6: {
                    NumericUtil.toZero(
                        buffer,
                        offset,
                        lengthInBytes,
                        NumericUtil.LOCAL_POSITIVE_NUM_MASK,
                        NumericUtil.LOCAL_ZERO_DIFF);
                    break;
                }
                case 7: {
                    NumericUtil.toZero(
                        buffer, 
                        offset,
                        lengthInBytes, 
                        NumericUtil.LOCAL_POSITIVE_NUMC_MASK, 
                        NumericUtil.LOCAL_ZERO_DIFF);
                    break;
                }
                case 9: {
                    NumericUtil.toZero(
                        buffer, 
                        offset,
                        lengthInBytes, 
                        (byte) 0xf, 
                        (byte) 0x0);
                    break;
                }
                default: {
                    NumericUtil.toZero(
                        buffer, 
                        offset,
                        lengthInBytes, 
                        (byte) 0xc, 
                        (byte) 0x0);
                }
            }
        }
    }
    
    public long getValue(Program program)
        throws JavartException
    {
        // A cached item returns value directly unless shadow holds unparsed bytes, in which case
        // JavartUtil raises a data format exception.
        if (cache) {
            if (shadow == null) {
                return value;
            } else {
                JavartUtil.throwDataFormatException(name(), program);
            }
        }
        
        // Non-cached: types 6 and 7 are decoded from length digits at offset by numToLong with the
        // same masks, and every other type by decimalToLong.
        byte[] buffer = container.buffer();
        switch (type) {
            case 6: {
                return NumericUtil.numToLong(
                    buffer, 
                    offset, 
                    length,
                    NumericUtil.LOCAL_POSITIVE_NUM_MASK,
                    NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                    NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
                    Platform.IS_ASCII,
                    this, 
                    program);
            }
            case 7:
                return NumericUtil.numToLong(
                    buffer, 
                    offset, 
                    length,
                    NumericUtil.LOCAL_POSITIVE_NUM_MASK,
                    NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                    NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
                    Platform.IS_ASCII,
                    this, 
                    program);
                
            default: {
                return NumericUtil.decimalToLong(
                    buffer, 
                    offset, 
                    length, 
                    this, 
                    program);
            }
        }
    }
    
    public void setValue(long value) {
        // Clearing shadow here means a later getValue returns the new number instead of raising a
        // data format error.
        if (cache) {
            this.value = value;
            shadow = null;
        } else {
            // Encodes in place in the container buffer; types 6 and 7 differ only in the positive
            // mask passed to toNum.
            byte[] buffer = this.container.buffer();
            switch (type) {
                case 6:
                    NumericUtil.toNum(
                        value, 
                        buffer, 
                        offset, 
                        length, 
                        NumericUtil.LOCAL_POSITIVE_NUM_MASK,
                        NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
                        NumericUtil.LOCAL_ZERO_DIFF);
                    break;
                case 7:
                    NumericUtil.toNum(
                        value, 
                        buffer, 
                        offset, 
                        length, 
                        NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                        NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
                        NumericUtil.LOCAL_ZERO_DIFF);
                    break;
                case 9: {
                    NumericUtil.toDecimal(
                        value, 
                        buffer, 
                        offset, 
                        length, 
                        lengthInBytes, 
                        (byte) 0xf);
                    break;
                }
                default: {
                    NumericUtil.toDecimal(
                        value, 
                        buffer, 
                        offset, 
                        length, 
                        lengthInBytes, 
                        (byte) 0xc);
                    break;
                }
            }
        }
    }
    
    /**
     * Cached: parses the source with the platform's own encoding through fromBuffer. Non-cached:
     * copies lengthInBytes bytes unchanged, then a null indicator of -1 is reset to 0.
     */
    public void setValue(byte[] srcBuf, int srcOffset, Program program) {
        if (cache) {
            value = fromBuffer(srcBuf, srcOffset, Platform.IS_ASCII, program);
            return;
        } else {
            System.arraycopy(srcBuf, srcOffset, container.buffer(), offset, lengthInBytes);
            if (getNullStatus() == -1) {
                setNullStatus(0);
            }
        }
    }
    
    public boolean usesCache() {
        return cache;
    }
    
    public boolean isLeaf() {
        return isLeaf;
    }
    
    /**
     * Writes the item at the storage's current position and advances the position past it.
     */
    public void storeInBuffer(ByteStorage buffer) {
        if (cache) {
            if (shadow == null) {
                // Grows the storage first, then encodes value straight into its byte array in the
                // storage's encoding; toNum's last flag is true only for type 6.
                int start = buffer.getPosition();
                buffer.ensureCapacity(start + lengthInBytes);
                byte[] bytes = buffer.getBytes();
                switch (type) {
                    case 6:
                        NumericUtil.toNum(value, bytes, start, length, buffer.isAscii(), true);
                        break;
                    case 7:
                        NumericUtil.toNum(value, bytes, start, length, buffer.isAscii(), false);
                        break;
                    case 9: {
                        NumericUtil.toDecimal(value, bytes, start, length, lengthInBytes, (byte) 0xf);
                        break;
                    }                    
                    default:
                        NumericUtil.toDecimal(value, bytes, start, length, lengthInBytes, (byte) 0xc);
                }
                buffer.setPosition(start + lengthInBytes);
            } else {
                // Unparsed data is written back unchanged from shadow, so its original bytes
                // survive a round trip.
                buffer.storeBytes(shadow, 0, shadow.length);
            }
        } else {
            // cache == false
            if ((buffer.isAscii() != Platform.IS_ASCII)
                && (type != 8)
                && (type != 99)
                && (type != 9)) {
                // Encodings differ and the type is not 8, 99 or 9: numToRemote converts while
                // copying, given a flag that is true only for type 6.
                int start = buffer.getPosition();
                buffer.ensureCapacity(start + lengthInBytes);
                NumericUtil.numToRemote(
                    container.buffer(), 
                    offset, 
                    lengthInBytes, 
                    (type == 6),
                    buffer.getBytes(),
                    start);
                buffer.setPosition(start + lengthInBytes);
            } else {
                // Same encoding, or type 8, 99 or 9: the buffer bytes are copied as they are.
                buffer.storeBytes(container.buffer(), offset, lengthInBytes);
            }
        }
    }
    
    public void loadFromBuffer(ByteStorage buffer, Program program) {
        // Checks that lengthInBytes bytes are available before either branch reads.
        buffer.ensureAvailable(lengthInBytes);
        if (cache) {
            int start = buffer.getPosition();
            value = fromBuffer(buffer.getBytes(), start, buffer.isAscii(), program);
            buffer.setPosition(start + lengthInBytes);
        } else {
            // cache == false
            if ((buffer.isAscii() != Platform.IS_ASCII)
                && (type != 8)
                && (type != 99)
                && (type != 9)) {
                // Converts from the storage's encoding into the container buffer, then moves the
                // position past the item.
                NumericUtil.numToLocal(
                    buffer.getBytes(), 
                    buffer.getPosition(), 
                    lengthInBytes, 
                    type == 6,
                    container.buffer(), 
                    offset);
                buffer.setPosition(buffer.getPosition() + lengthInBytes);
            } else {
                buffer.loadBytes(container.buffer(), offset, lengthInBytes);
            }
            // Once bytes are loaded, a null indicator of -1 is reset to 0.
            if (getNullStatus() == -1) {
                setNullStatus(0);
            }
        }
    }
    
    /**
     * Order matters: the value is written at maxBufferOffset while cache is still true, and the
     * null status is read before offset changes, because getNullStatus depends on both. Only then
     * does the item switch to buffer mode and write the indicator into the two bytes before its
     * new offset. A non-leaf only moves its offset.
     */
    public void stopCaching(ByteStorage buffer) {
        if (isLeaf) {
            buffer.setPosition(maxBufferOffset);
            storeInBuffer(buffer);
            int nullStatus = getNullStatus();
            offset = maxBufferOffset;
            cache = false;
            shadow = null;
            if (nullStatus != -2) {
                byte[] bytes = buffer.getBytes();
                bytes[offset - 4] = (byte) (nullStatus >> 8);
                bytes[offset - 3] = (byte) nullStatus;
            }
        } else {
            offset = maxBufferOffset;
        }
    }
    
    public OverlayContainer getContainer() {
        return container;
    }
    
    public void setContainer(OverlayContainer container) {
        this.container = container;
    }
    
    public int getMaxBufferOffset() {
        return maxBufferOffset;
    }
    
    public int getOffset() {
        // A cached item has no place in the buffer, so -1 is reported.
        return cache ? -1 : offset;
    }
    
    /**
     * Number overlay null status indicator: 2 bytes at buffer position offset - 4.
     */
    
    public int getNullStatus() {
        int nullStatus = super.getNullStatus();
        // While not cached and the superclass status is not -2, two big-endian bytes are read and
        // cast to short to restore the sign, e.g. 0xFF, 0xFF gives -1 and 0x00, 0x01 gives 1.
        if ((! cache) && (nullStatus != -2)) {
            byte[] buffer = container.buffer();
            return (short) (((buffer[offset - 4] & 0xFF) << 8)
                | (buffer[offset - 3] & 0xFF));
        } else {
            return nullStatus;
        }
    }
    
    public void setNullStatus(int newStatus) {
        // Mirror of getNullStatus, keeping the low 16 bits with the high byte first; -2, or any
        // status while cached, goes to the superclass instead.
        if ((! cache) && (newStatus != -2)) {
            byte[] buffer = container.buffer();
            buffer[offset - 4] = (byte) (newStatus >> 8);
            buffer[offset - 3] = (byte) newStatus;
        } else {
            super.setNullStatus(newStatus);
        }
    }
    
    /**
     * The value is read before defaultWriteObject and stays 0 if decoding fails; the long follows
     * only when shadow is null. readObject tests the same conditions on the restored fields, so
     * both methods must stay in step.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (cache || isLeaf) {
            long value = 0L;
            try {
                value = getValue(Program._dummyProgram());
            } catch (JavartException e) {
                // value stays 0
            }
            
            out.defaultWriteObject();
            
            if (shadow == null) {
                out.writeLong(value);
            }
        } else {
            out.defaultWriteObject();
        }
        
        // A non-cached leaf keeps its null indicator in the container buffer rather than in a
        // field, so it is written as an int after the value.
        if (! cache) {
            // we also have to store the null status of this object
            if (super.getNullStatus() != -2) {
                if (isLeaf) {
                    out.writeInt(getNullStatus());
                }
            }
        }
    }
    
    private void readObject(ObjectInputStream in) throws IOException,
    ClassNotFoundException {
        // Restoring the fields first gives setValue the cache and offset it needs to choose
        // between value and the container buffer.
        in.defaultReadObject();
        
        if ((cache || isLeaf) && (shadow == null)) {
            setValue(in.readLong());
        }
        if (! cache) {
            if (super.getNullStatus() != -2) {
                if (isLeaf) {
                    setNullStatus(in.readInt());
                }
            }
        }
    }

    public int referencePassable() {
        return 0;
    }
}
