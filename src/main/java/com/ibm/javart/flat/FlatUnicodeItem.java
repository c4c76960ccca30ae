package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayUnicodeItem;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.resources.Program;

/**
 * Unicode items in flat records.
 */
public class FlatUnicodeItem extends OverlayUnicodeItem implements TemporaryValue {
	private static final long serialVersionUID = 70;

	/**
	 * The array that contains data for the Unicode item.  It also contains the leading null bytes, if any.
	 */
	private byte[] buffer;
	
	/**
	 * True if this is marked for SQL nullness
	 */
	private boolean sqlNullable;
	
	/**
	 * Next reusable temporary item.
	 */
	FlatUnicodeItem nextTemp;
	
	/**
	 * Null constructor used to create reusable instances.
	 */
	FlatUnicodeItem() {
		super("", null, -2, 1, false, false, false, 0, 0, "U1;", false);
	}
	
	/**
	 * Better not to create instances of this class.
	 */
	private FlatUnicodeItem(byte buffer[], int offset, int length, String name, String signature, boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
		super(name, container, sqlNullable ? -1 : -2, length, false, isLeaf, false, offset, offset, signature, false);
		this.buffer = buffer;
		this.sqlNullable = sqlNullable;
	}
	
	/**
	 * Returns an instance of FlatUnicodeItem
	 */
	public static FlatUnicodeItem get(
		String name, OverlayContainer container, int length, boolean isLeaf, int offset, String signature, byte[] buffer, boolean sqlNullable, Program program, boolean reuse) {
		// A reused instance comes from the run unit's factory and still holds its previous item's
		// state, so every field below must be reassigned. For a new instance the assignments
		// repeat what the constructor already set.
		FlatUnicodeItem temp = reuse ? program._runUnit().getFlatItemFactory().nextUnicode() : new FlatUnicodeItem(buffer, offset, length, name, signature, isLeaf, container, sqlNullable);
		temp.buffer = buffer;
		temp.sqlNullable = sqlNullable;
		temp.offset = offset;
		temp.maxBufferOffset = offset;
		temp.length = length;
		temp.name = name;
		temp.signature = signature;
		temp.isLeaf = isLeaf;
		temp.setContainer(container);
		return temp;
	}
	
	/**
	 * Copies the instance
	 */	
	public FlatUnicodeItem copy() {
		// The copy shares the same buffer array, so a write through either item is seen by both.
		return new FlatUnicodeItem(buffer, offset, length, name, signature, isLeaf, getContainer(), sqlNullable);
	}
	
	/**
	 * Returns the contents of a UNICODE item as a Java string.
	 */	
	public String getValue() {
		// Length counts characters, and each takes two big-endian bytes starting at offset. For
		// example, bytes 0x00 0x41 give 'A'. The 0xFF mask stops a low byte of 0x80 or more from
		// sign-extending into the high byte.
		char[] chars = new char[length];
		for (int i = 0, j = offset; i < length; i++, j += 2) {
			chars[i] = (char) (buffer[j] << 8);
			chars[i] |= buffer[j+1] & 0xFF;
		}
		return new String(chars);
	}
	
	/**
	 * Sets the Unicode item's value to "value".
	 */
	public void setValue(String value) {

		// A longer string is truncated to the item's length. A shorter one is padded with blanks
		// below.
		int numCharsToCopy = Math.min(this.length, value.length());
			
		// Copy each Unicode character one by one from the String object to the 
		// buffer.  Unicode characters are the data type char in Java.
		int arrPos = this.offset;
		for (int i = 0; i < numCharsToCopy; i++) {
			char ch = value.charAt(i);
			// The cast to byte keeps only the low eight bits of the character.
			buffer[arrPos] = (byte) (ch >> 8);
			buffer[arrPos + 1] = (byte) ch;
			arrPos += 2;
		}
		
		// If we didn't reach the end of the item, i.e. if the String and item
		// are different sizes, add blanks at the end.
		if (numCharsToCopy < this.length) {
			// Bytes to copy to the end of the item.
			int numBytesToCopy = (this.length - numCharsToCopy) * 2;
			
			// Use a constant static array of fifty Unicode blanks as the source of blanks rather
			// than reallocating a source array.
			byte blankData[] = Constants.FIFTY_UNICODE_BLANK_BYTES;
			// The blank array holds fifty characters, which is 100 bytes, so padding is copied in
			// 100-byte chunks. For example, 120 blank characters (240 bytes) take two chunks and
			// then a final 40 bytes.
			while (numBytesToCopy > 100) {
				System.arraycopy(blankData, 0, this.buffer, arrPos, 100);
				arrPos += 100;
				numBytesToCopy -= 100;
			}
			// Here the count is even and at most 100, so it fits the blank array.
			System.arraycopy(blankData, 0, this.buffer, arrPos, numBytesToCopy);
		}
	}
	
