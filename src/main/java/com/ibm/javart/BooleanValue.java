package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * A boolean. In a buffer it takes one byte, 1 for true and 0 for false; any byte other than 0
 * reads as true.
 */
public abstract class BooleanValue extends Value {
	private static final long serialVersionUID = 70L;

	protected boolean value;

	public BooleanValue(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean newValue) {
		value = newValue;
	}

	public int sizeInBytes() {
		// One byte, matching what storeInBuffer writes and loadFromBuffer reads.
		return 1;
	}

	public byte getEglType() {
		return 25;
	}

	public int getValueType() {
		return 25;
	}

	/**
	 * "true" or "false", as StrLib.booleanAsString gives it.
	 */
	public String toConcatString(Program program) throws JavartException {
		return getValue() ? "true" : "false";
	}

	public void storeInBuffer(ByteStorage buffer) {
		buffer.storeByte(getValue() ? 1 : 0);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		// Any non-zero byte, negative ones included, reads as true, so 0xFF loads as true.
		setValue(buffer.loadByte() != 0);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}
}
