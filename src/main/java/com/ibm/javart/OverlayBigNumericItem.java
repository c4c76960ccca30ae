package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;

/**
 * Overlay item for numeric values held as a BigInteger.
 */
public class OverlayBigNumericItem extends BigNumericValue implements OverlayValue {
    private static final long serialVersionUID = 70L;

    /**
     * Meaningful only while cache is true. It is transient, so writeObject writes it separately.
     */
    private transient BigInteger value;

    /** True when this item is a leaf in the overlay */
    protected boolean isLeaf;
    
    /** whether the number uses cacheing */
    private boolean cache;
    
    /** index of the start of the data */
    protected int offset;
    
    /** last index of this data, relative to the back of the overall data buffer */
    protected int maxBufferOffset;
    
    /** container holding the data buffer */
    private OverlayContainer container;
    
    /**
     * Create a new overlay big numeric item
     * @param sName name of this item
     * @param container the container of the record of which this item is a part
     * @param status null status bit
     * @param len precision
     * @param EGLType primitive type
     * @param isLeaf whether this value is a leaf in an overlay structure
     * @param cache true if this value uses cacheing
     * @param offset offset of the first byte of the data
     * @param maxBufferOffset the ending offset of the data relative to the end of the entire record buffer
     * @param signature signature of this value
     */
    public OverlayBigNumericItem(String sName, OverlayContainer container, int status, int len,
            byte EGLType, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, String signature) {
    	this(sName, container, status, len, EGLType, isLeaf, cache, offset, maxBufferOffset, signature, true);
    }
    