	/**
	 * Returns false.
	 */
	public boolean canStoreStringFast() {
		return false;
	}
	
	/**
	 * Does nothing; the item is not cached.
	 */
	public void stopCaching(ByteStorage caller) {
		// Do nothing
	}
	
	/**
	 * Sets a range of a byte array with Unicode blank characters.
	 */
	public static void setEmpty(byte[] buffer, int offset, int length) {
		// Use a constant static array of fifty Unicode blanks as the source of blanks rather
		// than reallocating a source array.
		byte blankData[] = Constants.FIFTY_UNICODE_BLANK_BYTES;
		// Unlike toString, length here counts bytes, not characters. An even value keeps whole
		// characters.
		while (length >= 100) {
			System.arraycopy(blankData, 0, buffer, offset, 100);
			offset += 100;
			length -= 100;
		}
		if (length > 0) {
			System.arraycopy(blankData, 0, buffer, offset, length);
		}		
	}
	
	/**
	 * Returns a part of a byte array as a Java string
	 * @param buffer The byte array
	 * @param offset Where the data begins.
	 * @param length Number of characters in the string.
	 */
	public static String toString(byte[] buffer, int offset, int length) {
		// Length counts characters, so 2 * length bytes are read from offset.
		char[] chars = new char[length];
		for (int i = 0, j = offset; i < length; i++, j += 2) {
			chars[i] = (char) (buffer[j] << 8);
			chars[i] |= buffer[j+1] & 0xFF;
		}
		return new String(chars);		
	}

	/**
	 * Stores a left-justified string value into a byte array.  Pads with Unicode blanks if
	 * the source value is smaller than the space for the value in buffer.
	 * @param sourceBuffer The source array
	 * @param sourceOffset Where the data begins.
	 * @param sourceBytes Number of elements in the source value.
	 * @param targetBuffer The target buffer
	 * @param targetOffset Where the left-justified insertion into the target buffer begins
	 * @param targetBytes The number of elements in the target buffer to be used.
	 */
	public static void setValue(byte[] sourceBuffer, int sourceOffset, int sourceBytes, byte[] targetBuffer, int targetOffset, int targetBytes) {
		// Both counts are in bytes. A source longer than the target is truncated to the target
		// size.
		if (targetBytes <= sourceBytes) {
			// Number of elements in the new value matches the target size or is larger than target size.
			System.arraycopy(sourceBuffer, sourceOffset, targetBuffer, targetOffset, targetBytes);
			
		} else {
			// Number of elements in new value is less than the target size.
			System.arraycopy(sourceBuffer, sourceOffset, targetBuffer, targetOffset, sourceBytes);
			// Padding starts right after the copied bytes and fills the rest of the target.
			setEmpty(targetBuffer, targetOffset + sourceBytes, targetBytes - sourceBytes);
		}
	}
	
