package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Decimal numeric item inside an overlay record. While cached, its value is the BigDecimal field.
 * Otherwise it is encoded at offset in the container's buffer.
 */
public class OverlayNumericDecItem extends NumericDecValue implements OverlayValue {

	private static final long serialVersionUID = 70;

	/**
	 * This is transient because writeObject and readObject carry the value explicitly.
	 */
	private transient BigDecimal value; // for cache
	protected boolean isLeaf;
	private boolean cache;
	protected int offset;
	protected int maxBufferOffset;
	private OverlayContainer container;

	public OverlayNumericDecItem(
		String name,
		OverlayContainer container,
		int nullStatus,
		int length,
		int decimals,
		byte type,
		boolean isLeaf,
		boolean cache,
		int offset,
		int maxBufferOffset,
		String signature) {
		this(
			name,
			container,
			nullStatus,
			length,
			decimals,
			type,
			isLeaf,
			cache,
			offset,
			maxBufferOffset,
			signature,
			true);
	}

	/**
	 * The initializeVariable flag controls whether the buffer bytes are reset
	 * to zeros if the variable is a leaf and not in cache.
	 */
	public OverlayNumericDecItem(
		String name,
		OverlayContainer container,
		int nullStatus,
		int length,
		int decimals,
		byte type,
		boolean isLeaf,
		boolean cache,
		int offset,
		int maxBufferOffset,
		String signature,
		boolean initializeVariable) {
		super(name, nullStatus, length, decimals, type, signature);
		this.container = container;
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;

		// always initialize these true zeros:
		if (cache) {
			// Cached items start at zero, so getValue never returns null before the first set.
			value = Constants.BIG_DECIMAL_ZERO;
		// while when a datatable's file is loaded, the variables which are not leaves and/or
		// not in the cache are not being loaded from the datatable buffer into
		// the datatable. No buffer overlay elements are being created for these.
		} else if (isLeaf) {
			if (initializeVariable) {
				byte[] buffer = container.buffer();
				// Each type code uses its own zero pattern. The same sign byte, 0x0f for type 9
				// and 0x0c for the default, is used again by setValue and storeInBuffer.
				switch (type) {
					case 6 :
						NumericUtil.toZero(
							buffer,
							offset,
							lengthInBytes,
							NumericUtil.LOCAL_POSITIVE_NUM_MASK,
							NumericUtil.LOCAL_ZERO_DIFF);
						break;
					case 7 :
						NumericUtil.toZero(
							buffer,
							offset,
							lengthInBytes,
							NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
							NumericUtil.LOCAL_ZERO_DIFF);
						break;
					case 9 :
						NumericUtil.toZero(buffer, offset, lengthInBytes, (byte) 0x0f, (byte) 0);
						break;
					default :
						NumericUtil.toZero(buffer, offset, lengthInBytes, (byte) 0x0c, (byte) 0);
						break;
				}
			}
		}
	}

	public BigDecimal getValue(com.ibm.javart.resources.Program monitor) throws JavartException {
		if (cache) {
			if (shadow == null) {
				return value;
			} else {
				JavartUtil.throwDataFormatException(name(), monitor);
			}
		}
		byte[] buffer = container.buffer();
		// Lengths below 18 are decoded as a long, and longer ones as a BigInteger. The unscaled
		// number is then scaled by decimals. For example, a stored 12345 with decimals 2 gives
		// 123.45.
		if (length < 18) {
			long longValue;
			switch (type) {
				case 6 :
				case 7 :
					longValue = NumericUtil.numToLong(
						buffer,
						offset,
						length,
						NumericUtil.LOCAL_POSITIVE_NUM_MASK,
						NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
						NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
						Platform.IS_ASCII, this, monitor);
					break;
				default :
					longValue = NumericUtil.decimalToLong(buffer, offset, length, this, monitor);
					break;
			}
			return BigDecimal.valueOf(longValue, decimals);
		}
		// else we have a type with 18 or more digits:
		BigInteger bi;
		switch (type) {
			case 6 :
			case 7 :
				bi = NumericUtil.numToBigInteger(
					buffer,
					offset,
					length,
					NumericUtil.LOCAL_POSITIVE_NUM_MASK,
					NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
					NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
					Platform.IS_ASCII,
					this,
					monitor);
				break;
			default :
				bi =
					NumericUtil.decimalToBigInteger(
						buffer,
						offset,
						length,
						this,
						monitor);
				break;
		}
		return new BigDecimal(bi, decimals);
	}