    /**
     * Create a new overlay big numeric item
     * @param sName name of this item
     * @param container the container of the record of which this item is a part
     * @param status null status bit
     * @param len precision
     * @param EGLType primitive type
     * @param isLeaf whether this value is a leaf in an overlay structure
     * @param cache true if this value uses cacheing
     * @param offset offset of the first byte of the data
     * @param maxBufferOffset the ending offset of the data relative to the end of the entire record buffer
     * @param signature signature of this value
     * @param firstTime whether to initialize the data in the buffer
     */
    public OverlayBigNumericItem(String sName, OverlayContainer container, int status, int len,
    		byte EGLType, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, String signature, boolean firstTime) {
    	
    	super(sName, status, len, EGLType, signature);
    	this.container = container;
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        this.maxBufferOffset = maxBufferOffset;

        // A cached item starts at zero and touches no buffer bytes. Only a leaf built with
        // firstTime writes zeros into the container buffer. Otherwise the existing bytes are left
        // as they are.
        if (cache) {
        	value = BigInteger.ZERO;
        } 
        // initialize a leaf's data in the buffer to zero
        else if (isLeaf && firstTime) {
        	byte[] sourceBuffer = container.buffer();
        	
        	switch (EGLType) {
        		case 6:
        			NumericUtil.toZero(sourceBuffer, offset, lengthInBytes, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_ZERO_DIFF);
        			break;
        		case 7:
        			NumericUtil.toZero(sourceBuffer, offset, lengthInBytes, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
        			break;
        		case 9:
        			NumericUtil.toZero(sourceBuffer, offset, lengthInBytes, (byte) 15, (byte) 0);
        			break;
        		default:
        			NumericUtil.toZero(sourceBuffer, offset, lengthInBytes, (byte) 12, (byte) 0);
        			break;
        	}
        }
    }

    @Override
    public BigInteger getValue(Program sysVars) throws JavartException {
    	// With cache the field holds the value. Otherwise the value is decoded from the container
    	// buffer at offset on every call.
    	if (cache) {
    		if (shadow == null) {
    			return value;
    		} else {
                JavartUtil.throwDataFormatException(this.name(), sysVars);
    		}
    	}
    	
    	byte[] value = container.buffer();
    	switch (type) {
	    	case 6:
	    	case 7:
	    		return NumericUtil.numToBigInteger(value, offset, length, NumericUtil.LOCAL_POSITIVE_NUM_MASK, 
	    				NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, Platform.IS_ASCII, this, sysVars);
	    	default:
	    		return NumericUtil.decimalToBigInteger(value, offset, length, this, sysVars);
    	}
    }

    @Override
    public void setValue(BigInteger value) {
    	if (cache) {
    		this.value = value;
    		shadow = null;
    	} else {
    		// Without cache the value is encoded straight into the container buffer. Types 6 and 7
    		// use the num encoding, and 9 and all others the decimal one.
    		byte[] sourceBuffer = container.buffer();
    		switch (type) {
    	    	case 6:
   	    			NumericUtil.toNum(value, sourceBuffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
   	    			break;
    	    	case 7:
    	    		NumericUtil.toNum(value, sourceBuffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
	    			break;
	    		case 9:
	    			NumericUtil.toDecimal(value, sourceBuffer, offset, length, lengthInBytes, (byte) 15);
	    			break;
	    		default:
	    			NumericUtil.toDecimal(value, sourceBuffer, offset, length, lengthInBytes, (byte) 12);
	    			break;
    		}
    	}   
    }

    @Override
    public void setValue(byte[] sourceBuffer, int offset, Program sysVars) {
    	if (cache) {
    		value = fromBuffer(sourceBuffer, offset, Platform.IS_ASCII, sysVars);
    	} else {
    		// Buffer mode copies the raw bytes without converting them, so shadow is not touched
    		// here.
    		System.arraycopy(sourceBuffer, offset, container.buffer(), this.offset, lengthInBytes);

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
	
	public void storeInBuffer(ByteStorage buffer) {
		int position = buffer.getPosition();
		
		if (cache) {
			if (shadow != null) {
				buffer.storeBytes(shadow);
			} else {
				buffer.ensureCapacity(position + lengthInBytes);
		    	byte[] sourceBuffer = buffer.getBytes();
		
		    	switch (type) {
		    		case 6:
		    			NumericUtil.toNum(value, sourceBuffer, position, length, buffer.isAscii(), true);
		    			break;
		    		case 7:
		    			NumericUtil.toNum(value, sourceBuffer, position, length, buffer.isAscii(), false);
		    			break;
		    		case 9:
		    			NumericUtil.toDecimal(value, sourceBuffer, position, length, lengthInBytes, (byte) 15);
		    			break;
		    		default:
		    			NumericUtil.toDecimal(value, sourceBuffer, position, length, lengthInBytes, (byte) 12);
		    			break;
		    	}
		
		    	buffer.setPosition(position + lengthInBytes);
			}	
		} else {
			// The bytes are converted with numToRemote when the target buffer's character set
			// differs from the platform's and the type is not 8, 99 or 9. Otherwise they are
			// copied unchanged.
			if ((buffer.isAscii() != Platform.IS_ASCII) && (type != 8) && (type != 99) && (type != 9)) {
                buffer.ensureCapacity(position + lengthInBytes);
                NumericUtil.numToRemote(container.buffer(), offset, lengthInBytes, type == 6, buffer.getBytes(), position);
				buffer.setPosition(position + lengthInBytes);
			} else {
	            buffer.storeBytes(container.buffer(), offset, lengthInBytes);
			}			
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program sysVars) {
		// Both branches need lengthInBytes available bytes and advance the position by that
		// amount.
		buffer.ensureAvailable(lengthInBytes);
		int position = buffer.getPosition();
		
		if (cache) {
			value = fromBuffer(buffer.getBytes(), position, buffer.isAscii(), sysVars);
            buffer.setPosition(position + lengthInBytes);
		} else {
            // Mirrors the conversion in storeInBuffer, using numToLocal into the container buffer.
            if ((buffer.isAscii() != Platform.IS_ASCII) && (type != 8) && (type != 99) && (type != 9)) {
                NumericUtil.numToLocal(buffer.getBytes(), buffer.getPosition(), lengthInBytes, type == 6, container.buffer(), offset);
                buffer.setPosition(buffer.getPosition() + lengthInBytes);
            } 
            
            // Copy the bytes directly when no conversion is needed.
            else {
                buffer.loadBytes(container.buffer(), this.offset, lengthInBytes);
            }

            if (getNullStatus() == -1) {
                setNullStatus(0);
            }

		}
	}

	/**
	 * Moves the item out of cache mode. storeInBuffer must run while cache is still true, so the
	 * cached value or the shadow bytes are written at maxBufferOffset. Only then are offset and
	 * cache switched and the cached state dropped. A non-leaf only moves its offset.
	 */
	public void stopCaching(ByteStorage sourceBuffer) {
		if (isLeaf) {
			sourceBuffer.setPosition(maxBufferOffset);
			storeInBuffer(sourceBuffer);
			int curr_status = getNullStatus();
			offset = maxBufferOffset;
	        cache = false;
	        value = null;
			shadow = null;

		    // A status of -2 stays in the field and is never written to the buffer.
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
		// -1 signals that the data is not held in the buffer.
		return cache ? -1 : offset;
	}

    @Override
    public int getNullStatus() {
    	int status = super.getNullStatus();
  	
    	if (( cache ) || ( status == -2 )) {
    		return status;
    	}

	    // The status is a big-endian 16-bit value in the bytes 4 and 3 before the data. The short
	    // cast sign-extends it, so FF FF reads back as -1 and 00 00 as 0.
	    byte[] byteArray = container.buffer();
	    return ((short) ((byteArray[offset - 4] & 0xFF) << 8)) | (byteArray[offset - 3] & 0xFF);	    	
    }
	
    @Override
    public void setNullStatus(int newNullStatus) {
    	if (( cache ) || ( newNullStatus == -2 )) {
    		super.setNullStatus(newNullStatus);
    		return;
    	}
    	
	    byte[] byteArray = container.buffer();
        byteArray[offset - 4] = (byte) (newNullStatus >> 8);
        byteArray[offset - 3] = (byte) newNullStatus;
    }
	
	/**
	 * For leaf or cached items the value is transient, so it is written after the default fields.
	 * A failed getValue is ignored, and nothing is written while shadow is set. readObject reads a
	 * value under the same condition, so the two methods must change together.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		if ((cache) || (isLeaf)) {
			BigInteger tempValue = null;
			try {
				tempValue = this.getValue(Program._dummyProgram());
			} catch (JavartException ave) {
			}
			s.defaultWriteObject();
			
			if (shadow == null) {
				s.writeObject(tempValue);
			}
		} else {
			s.defaultWriteObject();
		}
		
		// if nullable and a leaf stored in the buffer, write out the null status
    	if ((!cache) && (super.getNullStatus() != -2) && (isLeaf)) {
    		s.writeInt(getNullStatus());
    	}		
	}
	
	/**
	 * Reads follow the order of writeObject: default fields, then the value, then the null status.
	 * Without cache, setValue writes into the buffer of the deserialized container.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		if (((cache) || (isLeaf)) && (shadow == null)) {
			BigInteger readValue = (BigInteger) s.readObject();
			if (readValue != null) {
				setValue(readValue);
			}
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