	/**
	 * Compares two Unicode values stored as big-endian byte pairs.  The shorter value
	 * is treated as if it were padded with Unicode blanks.
	 * 
	 * @param op1Buffer One data buffer
	 * @param op1Offset The offset of the first element involved in the comparison, in op1Buffer
	 * @param op1Length The number of elements in op1Buffer involved in the comparison
	 * @param op2Buffer Another data buffer
	 * @param op2Offset The offset of the first element involved in the comparison, in op2Buffer
	 * @param op2Length The number of elements in op2Buffer involved in the comparison
	 * 
	 * @return Value that meets the Comparable specification for comparisons.
	 * @throws JavartException Never thrown
	 */
	public static int compare(
		byte[] op1Buffer, int op1Offset, int op1Length, 
		byte[] op2Buffer, int op2Offset, int op2Length) throws JavartException {

		// Lengths are byte counts, and each step covers one two-byte character. Trailing blanks do
		// not affect the result: "A " compares equal to "A".
		if (op1Length > op2Length) {
			// Compare the first n = op2Length bytes
			int endofop2 = op2Offset + op2Length;
			int i1 = op1Offset;

			for (int i2 = op2Offset; i2 < endofop2; i1 += 2, i2 += 2) {
				if (op1Buffer[i1] != op2Buffer[i2]) {
					// The high-order bytes differ, so compare the whole characters.
					return
						((op1Buffer[i1] & 0xFF) << 8 | op1Buffer[i1 + 1] & 0xFF) 
						- ((op2Buffer[i2] & 0xFF) << 8 | op2Buffer[i2 + 1] & 0xFF);
				}
				if (op1Buffer[i1 + 1] != op2Buffer[i2 + 1]) {
					// Compare unsigned values
					return (op1Buffer[i1 + 1] & 0xFF) - (op2Buffer[i2 + 1] & 0xFF);
				}
			}
			
			// Compare the remaining bytes to Unicode blanks
			int endofop1 = op1Offset + op1Length;

			// The longer operand's remaining characters are compared with the Unicode blank
			// 0x0020. For example, "AB" against "A" returns 0x42 - 0x20 = 34.
			for (; i1 < endofop1; i1 += 2){
				if (op1Buffer[i1] != 0) {
					return 1;
				}
				if (op1Buffer[i1 + 1] != 0x20) {
					return (op1Buffer[i1 + 1] & 0xFF) - 0x20;
				}	
			}
			return 0;
			
		} else {
						
			int endofop1 = op1Offset + op1Length;
			int i2 = op2Offset;
			
			for (int i1 = op1Offset; i1 < endofop1; i1 += 2, i2 += 2){
				if (op1Buffer[i1] != op2Buffer[i2]) {
					// The high-order bytes differ, so compare the whole characters.
					return
						((op1Buffer[i1] & 0xFF) << 8 | op1Buffer[i1 + 1] & 0xFF) 
						- ((op2Buffer[i2] & 0xFF) << 8 | op2Buffer[i2 + 1] & 0xFF);
				}
				if (op1Buffer[i1 + 1] != op2Buffer[i2 + 1]) {
					// Compare unsigned values
					return (op1Buffer[i1 + 1] & 0xFF) - (op2Buffer[i2 + 1] & 0xFF);
				}
			}
			
			// Equal lengths that matched so far are equal, so the blank check is skipped.
			if (op1Length != op2Length) {
				// Arrays were equal up to the end of op1, so compare the rest of op2 to blanks.
				int endofop2 = op2Offset + op2Length;

				for (; i2 < endofop2; i2 += 2){
					if (op2Buffer[i2] != 0) {
						// The signs are reversed from the branch above because here op2 is the
						// longer operand.
						return -1;
					}
					if (0x20 != op2Buffer[i2 + 1]) {
						return 0x20 - (op2Buffer[i2 + 1] & 0xFF);
					}	
				}
			}
			return 0;
		}
	}
	
	
	/**
	 * Returns the null status value.
	 */
	public int getNullStatus() {
		// The null status is kept in the two big-endian bytes at offset - 4 and offset - 3. The
		// short cast sign-extends, so bytes 0xFF 0xFF read back as -1.
		if (sqlNullable) {
			// Get the null status from the bytes preceding the data.
			return 
				((short) ((buffer[offset - 4] & 0xFF) << 8)) | (buffer[offset - 3] & 0xFF);
			
		} else {
			// Items that are not nullable always report -2, which matches the value the
			// constructor passes for them.
			return -2;
		}
	}
	
	/**
	 * Sets the null status value.
	 */
	public void setNullStatus(int newStatus) {
		// On items that are not nullable the call is ignored.
		if (sqlNullable) {
			// Set the null status.
			buffer[offset - 4] = (byte) (newStatus>>8);
			// Only the low 16 bits of newStatus are stored.
			buffer[offset - 3] = (byte) newStatus;
		}
	}
}
