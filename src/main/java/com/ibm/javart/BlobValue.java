package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;

/**
 * A BLOB: binary data of any length, kept by its {@link LobData}. In a buffer it is a 4-byte
 * length followed by the bytes.
 */
public abstract class BlobValue extends Value {
	private static final long serialVersionUID = 70L;

	protected LobData value = new LobData(false);

	public BlobValue(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}

	public LobData getValue() {
		return value;
	}

	public byte getEglType() {
		return 26;
	}

	public int getValueType() {
		return 20;
	}

	/**
	 * The bytes as hexadecimal digits.
	 */
	public String toConcatString(Program program) throws JavartException {
		byte[] bytes = bytes(program);
		StringBuilder text = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift drops the sign extension, so byte -1 (0xFF) gives "FF",
			// high digit first.
			text.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xF, 16)));
			text.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xF, 16)));
		}
		return text.toString();
	}

	private byte[] bytes(Program program) throws JavartException {
		try {
			return value.getBytes();
		} catch (IOException e) {
			JavartUtil.throwRuntimeException("EGL0121E",
					JavartUtil.errorMessage(program, "EGL0121E", new Object[] { e }), program);
			return new byte[0];
		}
	}

	/**
	 * 0: the size depends on the content.
	 */
	public int sizeInBytes() {
		return 0;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		byte[] bytes = bytes(null);
		// The length goes first so loadFromBuffer can size its array; 3 bytes take 7 in the
		// buffer.
		buffer.storeInt(bytes.length);
		buffer.storeBytes(bytes);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// A negative length read here makes the array allocation throw NegativeArraySizeException.
		byte[] bytes = new byte[buffer.loadInt()];
		buffer.loadBytes(bytes);
		try {
			value.setBytes(bytes);
		} catch (IOException e) {
			JavartUtil.throwRuntimeException("EGL0121E",
					JavartUtil.errorMessage(program, "EGL0121E", new Object[] { e }), program);
		}
		// As in the other loads, a null status of -1 becomes 0 and other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * A copy with its own copy of the data.
	 */
	public Object clone() {
		BlobValue theClone = (BlobValue) super.clone();
		theClone.value = (LobData) value.clone();
		return theClone;
	}
}
