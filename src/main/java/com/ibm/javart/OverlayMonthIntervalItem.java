package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class is used within OverlayRecords.  It adds knowledge that it lives inside
 * a buffer, optionally caching changes in memory rather than flushing to the buffer
 * right away.
 */
public class OverlayMonthIntervalItem extends MonthIntervalValue implements OverlayValue{

	private static final long serialVersionUID = 70;

	protected boolean isLeaf;
	private boolean cache;
	protected int offset;
	protected int maxBufferOffset;
	private OverlayContainer container;

	/**
	 * Delegates to the full constructor with buffer initialization enabled.
	 */
	public OverlayMonthIntervalItem(
		String name,
		OverlayContainer container,
		int nullStatus,
		int year,
		int month,
		long maxValue,
		boolean isLeaf,
		boolean cache,
		int offset,
		int maxBufferOffset,
		String format) {
		this(
			name,
			container,
			nullStatus,
			year,
			month,
			maxValue,
			isLeaf,
			cache,
			offset,
			maxBufferOffset,
			format,
			true);
	}

	/**
	 * The initializeVariable flag controls whether the buffer bytes are reset
	 * to zeros if the variable is a leaf and not in cache.
	 */
	public OverlayMonthIntervalItem(
		String name,
		OverlayContainer container,
		int nullStatus,
		int year,
		int month,
		long maxValue,
		boolean isLeaf,
		boolean cache,
		int offset,
		int maxBufferOffset,
		String format,
		boolean initializeVariable) {
		super(name, nullStatus, year, month, maxValue, format);
		this.container = container;
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		
		// when a datatable's file is loaded, the variables which are not leaves and/or
		// not in the cache are not being loaded from the datatable buffer into
		// the datatable. No buffer overlay elements are being created for these.
		if (!cache && isLeaf) {
			// When false, the bytes already in the container's buffer are left as they are.
			if (initializeVariable) {
				byte[] myBuffer = container.buffer();
				// Resets the field to a plus sign byte followed by year + month zero characters.
				// For example, year 4 and month 2 write the sign at offset and six zeros after it.
				myBuffer[offset] = Constants.PLUS_BYTE;
				System.arraycopy(
					Constants.HUNDRED_ZERO_CHAR_BYTES,
					0,
					myBuffer,
					offset + 1,
					year + month);
			}
		}
	}

	public long getValue(com.ibm.javart.resources.Program monitor) throws JavartException {
		// we're definitely going to use one or the other, so no sense grabbing both
		// together the way CObject.getBytes does.
		if (cache) {
			if (shadow == null) {
				return months;
			} else {
				JavartUtil.throwDataFormatException(name(), monitor);
				// for compiler's benefit -- should have thrown exception by now
				return 0;
			}
		} else {
			// Positions the container's storage at this item's bytes so the superclass load
			// decodes them into months.
			container.byteStorage().setPosition(offset);
			super.loadFromBuffer(container.byteStorage());
			if (shadow == null) {
				return months;
			} else {
				// The shadow produced by the load is cleared before throwing so it does not stay
				// on an item whose value lives in the buffer.
				shadow = null;
				JavartUtil.throwDataFormatException(name(), monitor);
				// for compiler's benefit -- should have thrown exception by now
				return 0;
			}
		}
	}

	/**
	 * Sets the value, wrapping it around if it is out of range, either in the
	 * cache or in the container's buffer.
	 */
	public void setValue(long value){
		if(value > maxValue) {
			// Wraps by one step only. With maxValue 999, 1005 becomes 5 and -1002 becomes -2.
			value = value - maxValue - 1;
		} else if(value < -maxValue) {
			value = value + maxValue + 1;
		}
		if(cache){
			months = value;
			shadow = null;
		} else {
			container.byteStorage().setPosition(offset);
			storeInBuffer(container.byteStorage(), value);
		}
	}
	
	public boolean usesCache() {
		return cache;
	}
	public boolean isLeaf() {
		return isLeaf;
	}

