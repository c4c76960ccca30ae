package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;

/**
 * A CLOB: text of any length, kept by its {@link LobData}. In a buffer it is a 4-byte length
 * (in bytes) followed by the characters in UTF-16, high byte first.
 */
public class ClobValue extends Value {
	private static final long serialVersionUID = 70L;

	protected LobData value = new LobData(true);

	public ClobValue(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}

	public LobData getValue() {
		return value;
	}

	public byte getEglType() {
		return 27;
	}

	public int getValueType() {
		return 21;
	}

	/**
	 * The text.
	 */
	public String toConcatString(Program program) throws JavartException {
		return value.getString();
	}

	/**
	 * 0: the size depends on the content.
	 */
	public int sizeInBytes() {
		return 0;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		byte[] bytes;
		try {
			bytes = value.getBytes();
		} catch (IOException e) {
			JavartUtil.throwRuntimeException("EGL0121E",
					JavartUtil.errorMessage((Program) null, "EGL0121E", new Object[] { e }), null);
			// bytes has no value on this path, so nothing is written to the buffer after the
			// error.
			return;
		}
		// The length is the count of UTF-16 bytes, not of characters: a text of 3 characters
		// writes 4 + 6 = 10 bytes.
		buffer.storeInt(bytes.length);
		buffer.storeBytes(bytes);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		byte[] bytes = new byte[buffer.loadInt()];
		buffer.loadBytes(bytes);
		try {
			value.setBytes(bytes);
		} catch (IOException e) {
			JavartUtil.throwRuntimeException("EGL0121E",
					JavartUtil.errorMessage(program, "EGL0121E", new Object[] { e }), program);
		}
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * A copy with its own copy of the data.
	 */
	public Object clone() {
		ClobValue theClone = (ClobValue) super.clone();
		theClone.value = (LobData) value.clone();
		return theClone;
	}
}
