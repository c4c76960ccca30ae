/*
 * Holds a fixed-length Unicode text item whose characters live either in a String cached by
 * UnicodeValue or, two bytes per character with the high byte first, in the shared
 * OverlayContainer buffer starting at offset. Each accessor branches on the cache flag, and
 * stopCaching moves a cached leaf into the buffer at maxBufferOffset. In container mode the null
 * status is a 16-bit value kept in the bytes at offset-4 and offset-3. storeInBuffer and
 * loadFromBuffer convert between this layout and a ByteStorage, swapping each byte pair when its
 * byte order is 2 and applying bidi reordering when it asks for it.
 */
package com.ibm.javart;

import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OverlayUnicodeItem extends UnicodeValue implements OverlayValue {
	private static final long serialVersionUID = 70;

	/**
	 * Only leaf items write blanks into the buffer at construction and move their cached text in
	 * stopCaching; non-leaf items only change offset.
	 */
	protected boolean isLeaf;

	// True when the value is held in memory rather than in the container.
	private boolean cache;
	/**
	 * Index of the item's first byte in the container buffer; the null status bytes sit just
	 * before it.
	 */
	protected int offset;
	/**
	 * Offset the item takes in the buffer once caching stops.
	 */
	protected int maxBufferOffset;
	private OverlayContainer container;

	/**
	 * Creates the item and initializes its value to blanks.
	 */
	public OverlayUnicodeItem(String id, OverlayContainer container,
			int nullStatus, int length, boolean sqlFixedLen, boolean isLeaf,
			boolean cache, int offset, int maxBufferOffset, String signature) {
		this(id, container, nullStatus, length, sqlFixedLen, isLeaf, cache,
				offset, maxBufferOffset, signature, true);
	}

	/**
	 * Creates the item; when init is true the value is initialized to blanks.
	 */
	public OverlayUnicodeItem(String id, OverlayContainer container,
			int nullStatus, int length, boolean sqlFixedLen, boolean isLeaf,
			boolean cache, int offset, int maxBufferOffset, String signature,
			boolean init) {
		super(id, nullStatus, length, sqlFixedLen, signature);

		this.container = container;

		this.isLeaf = isLeaf;
		this.cache = cache;
		// Set offset even here -- while this value may not always be
		// referenced when caching, it may be once caching ends and it must
		// be correct.
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;

		if (cache) {
			if (init) {
				// Blanks are built from a 50-space literal, e.g. length 120 gives 50, then 50 in
				// the loop (70 left to 20), then a 20-character substring.
				if (length > 50) {
					StringBuilder buf = new StringBuilder(length);
					buf.append("                                                  ");
					int blanksNeeded = length - 50;
					while (blanksNeeded >= 50) {
						buf.append("                                                  ");
						blanksNeeded -= 50;
					}
					if (blanksNeeded > 0) {
						buf.append("                                                  ".substring(0,
								blanksNeeded));
					}
					value = buf.toString();
				} else {
					value = "                                                  ".substring(0, length);
				}
			} else {
				// Caching and not initializing: fill with NUL characters.
				value = new String(new char[length]);
			}
		} else {
			// Non-leaf items get no blanks here.
			if (isLeaf && init) {
				byte[] buffer = container.buffer();
				byte[] blanks = Constants.FIFTY_UNICODE_BLANK_BYTES;
				// Store bytes, accounting for entire bytes needed -- not
				// the same as length, which is for the Unicode item itself
				int blankBytesNeeded = length * 2;
				int insertAt = offset;
				// The loop uses > 100, so an exact 100 is written by the final copy; e.g. length
				// 120 needs 240 bytes: two 100-byte copies, then 40.
				while (blankBytesNeeded > 100) {
					System.arraycopy(blanks, 0, buffer, insertAt,
							100);
					insertAt += 100;
					blankBytesNeeded -= 100;
				}
				System.arraycopy(blanks, 0, buffer, insertAt, blankBytesNeeded);
			}
		}
	}

	public String getValue() {
		if (cache) {
			// Return superclass value
			return super.getValue();
		} else {
			byte[] buffer = container.buffer();
			char[] chars = new char[length];
			for (int i = 0, j = offset; i < length; i++, j += 2) {
				// High byte first, matching the layout setValue writes.
				chars[i] = (char) (buffer[j] << 8);
				// Remove a sign bit's effect on the conversion to 'char'
				chars[i] |= (buffer[j + 1] & 0xff);
			}
			return new String(chars);
		}
	}

	public void setValue(String newValue) {
		if (!cache) {
			byte[] buffer = container.buffer();
			// Longer input is truncated to length; shorter input is padded with blanks, e.g.
			// length 5 with "ab" writes 4 text bytes, then 6 blank bytes.
			int charsToCopy = Math.min(length, newValue.length());
			int charsCopied = 0;
			int insertAt = offset;
			while (charsCopied < charsToCopy) {
				char c = newValue.charAt(charsCopied);
				buffer[insertAt] = (byte) (c >> 8);
				buffer[insertAt + 1] = (byte) c;
				charsCopied++;
				insertAt += 2;
			}
			if (charsToCopy < length) {
				int blankBytesNeeded = (length - charsCopied) * 2;
				byte[] blanks = Constants.FIFTY_UNICODE_BLANK_BYTES;
				while (blankBytesNeeded > 100) {
					System.arraycopy(blanks, 0, buffer, insertAt, 100);
					insertAt += 100;
					blankBytesNeeded -= 100;
				}
				System.arraycopy(blanks, 0, buffer, insertAt, blankBytesNeeded);
			}
		} else {
			super.setValue(newValue);
		}
	}

	public void setValue(byte[] srcBuf, int srcOffset, int srcLength) {
		if (cache) {
			// A trailing odd byte is ignored; the decoded text then goes through setValue(String),
			// which in cache mode defers to the superclass.
			char[] chars = new char[srcLength / 2];
			for (int i = 0, j = srcOffset; i < chars.length; i++, j += 2) {
				chars[i] = (char) ((srcBuf[j] << 8) | (srcBuf[j + 1] & 0xff));
			}
			String s = new String(chars);
			setValue(s);
		} else {
			// Directly array copy. If the source has more content ignore it;
			// if the destination demands more content, pad with blanks.
			byte[] buffer = container.buffer();

			// E.g. length 10 (20 bytes) with srcLength 14 copies 14 bytes and pads the last 6 with
			// blanks.
			if (length * 2 <= srcLength) {
				System.arraycopy(srcBuf, srcOffset, buffer, offset, length * 2);
			} else {
				System.arraycopy(srcBuf, srcOffset, buffer, offset, srcLength);
				// Fill remaining with blanks
				JavartUtil
						.fillByteBufferWithUnicodeBlankBytes(buffer, offset + srcLength, length * 2 - srcLength);
			}
		}

	}

	// Returns true if the value holds a cache, or false if container-based
	public boolean usesCache() {
		return cache;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void storeInBuffer(ByteStorage buffer) {
		if (cache) {
			super.storeInBuffer(buffer);
		} else {
			// The bidi path reorders the text, then encodes it in the storage's byte order, where
			// 2 means low byte first.
			if (buffer.isBidi()) {
				String text = BidiConversion.toRemoteOrder(getValue(), buffer
						.getEncoding());

				int textLength = text.length();
				int pos = buffer.getPosition();
				// The item always takes exactly length*2 bytes in the storage, and the position
				// ends at last whatever the text length.
				int last = pos + length * 2;
				buffer.ensureCapacity(last);
				byte[] bytes = buffer.getBytes();
				if (buffer.getByteOrder() != 2) {
					for (int i = 0; i < textLength; i++) {
						char c = text.charAt(i);
						bytes[pos++] = (byte) (c >> 8);
						bytes[pos++] = (byte) c;
					}
				} else {
					for (int i = 0; i < textLength; i++) {
						char c = text.charAt(i);
						bytes[pos++] = (byte) c;
						bytes[pos++] = (byte) (c >> 8);
					}
				}

				// Pads with U+0020 written in the same byte order.
				if (textLength < length) {
					if (buffer.getByteOrder() != 2) {
						for (int i = textLength; i < length; i++) {
							bytes[pos++] = 0;
							bytes[pos++] = 0x20;
						}
					} else {
						for (int i = textLength; i < length; i++) {
							bytes[pos++] = 0x20;
							bytes[pos++] = 0;
						}
					}
				}
				buffer.setPosition(last);
			} else {
				byte[] myBuffer = container.buffer();

				// Byte order 2 swaps each pair from the container; otherwise the bytes go out as
				// stored.
				if (buffer.getByteOrder() == 2) {
					int pos = buffer.getPosition();
					int len = length * 2;
					buffer.ensureCapacity(pos + len);
					byte[] bytes = buffer.getBytes();

					for (int i = 0; i < len; i += 2) {
						bytes[pos++] = myBuffer[offset + i + 1];
						bytes[pos++] = myBuffer[offset + i];
					}
					buffer.setPosition(pos);
				} else {
					buffer.storeBytes(myBuffer, offset, length * 2);
				}
			}

		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		if (cache) {
			super.loadFromBuffer(buffer, program);
		} else {
			// Makes sure the full length*2 bytes can be read before either path reads them.
			buffer.ensureAvailable(length * 2);
			if (buffer.isBidi()) {
				char[] chars = new char[length];
				int pos = buffer.getPosition();
				byte[] bytes = buffer.getBytes();
				if (buffer.getByteOrder() != 2) {
					for (int i = 0; i < length; i++) {
						// Remove a sign bit's effect on the 'char' conversion
						chars[i] = (char) (bytes[pos++] << 8 | (bytes[pos++] & 0xff));
					}
				} else {
					for (int i = 0; i < length; i++) {
						// Remove a sign bit's effect on the 'char' conversion
						chars[i] = (char) (bytes[pos++] & 0xff | bytes[pos++] << 8);
					}
				}
				buffer.setPosition(pos);
				String text = BidiConversion.toLocalOrder(new String(chars),
						buffer.getEncoding());
				// Sets the decoded text through setValue, which truncates or pads it to length.
				setValue(text);
			} else {
				byte[] myBuffer = container.buffer();

				if (buffer.getByteOrder() == 2) {
					int pos = buffer.getPosition();
					byte[] bytes = buffer.getBytes();
					for (int i = 0; i < length * 2; i += 2) {
						// Each pair is swapped back into the high-byte-first container layout.
						myBuffer[i + 1 + offset] = bytes[pos++];
						myBuffer[i + offset] = bytes[pos++];
					}
					buffer.setPosition(pos);
				} else {
					buffer.loadBytes(myBuffer, offset, length * 2);
				}
				// if (null indicator) not yet set
				if (getNullStatus() == -1) {
					setNullStatus(0);
				}
			}
		}
	}

	/**
	 * For a leaf, the cached value is written while cache is still true, so storeInBuffer uses the
	 * superclass path; the null status is read before switching because afterwards getNullStatus
	 * would read it from the buffer.
	 */
	public void stopCaching(ByteStorage buffer) {
		if (isLeaf) {
			// re-setup the ByteStorage
			buffer.setPosition(maxBufferOffset);
			storeInBuffer(buffer);
			int nullStatus = getNullStatus();
			offset = maxBufferOffset;
			cache = false;
			value = null;
			// re-make null indicator
			if (nullStatus != -2) {
				byte[] bytes = buffer.getBytes();
				// The status goes into the two bytes before the new offset, the layout
				// getNullStatus reads in container mode.
				bytes[offset - 4] = (byte) (nullStatus >> 8);
				bytes[offset - 3] = (byte) nullStatus;
			}
		} else {
			offset = maxBufferOffset;
		}
	}

	public OverlayContainer getContainer() {
		return container;
	}

	public void setContainer(OverlayContainer container) {
		this.container = container;
	}

	public int getMaxBufferOffset() {
		return maxBufferOffset;
	}

	public int getOffset() {
		// -1 means the item is cached and has no buffer position.
		return cache ? -1 : offset;
	}

	public int referencePassable() {
		return 0;
	}

	public int getNullStatus() {
		// A status of -2 stays in the superclass even in container mode; any other is read as a
		// signed short, e.g. bytes 0xFF,0xFF give -1.
		int nullStatus = super.getNullStatus();
		if (!cache && nullStatus != -2) {
			byte[] buffer = container.buffer();
			return (short) ((buffer[offset - 4] & 0xff) << 8)
					| buffer[offset - 3] & 0xff;
		}
		return nullStatus;
	}

	public void setNullStatus(int newStatus) {
		// A status of -2 goes to the superclass and leaves the buffer bytes untouched.
		if (!cache && newStatus != -2) {
			byte[] buffer = container.buffer();
			buffer[offset - 4] = (byte) (newStatus >> 8);
			buffer[offset - 3] = (byte) newStatus;
		} else {
			super.setNullStatus(newStatus);
		}
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Text is written for cached or leaf items; readObject checks the same conditions in the
		// same order, which works because defaultReadObject has already restored cache and isLeaf.
		if (cache || isLeaf) {
			out.writeObject(getValue());
		}
		// The null status goes into the stream only for container-held leaves whose superclass
		// status is not -2, matching the bytes kept in the buffer.
		if (!cache && super.getNullStatus() != -2) {
			if (isLeaf) {
				out.writeInt(getNullStatus());
			}
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();

		if (cache || isLeaf) {
			setValue((String) in.readObject());
		}

		if (!cache && super.getNullStatus() != -2) {
			if (isLeaf) {
				setNullStatus(in.readInt());
			}
		}
	}

}
