/*
 * Represents a numeric item whose digits live in a shared byte array at a fixed offset, converting
 * between those bytes and BigInteger on every read and write instead of holding a value of its
 * own. Instances come from get, either newly built or taken from the run unit's flat item factory
 * and then re-pointed at the given buffer, offset and shape. The type code picks the byte layout:
 * types 6 and 7 go through NumericUtil's num routines, and every other type goes through its
 * decimal routines. When sqlNullable is set, a signed two-byte null status sits at offset-4 and
 * offset-3.
 */
package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayBigNumericItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.NumericUtil;

import java.math.BigInteger;

/**
 * A numeric or decimal value backed by bytes in a buffer
 */
public class FlatBigNumericItem extends OverlayBigNumericItem implements TemporaryValue {
	private static final long serialVersionUID = 70L;

	private byte[] buffer;

	private boolean sqlNullable;

	FlatBigNumericItem nextTemp;

	/**
	 * Constructor for placeholder of temporary values only
	 */
	FlatBigNumericItem() {
		// Placeholder shape only; get overwrites every field it relies on when this instance is
		// handed out for reuse.
		super("", null, -2, 19, (byte) 6, false, false, 0, 0, "N19;", false);
	}

	/**
	 * Private constructor
	 */
	private FlatBigNumericItem(byte[] buffer, int offset, String name, String signature, int length, byte type, boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
		// The initial null status is -1 for a nullable item and -2 otherwise, which matches what
		// getNullStatus reports for a non-nullable item.
		super(name, container, sqlNullable ? -1 : -2, length, type, isLeaf, false, offset, offset, signature, false);
		this.buffer = buffer;
		this.sqlNullable = sqlNullable;
	}

	/**
	 * Return a RecordItem instance
	 */
	public static FlatBigNumericItem get(String name, OverlayContainer container, int length, byte type, boolean isLeaf, int offset, String signature, byte[] buffer, boolean sqlNullable, Program program, boolean reuse) {
		// A reused instance may still hold another item's buffer and shape, so every field below
		// is reassigned on both paths. lengthInBytes is derived from the digit length and type,
		// and both the decimal write and the raw byte copy depend on it.
		FlatBigNumericItem temp = reuse ? program._runUnit().getFlatItemFactory().nextBigNumeric() : new FlatBigNumericItem(buffer, offset, name, signature, length, type, isLeaf, container, sqlNullable);

		temp.buffer = buffer;
		temp.sqlNullable = sqlNullable;
		temp.offset = offset;
		temp.maxBufferOffset = offset;
		temp.name = name;
		temp.signature = signature;
		temp.isLeaf = isLeaf;
		temp.length = length;
		temp.type = type;
		temp.setContainer(container);
		temp.lengthInBytes = NumericUtil.getLengthInBytes(length, type);

		return temp;
	}

	/**
	 * Return a RecordItem instance
	 */
	public FlatBigNumericItem copy() {
		return new FlatBigNumericItem(buffer, offset, name, signature, length, type, isLeaf, getContainer(), sqlNullable);
	}

	/**
	 * Returns the current value as a BigInteger object
	 */
	@Override
	public BigInteger getValue(Program program) throws JavartException {
		switch (type) {
		case 6:
		case 7:
			// Both positive masks are passed, so a read accepts either positive form, while
			// setValue writes one form chosen by type.
			return NumericUtil.numToBigInteger(buffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, Platform.IS_ASCII, this, program);
		default:
			return NumericUtil.decimalToBigInteger(buffer, offset, length, this, program);
		}
	}

	/**
	 * Sets the current value as a BigInteger object
	 */
	@Override
	public void setValue(BigInteger value) {
		switch (type) {
		case 6:
			NumericUtil.toNum(value, buffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
			break;
		case 7:
			NumericUtil.toNum(value, buffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
			break;
		case 9:
			// The decimal layout is written with 15 for type 9 and 12 for every other type that is
			// not 6 or 7; setEmpty uses the same choice.
			NumericUtil.toDecimal(value, buffer, offset, length, lengthInBytes, (byte) 15);
			break;
		default:
			NumericUtil.toDecimal(value, buffer, offset, length, lengthInBytes, (byte) 12);
			break;
		}
	}

	@Override
	public void stopCaching(ByteStorage buffer) {
		// Do nothing; never cache
	}

	/**
	 * Takes a size in bytes rather than digits, so callers can clear a field without an item
	 * instance.
	 */
	public static void setEmpty(byte[] buffer, int offset, int sizeInBytes, byte type) {
		switch (type) {
		case 6:
			NumericUtil.toZero(buffer, offset, sizeInBytes, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_ZERO_DIFF);
			break;
		case 7:
			NumericUtil.toZero(buffer, offset, sizeInBytes, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
			break;
		case 9:
			NumericUtil.toZero(buffer, offset, sizeInBytes, (byte) 15, (byte) 0);
			break;
		default:
			NumericUtil.toZero(buffer, offset, sizeInBytes, (byte) 12, (byte) 0);
			break;
		}
	}

	/**
	 * Returns the SQL null status
	 */
	@Override
	public int getNullStatus() {
		// Only the high byte is cast to short, so it is sign-extended before the low byte is ORed
		// in. Bytes 0xFF 0xFF give -1 and 0x00 0x05 give 5. A nullable item needs an offset of at
		// least 4.
		return sqlNullable ? (short) ((buffer[offset - 4] & 0xff) << 8) | buffer[offset - 3] & 0xff : -2;
	}

	/**
	 * Sets the SQL null status
	 */
	@Override
	public void setNullStatus(int newStatus) {
		if (sqlNullable) {
			buffer[offset - 4] = (byte) (newStatus >> 8);
			buffer[offset - 3] = (byte) (newStatus);
		}
	}

	@Override
	public void setValue(byte[] srcBuf, int srcOffset, Program program) {
		// This is a raw copy with no conversion, so the source must already be in this item's
		// layout and hold at least lengthInBytes bytes. A null item becomes non-null afterwards. A
		// non-nullable item reports -2 and is left alone.
		System.arraycopy(srcBuf, srcOffset, buffer, offset, lengthInBytes);
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}
}