	public void storeInBuffer(ByteStorage byteStorage) {
		if (cache) {
			super.storeInBuffer(byteStorage);
		} else {
			int length = sizeInBytes();
			int pos = byteStorage.getPosition();
			byteStorage.ensureCapacity(pos + length);
			byte[] myBuffer = container.buffer();
			// Bytes are converted only when the storage's character set differs from the
			// platform's. Otherwise they are copied unchanged.
			if (byteStorage.isAscii() != Platform.IS_ASCII) {
				byte[] data = byteStorage.getBytes();
				data[pos] =
					(myBuffer[offset] == Constants.PLUS_BYTE)
						? byteStorage.getPlusByte()
						: byteStorage.getMinusByte();
				// The sign byte is mapped through the storage's own plus and minus bytes. The
				// digit bytes are shifted by a fixed amount whose sign is the reverse of the one
				// in loadFromBuffer, so a store followed by a load gives back the same bytes.
				byte diff = Platform.IS_ASCII ? (byte) -64 : (byte) 64;
				for (int i = 1; i < length; i++) {
					data[pos + i] = (byte) (myBuffer[offset + i] + diff);
				}
				byteStorage.setPosition(pos + length);
			} else {
				byteStorage.storeBytes(myBuffer, offset, length);
			}
		}
	}

	public void loadFromBuffer(ByteStorage byteStorage, Program eo) {
		if (cache) {
			super.loadFromBuffer(byteStorage, eo);
		} else {
			int length = sizeInBytes();
			byte[] myBuffer = container.buffer();
			byteStorage.ensureAvailable(length);
			if (byteStorage.isAscii() != Platform.IS_ASCII) {
				int pos = byteStorage.getPosition();
				byte[] data = byteStorage.getBytes();
					myBuffer[offset] =
						(data[pos] == byteStorage.getPlusByte()) ? Constants.PLUS_BYTE : Constants.MINUS_BYTE;
				byte diff = Platform.IS_ASCII ? (byte) 64 : (byte) -64;
				for (int i = 1; i < length; i++) {
					myBuffer[offset + i] = (byte) (data[pos + i] + diff);
				}
				byteStorage.setPosition(pos + length);
			} else {
				byteStorage.loadBytes(myBuffer, offset, length);
			}
			// Loading bytes replaces a -1 status with 0. Any other status is kept.
			if(getNullStatus() == -1){
				setNullStatus(0);
			}
		}
	}

	public void stopCaching(ByteStorage datatableBuf) {
		if (isLeaf) {
			
			// in a leaf, so set new offset and copy to buffer:
			datatableBuf.setPosition(maxBufferOffset);
			// This must run while cache is still true so the cached months are written through the
			// superclass. Only after that may offset and cache change.
			storeInBuffer(datatableBuf);
			int nullStatus = getNullStatus();
			offset = maxBufferOffset;
			cache = false;
			shadow = null;
			
			// and if this is not marked not null, make sure to keep the null status
			// in the buffer as well:
			if (nullStatus != -2) {
				byte[] bytes = datatableBuf.getBytes();
				// The status is stored high byte first in the two bytes before offset - 2. For
				// example, 1 is stored as 0x00 0x01, and -1 as 0xFF 0xFF, which the short cast in
				// getNullStatus reads back as -1.
				bytes[offset - 4] = (byte) (nullStatus >> 8);
				bytes[offset - 3] = (byte) nullStatus;
			}
		} else {

			// not a leaf, so don't need to copy to buffer, but still need to prepare to keep '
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
		// A -2 status is held only in the superclass field and is never written to the buffer.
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
	// item p is in cache or a leaf.  For those cases we write
	// the value and, for nullable leaves not in cache, the null
	// indicator.  Otherwise we just save the default fields.
	//
	// These are private methods because they are discovered via
	// reflection by ObjectOutputStream.

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (cache || isLeaf) {
			// preserve the value even if it's in the cache:
			long value = 0;
			try {
				// If getValue throws, the value stays 0.
				value = getValue(Program._dummyProgram());
			} catch (JavartException e) {
			}
			out.defaultWriteObject();
			// only save it if there's no shadow
			if (shadow == null) {
				out.writeLong(value);
			}
		} else {
			out.defaultWriteObject();
		}
		// in addition, if item p is on a leaf and it's nullable, save item p's 
		// null status:
		if (!cache && (super.getNullStatus() != -2 && isLeaf)) {
			// This is written after the value. readObject reads in the same order under the same
			// conditions, so both methods must change together.
			out.writeInt(getNullStatus());
		}
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// the value was written only when there was no shadow
		if ((cache || isLeaf) && shadow == null) {
			setValue(in.readLong());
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