	/**
	 * Sets the value, either in the cache or in the container's buffer.
	 */
	public void setValue(BigDecimal value) {
		if (cache) {
			// The BigDecimal is kept exactly as given, with no rescaling or length check. Clearing
			// the shadow lets getValue return it.
			this.value = value;
			shadow = null;
		} else {
			byte[] buffer = container.buffer();
			int scale = value.scale();

			if (length < 18) {
				long unscaled;
				if (scale == 0) {
					// With scale 0 the whole value is the unscaled number. Otherwise the unscaled
					// digits are taken directly.
					unscaled = value.longValue();
				} else {
					unscaled = value.unscaledValue().longValue();
				}
				// if we need to scale up, standardize it to the same number
				// of decimals as the destination:
				if (scale < decimals) {
					// For example, 1.5 (unscaled 15, scale 1) into a field with 3 decimals becomes
					// 15 * 100 = 1500, which means 1.500.
					unscaled *= NumericUtil.LONG_POWERS_OF_TEN[decimals - scale];
				}
				switch (type) {
					case 6 :
						NumericUtil.toNum(
							unscaled,
							buffer,
							offset,
							length,
							NumericUtil.LOCAL_POSITIVE_NUM_MASK,
							NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
							NumericUtil.LOCAL_ZERO_DIFF);
						break;
					case 7 :
						NumericUtil.toNum(
							unscaled,
							buffer,
							offset,
							length,
							NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
							NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
							NumericUtil.LOCAL_ZERO_DIFF);
						break;
					case 9 :
						NumericUtil.toDecimal(
							unscaled,
							buffer,
							offset,
							length,
							lengthInBytes,
							(byte) 0x0f);
						break;
					default :
						NumericUtil.toDecimal(
							unscaled,
							buffer,
							offset,
							length,
							lengthInBytes,
							(byte) 0x0c);
						break;
				}
			} else {
				// same functionality as above but calling BigInteger version of toNum or toDecimal.
				BigInteger unscaled = value.unscaledValue();
				if (scale < decimals) {
					// This is the same scale-up as the long path. For example, scale 0 into 2
					// decimals multiplies by 100.
					unscaled = unscaled.multiply(NumericUtil.BI_POWERS_OF_TEN[decimals - scale]);
				}
				switch (type) {
					case 6 :
						NumericUtil.toNum(
							unscaled,
							buffer,
							offset,
							length,
							NumericUtil.LOCAL_POSITIVE_NUM_MASK,
							NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
							NumericUtil.LOCAL_ZERO_DIFF);
						break;
					case 7 :
						NumericUtil.toNum(
							unscaled,
							buffer,
							offset,
							length,
							NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
							NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
							NumericUtil.LOCAL_ZERO_DIFF);
						break;
					case 9 :
						NumericUtil.toDecimal(
							unscaled,
							buffer,
							offset,
							length,
							lengthInBytes,
							(byte) 0x0f);
						break;
					default :
						NumericUtil.toDecimal(
							unscaled,
							buffer,
							offset,
							length,
							lengthInBytes,
							(byte) 0x0c);
						break;
				}
			}
		}
	}

