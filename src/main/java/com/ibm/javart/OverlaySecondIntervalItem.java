/*
 * Holds an interval of seconds and microseconds inside an overlay record. While cached, it lives
 * in the inherited data array; otherwise it is stored in the shared container buffer at offset as
 * a sign byte followed by digit characters. Reading a buffered value reuses the superclass parser
 * through the container's ByteStorage and turns a parse failure into a data format error. setValue
 * wraps out-of-range seconds and truncates microseconds to fractionDigits before storing in either
 * place. Copies to or from another ByteStorage rewrite the sign byte and the digits' high bits
 * when exactly one side uses ASCII.
 */
package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OverlaySecondIntervalItem
    extends SecondIntervalValue
    implements OverlayValue
{
    private static final long serialVersionUID = 70L;
    
    protected boolean isLeaf;
    private boolean cache;
    protected int offset;
    protected int maxBufferOffset;
    
    private OverlayContainer container;
    
    public OverlaySecondIntervalItem(String name, OverlayContainer container, int nullStatus, 
        int dayDigits, int hourDigits, int minuteDigits, 
        int secondDigits, int fractionDigits, long maxValue, 
        boolean isLeaf, boolean cache, int offset, 
        int extraBufferLength, String runtimeSig) {
        this(
            name, 
            container, 
            nullStatus, 
            dayDigits, 
            hourDigits, 
            minuteDigits,
            secondDigits, 
            fractionDigits, 
            maxValue, 
            isLeaf,
            cache,
            offset,
            extraBufferLength,
            runtimeSig,
            true);
    }
    
    /**
     * If shadowcopy is true, the bytes of a non-cached leaf item are set to a plus
     * sign followed by zero digits in the container's buffer.
     */
    public OverlaySecondIntervalItem(String name, OverlayContainer container, int nullStatus, 
        int dayDigits, int hourDigits, int minuteDigits, 
        int secondDigits, int fractionDigits, long maxValue,
        boolean isLeaf, boolean cache, int offset, 
        int extraBufferLength, String runtimeSig, boolean shadowcopy) {
        super(name, nullStatus, dayDigits, hourDigits, minuteDigits, 
            secondDigits, fractionDigits, maxValue, runtimeSig);
        this.container= container;
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        // The extraBufferLength argument becomes maxBufferOffset, the ByteStorage position
        // stopCaching writes to.
        this.maxBufferOffset = extraBufferLength;
        // Writes a plus sign and one zero character per digit of all five fields; the
        // zero-character array must be at least that long, or arraycopy throws.
        if ((! cache) && (isLeaf) && (shadowcopy)) {
            byte[] myBuffer = container.buffer();
            myBuffer[offset] = Constants.PLUS_BYTE;
            System.arraycopy(
                Constants.HUNDRED_ZERO_CHAR_BYTES, 0, 
                myBuffer, offset + 1, 
                dayDigits + hourDigits + minuteDigits + secondDigits + fractionDigits);
        }
    }

    public long[] getValue(Program program)
    throws JavartException {
        // Returns the data array itself, so callers share the cached pair.
        if (cache) {
            if (shadow == null) {
                return data;
            } else {
                JavartUtil.throwDataFormatException(name(), program);
                return null;
            }
        }

        // Points the container's ByteStorage at offset and reuses the superclass loader, which
        // sets shadow on bad bytes; shadow is cleared again before the error is raised.
        container.byteStorage().setPosition(offset);
        super.loadFromBuffer(container.byteStorage()); /* sets shadow if necessary */
        if (shadow == null) {
            return data;
        } else {
            shadow = null;
            JavartUtil.throwDataFormatException(name(), program);
            return null;
        }
    }

    public void setValue(long seconds, long microseconds) {
        // Out-of-range seconds wrap once by maxValue + 1, e.g. with maxValue 99, 105 becomes 5 and
        // -102 becomes -2.
        if (seconds > maxValue) {
            seconds = (seconds - maxValue) - 1L;
        } else if (seconds < -maxValue) {
            seconds = (seconds + maxValue) + 1L;
        }
        
        // Drops digits beyond fractionDigits, e.g. with 2 digits, 123456 microseconds become
        // 120000; for other counts the value is kept whole.
        switch (fractionDigits) {
            case 0:
                microseconds = 0L;
                break;
            case 1:
                microseconds = (microseconds / 100000L) * 100000L;
                break;
            case 2:
                microseconds = (microseconds / 10000L) * 10000L;
                break;
            case 3:
                microseconds = (microseconds / 1000L) * 1000L;
                break;
            case 4:
                microseconds = (microseconds / 100L) * 100L;
                break;
            case 5:
                microseconds = (microseconds / 10L) * 10L;
                break;
        }
            
        // Cached writes clear shadow; otherwise the pair is encoded straight into the container
        // buffer at offset through its ByteStorage.
        if (cache) {
            data[0] = seconds;
            data[1] = microseconds;
            shadow = null;
        } else {
            container.byteStorage().setPosition(offset);
            storeInBuffer(container.byteStorage(), seconds, microseconds);
        }
    }

    public boolean usesCache() {
        return this.cache;
    } 

    public boolean isLeaf() {
        return this.isLeaf;
    }

    public void storeInBuffer(ByteStorage buffer) {
        if (cache) {
            super.storeInBuffer(buffer);
        } else {
            // cache == false
    
            // this code works because an interval has only digits or sign
            int length = sizeInBytes();
            byte[] myBuffer = container.buffer();
            buffer.storeBytes(myBuffer, offset, length);
            // After the raw copy, the target's bytes are fixed when encodings differ. The sign
            // becomes the target's plus or minus byte, and anything but the local plus counts as
            // minus. Digits get 0xf0 set, e.g. 0x35 becomes 0xF5.
            if ((! buffer.isAscii()) && Platform.IS_ASCII) {
                byte[] data = buffer.getBytes();
                int pos = buffer.getPosition() - length;
                if (myBuffer[offset] == Constants.PLUS_BYTE) {
                    data[pos] = buffer.getPlusByte();
                } else {
                    data[pos] = buffer.getMinusByte();
                }
                for (int i = 1; i < length; i++) {
                    data[pos + i] |= 0xf0;
                }
            } else if (buffer.isAscii() && (! Platform.IS_ASCII)) {
                // For an ASCII target on a non-ASCII platform, each copied byte is masked with
                // 0x3f, e.g. 0xF5 becomes 0x35.
                byte[] data = buffer.getBytes();
                int pos = buffer.getPosition() - length;
                if (myBuffer[offset] == Constants.PLUS_BYTE) {
                    data[pos] = buffer.getPlusByte();
                } else {
                    data[pos] = buffer.getMinusByte();
                }
                for (int i = 0; i < length; i++) {
                    data[pos + i] &= 0x3f;
                }
            }
        }
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        if (cache) {
            super.loadFromBuffer(buffer, program);
        } else {
            // cache == false
            // this code works because an interval has only digits or sign
            int length = sizeInBytes();
            // Checks that sizeInBytes bytes are available before copying into the container
            // buffer.
            buffer.ensureAvailable(length);

            byte[] myBuffer = container.buffer();
            buffer.loadBytes(myBuffer, offset, length);
            // Reverse conversion on the container bytes: a sign equal to the source's plus byte
            // becomes the local plus, and any other value the local minus. Digits are masked with
            // 0x3f or given 0xf0 to match the local encoding.
            if ((!buffer.isAscii()) && Platform.IS_ASCII) {
                if (myBuffer[offset] == buffer.getPlusByte()) {
                    myBuffer[offset] = Constants.PLUS_BYTE;
                } else {
                    myBuffer[offset] = Constants.MINUS_BYTE;
                }
                for (int i = 1; i < length; i++) {
                    myBuffer[offset + i] &= 0x3f;
                }
            } else if (buffer.isAscii() && (! Platform.IS_ASCII)) {
                if (myBuffer[offset] == buffer.getPlusByte()) {
                    myBuffer[offset] = Constants.PLUS_BYTE;
                } else {
                    myBuffer[offset] = Constants.MINUS_BYTE;
                }
                for (int i = 1; i < length; i++) {
                    myBuffer[offset + i] |= 0xf0;
                }
            }

            // Once bytes are loaded, a null indicator of -1 is reset to 0.
            if (getNullStatus() == -1) {
                setNullStatus(0);
            }
        }
    }

    /**
     * Same order as in the numeric overlay item: store at maxBufferOffset while still cached,
     * capture the null status, then switch to buffer mode and write the indicator high byte first
     * at offset - 4.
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
        return this.container;
    }
    
    public void setContainer(OverlayContainer container) {
        this.container = container;
    }
    
    public int getMaxBufferOffset() {
        return this.maxBufferOffset;
    }
    
    public int getOffset() {
        return cache ? -1 : offset;
    }
    
    public int getNullStatus() {
        int nullStatus = super.getNullStatus();
        // Two big-endian bytes at offset - 4, sign-extended through a short cast.
        if ((! cache) && (nullStatus != -2)) {
            byte[] buffer = container.buffer();
            return (short) (((buffer[offset - 4] & 0xFF) << 8)
                | (buffer[offset - 3] & 0xFF));
        } else {
            return nullStatus;
        }
    }
    
    public void setNullStatus(int newStatus) {
        if ((! cache) && (newStatus != -2)) {
            byte[] buffer = container.buffer();
            buffer[offset - 4] = (byte) (newStatus >> 8);
            buffer[offset - 3] = (byte) newStatus;
        } else {
            super.setNullStatus(newStatus);
        }
    }
    
    /**
     * The value stays null if decoding fails, and it is written as an object only when shadow is
     * null. readObject reads it under the same conditions and skips setValue for null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (cache || isLeaf) {
            long[] value = null;
            try {
                value = getValue(Program._dummyProgram());
            } catch (JavartException e) {
                // value stays null
            }

            out.defaultWriteObject();

            if (shadow == null) {
                out.writeObject(value);
            }
        } else {
            out.defaultWriteObject();
        }
        
        if (! cache) {
            // we also have to store the null status of this object
            if (super.getNullStatus() != -2) {
                if (isLeaf) {
                    out.writeInt(getNullStatus());
                }
            }
        }
    }

    private void readObject(ObjectInputStream in) 
    throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        
        if ((cache || isLeaf) && (shadow == null)) {
            long[] value = (long[]) in.readObject();
            if (value != null) {
                // Going through setValue lets a non-cached item write the restored pair into the
                // container buffer.
                setValue(value[0], value[1]);
            }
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
