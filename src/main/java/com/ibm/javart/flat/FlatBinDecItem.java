/*
 * Describes a binary decimal item whose integer storage takes 2, 4 or 8 bytes in a shared buffer,
 * with the width chosen from the digit count. get builds an instance or reuses one from the run
 * unit's flat item factory and re-points it at the given buffer and shape. Range limits come from
 * Assign, using length and decimals. This class defines no value accessors of its own. A nullable
 * item keeps a signed two-byte null status at offset-4 and offset-3.
 */
package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.OverlayBinDecItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;

/**
 * A binary decimal value (2, 4 or 8 bytes) backed by bytes in a buffer
 */
public class FlatBinDecItem extends OverlayBinDecItem implements TemporaryValue {
	private static final long serialVersionUID = 70L;

	private byte[] buffer;

	private boolean sqlNullable;

	FlatBinDecItem nextTemp;

	/**
	 * Constructor for placeholder of temporary values only
	 */
	FlatBinDecItem() {
		// Placeholder shape of 4 digits with 1 decimal; get overwrites these values on reuse.
		super("", null, -2, 4, 1, false, false, 0, 0, "b4:1;");
	}

	/**
	 * Private constructor
	 */
	private FlatBinDecItem(byte[] buffer, int offset, String name, String signature, int length, int decimals, boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
		super(name, container, sqlNullable ? -1 : -2, length, decimals, isLeaf, false, offset, offset, signature);

		this.buffer = buffer;
		this.sqlNullable = sqlNullable;
	}

	/**
	 * Return a RecordItem instance
	 */
	public static FlatBinDecItem get(String name, OverlayContainer container, int length, int decimals, boolean isLeaf, int offset, String signature, byte[] buffer, boolean sqlNullable, Program program, boolean reuse) {
		FlatBinDecItem temp = reuse ? program._runUnit().getFlatItemFactory().nextBinDec() : new FlatBinDecItem(buffer, offset, name, signature, length, decimals, isLeaf, container, sqlNullable);

		temp.buffer = buffer;
		temp.sqlNullable = sqlNullable;
		temp.offset = offset;
		temp.maxBufferOffset = offset;
		temp.name = name;
		temp.signature = signature;
		temp.isLeaf = isLeaf;
		temp.length = length;
		temp.decimals = decimals;
		temp.setContainer(container);

		// The digit count picks the width: up to 4 digits use 2 bytes, 5 to 9 digits use 4, and 10
		// or more use 8. A length of 7, for example, gets 4 bytes.
		if (length < 5) {
			temp.lengthInBytes = 2; // smallint
		} else if (length < 10) {
			temp.lengthInBytes = 4; // int
		} else {
			temp.lengthInBytes = 8; // bigint
		}

		return temp;
	}

	/**
	 * Return a RecordItem instance
	 */
	public FlatBinDecItem copy() {
		return new FlatBinDecItem(buffer, offset, name, signature, length, decimals, isLeaf, getContainer(), sqlNullable);
	}

	/**
	 * @see OverlayBinDecItem#getMaxValue()
	 */
	@Override
	public BigDecimal getMaxValue() {
		return Assign.getBinDecMax(length, decimals);
	}

	/**
	 * @see OverlayBinDecItem#getMinValue()
	 */
	@Override
	public BigDecimal getMinValue() {
		return Assign.getBinDecMin(length, decimals);
	}

	@Override
	public void stopCaching(ByteStorage buffer) {
		// Do nothing; never cache
	}

	public static void setEmpty(byte[] buffer, int offset, int sizeInBytes) {
		// Cases fall through. Size 8 clears four bytes and then the four cleared by cases 4 and 2,
		// giving eight in total. Any size other than 2, 4 or 8 writes nothing.
		switch (sizeInBytes) {
		case 8:
			buffer[offset++] = 0;
			buffer[offset++] = 0;
			buffer[offset++] = 0;
			buffer[offset++] = 0;
		case 4:
			buffer[offset++] = 0;
			buffer[offset++] = 0;
		case 2:
			buffer[offset++] = 0;
			buffer[offset] = 0;
			break;
		}
	}

	/**
	 * Returns the SQL null status
	 */
	@Override
	public int getNullStatus() {
		// Uses the same sign-extending read as the other flat items, so 0xFF 0xFF gives -1.
		// Non-nullable items report -2 without reading the buffer.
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
}