	/**
	 * Sets the value from raw bytes.  When not in cache, this assumes that the
	 * source buffer contains valid data, so it takes a copy without processing it.
	 * 
	 * @param srcBuf
	 * @param srcOffset
	 * @param monitor
	 */
	public void setValue(byte[] srcBuf, int srcOffset, Program monitor) {
		if (cache) {
			value = fromBuffer(srcBuf, srcOffset, Platform.IS_ASCII, monitor);
		} else {
			// Copies lengthInBytes raw bytes with no decoding. The cached branch instead decodes
			// them using the platform's character set.
			System.arraycopy(srcBuf, srcOffset, container.buffer(), offset, lengthInBytes);
			if(getNullStatus() == -1){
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
	 * Use directly to copy bytes in the record's buffer to a specified location, after converting
	 * to a remote source if necessary.
	 * 
	 * @param buffer
	 */
	public void storeInBuffer(ByteStorage buffer) {
		// check cache first since if in cache, any conversion always has to
		// occur anyway:
		if (cache) {
			int start = buffer.getPosition();
			buffer.ensureCapacity(start + lengthInBytes);
			byte[] bytes = buffer.getBytes();
			if (shadow == null) {
				int scale = value.scale();

				if (length < 18) {
					long unscaled;
					if (scale == 0) {
						unscaled = value.longValue();
					} else {
						unscaled = value.unscaledValue().longValue();
					}
					// if we need to scale up, standardize it to the same number
					// of decimals as the destination:
					if (scale < decimals) {
						unscaled *= NumericUtil.LONG_POWERS_OF_TEN[decimals - scale];
					}
					switch (type) {
						case 6 :
							// Encodes in the target storage's character set. The final flag is
							// true for type 6 and false for type 7.
							NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), true);
							break;
						case 7 :
							NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), false);
							break;
						case 9 :
							NumericUtil.toDecimal(
								unscaled,
								bytes,
								start,
								length,
								lengthInBytes,
								(byte) 0x0f);
							break;
						default :
							NumericUtil.toDecimal(
								unscaled,
								bytes,
								start,
								length,
								lengthInBytes,
								(byte) 0x0c);
							break;
					}
				} else {
					// same functionality as above but calling BigInteger version of toNum or toDecimal:
					BigInteger unscaled = value.unscaledValue();
					if (scale < decimals) {
						unscaled =
							unscaled.multiply(NumericUtil.BI_POWERS_OF_TEN[decimals - scale]);
					}
					switch (type) {
						case 6 :
							NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), true);
							break;
						case 7 :
							NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), false);
							break;
						case 9 :
							NumericUtil.toDecimal(
								unscaled,
								bytes,
								start,
								length,
								lengthInBytes,
								(byte) 0x0f);
							break;
						default :
							NumericUtil.toDecimal(
								unscaled,
								bytes,
								start,
								length,
								lengthInBytes,
								(byte) 0x0c);
							break;
					}
				}
				// The position is advanced by hand because the bytes were written straight into
				// the storage's array.
				buffer.setPosition(start + lengthInBytes);
			} else {
				// there's a shadow, that is, a target value that differs from the value of the
				// program variable -- so copy that raw:
				buffer.storeBytes(shadow, 0, lengthInBytes);
			}
		} else if (
			buffer.isAscii() != Platform.IS_ASCII
				&& type != 8
				&& type != 99
				&& type != 9) {
			int start = buffer.getPosition();
			buffer.ensureCapacity(start + lengthInBytes);
			NumericUtil.numToRemote(
				container.buffer(),
				offset,
				lengthInBytes,
				type == 6,
				buffer.getBytes(),
				start);
			buffer.setPosition(start + lengthInBytes);
		} else {
			buffer.storeBytes(container.buffer(), offset, lengthInBytes);
		}
	}

	/**
	 * Use directly to copy bytes from buffer to the record's buffer, after converting
	 * from a remote source if necessary.
	 * 
	 * @param buffer
	 * @param monitor
	 */
	public void loadFromBuffer(ByteStorage buffer, Program monitor) {
		// Checked before either branch, so both read exactly lengthInBytes bytes.
		buffer.ensureAvailable(lengthInBytes);
		if (cache) {
			int start = buffer.getPosition();
			value = fromBuffer(buffer.getBytes(), start, buffer.isAscii(), monitor);
			buffer.setPosition(start + lengthInBytes);
		} else {
			if (
				buffer.isAscii() != Platform.IS_ASCII
					&& type != 8
					&& type != 99
					&& type != 9) {
				// copy if either:  
				// * in ASCII mode loading ASCII data, or
				// * in EBCDIC mode loading EBCDIC data;
				// and convert if either:
				// * in ASCII mode loading EBCDIC data, or
				// * in EBCDIC mode loading ASCII data.
				NumericUtil.numToLocal(
					buffer.getBytes(),
					buffer.getPosition(),
					lengthInBytes,
					type == 6,
					container.buffer(),
					offset);
				// numToLocal writes directly, so the read position is moved past the item here.
				buffer.setPosition(buffer.getPosition() + lengthInBytes);
			} else {
				buffer.loadBytes(container.buffer(), offset, lengthInBytes);
			}
			// Loading bytes replaces a -1 status with 0, as in setValue(byte[], ...).
			if(getNullStatus() == -1){
				setNullStatus(0);
			}
		}
	}
	/*
	 * This method copies the values of item p to offset x in the datatable
	 * buffer IF item p is a leaf.
	 */
	public void stopCaching(ByteStorage datatableBuf) {
		if (isLeaf) {
			// in a leaf, so set new offset and copy to buffer:
			datatableBuf.setPosition(maxBufferOffset);
			// This must run while cache is still true so the cached value is encoded. Only after
			// that is the value dropped, because the buffer then holds it.
			storeInBuffer(datatableBuf);
			int nullStatus = getNullStatus();
			offset = maxBufferOffset;
			cache = false;
			value = null;
			shadow = null;
			
			// and if this is not marked not null, make sure to keep the null status
			// in the buffer as well:
			if (nullStatus != -2) {
				byte[] bytes = datatableBuf.getBytes();
				// The status is stored high byte first just before offset - 2. For example, 300 is
				// stored as 0x01 0x2C.
				bytes[offset - 4] = (byte) (nullStatus >> 8);
				bytes[offset - 3] = (byte) nullStatus;
			}
		} else {
			// not a leaf, so don't need to copy to buffer, but still need to prepare to keep
			// stuff in buffer while in cache:
			offset = maxBufferOffset;
		}
	}

	public OverlayContainer getContainer() {
		return container;
	}
	/**
	 * Sets a new container.
	 */
	public void setContainer(OverlayContainer container) {
		this.container = container;
	}

	public int getMaxBufferOffset() {
		return maxBufferOffset;
	}

	public int getOffset() {
		// Returns -1 while cached, so a cached item never reports a buffer position.
		return cache ? -1 : offset;
	}

	/**
	 * As with CObject.getNullStatus(), since null status is not
	 * stored in the main generated-variable buffer, we need these
	 * local overrides.
	 */
	public int getNullStatus() {
		int nullStatus = super.getNullStatus();
		// A -2 status stays in the superclass field and is never read from or written to the
		// buffer.
		if (cache || nullStatus == -2) {
			return nullStatus;
		} else {
			byte[] buffer = container.buffer();
			// the null status is stored in the two bytes at offset - 4 and
			// offset - 3 and read back as a signed 16-bit integer.
			return (short) (((buffer[offset - 4] & 0xff) << 8)
				| (buffer[offset - 3] & 0xff));
		}
	}

	public void setNullStatus(int newStatus) {
		if (cache || newStatus == -2) {
			super.setNullStatus(newStatus);
		} else {
			byte[] buffer = container.buffer();
			buffer[offset - 4] = (byte) (newStatus >> 8);
			buffer[offset - 3] = (byte) newStatus;
		}
	}

	// We implement writeObject and readObject so that we
	// can special-case serialization based on whether
	// this item is in cache or a leaf.  For those cases we write
	// the value and, for nullable leaves not in cache, the null
	// indicator.  Otherwise we just save the default fields.
	//
	// These are private methods because they are discovered via
	// reflection by ObjectOutputStream.

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (cache || isLeaf) {
			// preserve the value even if it's in the cache:
			BigDecimal value = null;
			try {
				// If getValue throws, null is written as the value.
				value = getValue(Program._dummyProgram());
			} catch (JavartException e) {
			}
			out.defaultWriteObject();
			// only save it if there's no shadow
			if (shadow == null) {
				out.writeObject(value);
			}
		} else {
			out.defaultWriteObject();
		}
		// in addition, if this item is on a leaf and it's nullable, save
		// this item's null status:
		if (!cache && (super.getNullStatus() != -2 && isLeaf)) {
			// This is written after the value. readObject reads the status second under the same
			// conditions, so the two methods must stay in step.
			out.writeInt(getNullStatus());
		}
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// the value was written only when there was no shadow
		if ((cache || isLeaf) && shadow == null) {
			// The cast matches the writeObject call in writeObject. With cache false this writes
			// the value into the container's buffer.
			BigDecimal readValue = (BigDecimal)in.readObject();
			if (readValue != null) {
				setValue(readValue);
			}
		}
		// if we're on a leaf and nullable, make sure the null status is
		// copied to the buffer:
		if (!cache && (super.getNullStatus() != -2 && isLeaf)) {
			setNullStatus(in.readInt());
		}
	}
	
	public int referencePassable() {
		return 0;
	}
}
