package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Overlay item for bigint fields
 *
 */
public class OverlayBigintItem extends BigintValue implements OverlayValue {
    private static final long serialVersionUID = 70L;

	/** True when this item is a leaf in the overlay */
    protected boolean isLeaf;
    
    /** whether the number uses cacheing */
    private boolean cache;
    
	/** cached value, only used if cache == true */
	private transient long value;
    
    /** offset of the beginning of the data */
    protected int offset;
    
    /** last index of this data, relative to the back of the overall data buffer */
    protected int maxBufferOffset;
    
    /** container holding the data buffer */
    private OverlayContainer container;

    /**
     * Creates a new overlay bigint item
     * @param sName name of this item
     * @param container the container of the record of which this item is a part
     * @param status null status bit
     * @param isLeaf whether this value is a leaf in an overlay structure
     * @param cache true if this value uses cacheing
     * @param offset offset of the first byte of the data
     * @param maxBufferOffset the ending offset of the data relative to the end of the entire record buffer
     * @param signature signature of this value
     */
    public OverlayBigintItem(String sName, OverlayContainer container, int status, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, String signature){
        super(sName, status, signature);
        this.container = container;
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        this.maxBufferOffset = maxBufferOffset;
    }
    
    @Override
    public long getValue(){
        if (cache){
            return value;
        } 

        // Without cache the value is read as eight big-endian bytes from offset. The & 0xFFL mask
        // stops each byte from sign-extending, so 00 00 00 00 00 00 00 01 reads as 1 and eight FF
        // bytes read as -1.
        byte[] byteArray = container.buffer();
        
        return (byteArray[offset] & 0xFFL) << 56 |
        	 (byteArray[offset + 1] & 0xFFL) << 48 |
           	 (byteArray[offset + 2] & 0xFFL) << 40 |
             (byteArray[offset + 3] & 0xFFL) << 32 |
             (byteArray[offset + 4] & 0xFFL) << 24 |
             (byteArray[offset + 5] & 0xFFL) << 16 |
             (byteArray[offset + 6] & 0xFFL) << 8  |
             (byteArray[offset + 7] & 0xFFL);
    }
    
    @Override
    public void setValue(long longValue){
        if (cache){
            this.value = longValue;
        } else {
            // Writes the same big-endian layout. Each cast keeps only the low 8 bits of its shift.
            byte[] byteArray = container.buffer();
            byteArray[offset] =     (byte) (longValue >>> 56);
            byteArray[offset + 1] =  (byte) (longValue >>> 48);
            byteArray[offset + 2] =  (byte) (longValue >>> 40);
            byteArray[offset + 3] =  (byte) (longValue >>> 32);
            byteArray[offset + 4] =  (byte) (longValue >>> 24);
            byteArray[offset + 5] =  (byte) (longValue >>> 16);
            byteArray[offset + 6] =  (byte) (longValue >>> 8);
            byteArray[offset + 7] =  (byte)  longValue;
        }
    }

    public boolean usesCache() {
        return cache;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void storeInBuffer(ByteStorage buffer) {
        if (cache) {
            buffer.storeLong(value);
        } else {
            buffer.storeLong(container.buffer(), offset);
        }
    }

    public void loadFromBuffer(ByteStorage buffer, Program sysVars) {
        // Eight bytes must be available in both modes.
        buffer.ensureAvailable(8);
        if (cache) {
            value = buffer.loadLong();
           
        } else {
            buffer.loadLong(container.buffer(), offset);
        }

        // This reset applies in both cached and buffer mode.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
    

	/**
	 * For a leaf, storeInBuffer runs while cache is still true, so the cached value is written at
	 * maxBufferOffset. offset and cache switch afterwards. Unless the status is -2, it is then
	 * copied into the two bytes 4 and 3 before the new offset. A non-leaf only moves its offset.
	 */
	public void stopCaching(ByteStorage sourceBuffer) {
		if (isLeaf) {
			sourceBuffer.setPosition(maxBufferOffset);
			storeInBuffer(sourceBuffer);
			int curr_status = getNullStatus();
			offset = maxBufferOffset;
	        cache = false;

		    if ( curr_status != -2 ) {
		      // the null status is kept in the bytes 4 and 3 before the data
		    	byte[] byteArray = sourceBuffer.getBytes();
		        byteArray[offset - 4] = (byte) (curr_status >> 8);
		        byteArray[offset - 3] = (byte) curr_status;
		    }
		} else {
			offset =  maxBufferOffset;
		}
	}

	public OverlayContainer getContainer() {
		return container;
	}

	public void setContainer(OverlayContainer overlay) {
		container = overlay;
	}

	public int getMaxBufferOffset() {
		return maxBufferOffset;
	}

	@Override
	public int getOffset() {
		// -1 means the data is held in the field, not in the buffer.
		return cache ? -1 : offset;
	}

    @Override
    public int getNullStatus() {
    	int status = super.getNullStatus();
  	
    	if (( cache ) || ( status == -2 )) {
    		return status;
    	}

	    // The null status is a big-endian 16-bit value 4 and 3 bytes before the data. The short
	    // cast sign-extends it, so FF FF reads as -1.
	    byte[] byteArray = container.buffer();
	    return ((short) ((byteArray[offset - 4] & 0xFF) << 8)) | (byteArray[offset - 3] & 0xFF);	    	
    }
	
    @Override
    public void setNullStatus(int newNullStatus) {
    	// Cached items and the status -2 keep the status in the field. Only other statuses of a
    	// buffer item are written into the bytes before the data.
    	if (( cache ) || ( newNullStatus == -2 )) {
    		super.setNullStatus(newNullStatus);
    		return;
    	}
    	
	    byte[] byteArray = container.buffer();
        byteArray[offset - 4] = (byte) (newNullStatus >> 8);
        byteArray[offset - 3] = (byte) newNullStatus;
    }
    
	/**
	 * The value field is transient, so cached or leaf items write it as a long after the default
	 * fields. readObject must read it under the same condition and in the same order.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
	
		if ((cache) || (isLeaf)) {
			s.writeLong(getValue());
		}
		
		// if nullable and a leaf stored in the buffer, write out the null status
    	if ((!cache) && (super.getNullStatus() != -2) && (isLeaf)) {
    		s.writeInt(getNullStatus());
    	}		
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		if ((cache) || (isLeaf)) {
			setValue(s.readLong());
		}
    	if ((!cache) && (super.getNullStatus() != -2) && (isLeaf)) {
    		setNullStatus(s.readInt());
    	}		
	}

    @Override
    public int referencePassable() {
    	return 0;
    }

}
