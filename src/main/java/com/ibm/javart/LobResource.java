package com.ibm.javart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Arrays;

/**
 * Where the content of a BLOB or CLOB lives: bytes (BLOB) or characters (CLOB) held in memory,
 * optionally attached to a file that holds the same content (the characters of a CLOB as text in
 * the platform's default encoding). Every change is written to the attached file. A resource has
 * a current position (seek) at which writers start.
 */
public class LobResource implements Serializable {
	private static final long serialVersionUID = 70L;

	private final boolean characters;

	// the content: bytes of a BLOB, or the chars of a CLOB two bytes each (high byte first)
	private byte[] data = new byte[0];
	// content length in bytes
	private int size;
	// position in units (bytes or characters) where writing starts
	private long position;

	private File file;
	/**
	 * True only for a file made by attachToTempFile. release deletes only such a file and leaves a
	 * named one on disk.
	 */
	private boolean temporary;

	/**
	 * An empty resource in memory, for characters (a CLOB) or bytes (a BLOB).
	 */
	public LobResource(boolean characters) {
		this.characters = characters;
	}

	/**
	 * True for the characters of a CLOB, false for the bytes of a BLOB.
	 */
	public boolean isCharacters() {
		return characters;
	}

	private int unitSize() {
		return characters ? 2 : 1;
	}

	/**
	 * The path of the attached file, or "memory".
	 */
	public String getName() {
		return file != null ? file.getPath() : "memory";
	}

	/**
	 * The length in units: bytes of a BLOB, characters of a CLOB.
	 */
	public long getLength() {
		// size is in bytes, so a CLOB of 10 bytes has length 5.
		return size / unitSize();
	}

	/**
	 * Cuts the content to length units, or pads it with zeros up to length.
	 */
	public void setLength(long length) throws IOException {
		// A CLOB of 3 characters takes 6 bytes.
		int newSize = (int) (length * unitSize());
		ensure(newSize);
		if (newSize < size) {
			// Cut-off bytes are zeroed so that growing later pads with zeros and does not bring
			// back old content.
			Arrays.fill(data, newSize, size, (byte) 0);
		}
		size = newSize;
		// The position is kept within the new length, so writers start at the end at most.
		if (position > length) {
			position = length;
		}
		save();
	}

	/**
	 * Empties the content and moves the position to 0.
	 */
	public void truncateAll() throws IOException {
		setLength(0);
		position = 0;
	}

	/**
	 * Sets the position (in units from 0) where the next writer starts.
	 */
	public void seek(long position) {
		this.position = position;
	}

	private void ensure(int capacity) {
		if (capacity > data.length) {
			// Capacity at least doubles, so many small writes copy the array only a few times.
			// Growing an 8-byte array to hold 9 gives 16.
			data = Arrays.copyOf(data, Math.max(capacity, data.length * 2));
		}
	}

	// ------------------------------------------------------------------------------------------
	// content
	// ------------------------------------------------------------------------------------------

	/**
	 * The bytes of a BLOB (for a CLOB its UTF-16 bytes).
	 */
	public byte[] getBytes() {
		// Trimmed to size, so spare capacity is never returned.
		return Arrays.copyOf(data, size);
	}

	/**
	 * Replaces the content by the given bytes.
	 */
	public void setBytes(byte[] bytes) throws IOException {
		// Cloned, so later changes to the caller's array do not touch the content.
		data = bytes.clone();
		size = bytes.length;
		position = 0;
		save();
	}

	/**
	 * The characters of a CLOB.
	 */
	public String getString() {
		// Read as pairs, high byte first. An odd last byte is ignored.
		char[] chars = new char[size / 2];
		for (int i = 0; i < chars.length; i++) {
			// The high byte's sign extension is lost in the char cast. The low byte is masked so
			// that its sign does not set the high bits.
			chars[i] = (char) ((data[2 * i] << 8) | (data[2 * i + 1] & 0xFF));
		}
		return new String(chars);
	}

	/**
	 * Replaces the content of a CLOB by the characters of text.
	 */
	public void setString(String text) throws IOException {
		size = 0;
		position = 0;
		writeChars(text.toCharArray(), 0, text.length());
		save();
	}

	private void writeBytes(byte[] bytes, int offset, int length) {
		int start = (int) position;
		ensure(start + length);
		System.arraycopy(bytes, offset, data, start, length);
		if (start + length > size) {
			size = start + length;
		}
		position += length;
	}

	private void writeChars(char[] chars, int offset, int length) {
		// The position counts characters, so position 3 starts at byte 6.
		int start = (int) position * 2;
		ensure(start + length * 2);
		for (int i = 0; i < length; i++) {
			char c = chars[offset + i];
			// High byte first, the order getString and the reader expect.
			data[start + 2 * i] = (byte) (c >> 8);
			data[start + 2 * i + 1] = (byte) c;
		}
		if (start + length * 2 > size) {
			size = start + length * 2;
		}
		position += length;
	}

	/**
	 * Reads the bytes from offset on.
	 */
	public InputStream getInputStream(final long offset) {
		return new InputStream() {
			// next is fixed when the stream is made, but size and data are read on each call, so
			// later writes are seen.
			private int next = (int) offset;

			public int read() {
				// The mask gives 0 to 255, so a byte of -1 is not taken for the end of the stream.
				return next < size ? data[next++] & 0xFF : -1;
			}

			public int read(byte[] b, int off, int len) {
				// A request for 0 bytes returns 0 even at the end, as InputStream requires.
				if (len == 0) {
					return 0;
				}
				if (next >= size) {
					return -1;
				}
				int count = Math.min(len, size - next);
				System.arraycopy(data, next, b, off, count);
				next += count;
				return count;
			}
		};
	}

	/**
	 * Reads the characters from offset (in characters) on.
	 */
	public Reader getReader(final long offset) {
		return new Reader() {
			// The offset counts characters, so 4 characters start at byte 8.
			private int next = (int) offset * 2;

			public int read(char[] cbuf, int off, int len) {
				if (len == 0) {
					return 0;
				}
				if (next >= size) {
					return -1;
				}
				// Only whole characters are read, two bytes each.
				int count = Math.min(len, (size - next) / 2);
				for (int i = 0; i < count; i++) {
					cbuf[off + i] = (char) ((data[next] << 8) | (data[next + 1] & 0xFF));
					next += 2;
				}
				return count;
			}

			public void close() {
			}
		};
	}

	/**
	 * Writes bytes at the position; closing (or flushing) it writes the attached file.
	 */
	public OutputStream getOutputStream() {
		return new OutputStream() {
			public void write(int b) {
				// Only the low 8 bits of b are written.
				writeBytes(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				writeBytes(b, off, len);
			}

			public void flush() throws IOException {
				// Each flush rewrites the whole attached file.
				save();
			}

			public void close() throws IOException {
				save();
			}
		};
	}

	/**
	 * Writes characters at the position; closing (or flushing) it writes the attached file.
	 */
	public Writer getWriter() {
		return new Writer() {
			public void write(char[] cbuf, int off, int len) {
				writeChars(cbuf, off, len);
			}

			public void flush() throws IOException {
				save();
			}

			public void close() throws IOException {
				save();
			}
		};
	}

	// ------------------------------------------------------------------------------------------
	// files
	// ------------------------------------------------------------------------------------------

	/**
	 * Attaches the resource to the file: its content becomes that of the file (empty when the file
	 * does not exist yet, which is then made).
	 */
	public void attachToFile(String fileName) throws IOException {
		// A previous temporary file is deleted first. A named file is left as it is.
		release();
		file = new File(fileName);
		temporary = false;
		// The memory content is dropped, so the file's content replaces it rather than being added
		// to it.
		size = 0;
		position = 0;
		if (file.exists()) {
			if (characters) {
				// The platform's default encoding, the same one save writes with.
				Reader in = new InputStreamReader(new FileInputStream(file));
				try {
					char[] buf = new char[8192];
					int n;
					while ((n = in.read(buf, 0, buf.length)) != -1) {
						writeChars(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf, 0, buf.length)) != -1) {
						writeBytes(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			// Reading moved the position to the end. Writers start at 0 again.
			position = 0;
		} else {
			// A missing file is made, empty, since size is 0.
			save();
		}
	}

	/**
	 * Attaches the resource to a new temporary file, which keeps the present content and is
	 * deleted when the resource is freed or the Java machine ends.
	 */
	public void attachToTempFile() throws IOException {
		// The file is made before anything changes, so a failure leaves the old attachment in
		// place.
		File temp = File.createTempFile("egllob", characters ? ".txt" : ".bin");
		temp.deleteOnExit();
		File old = file;
		boolean oldTemporary = temporary;
		file = temp;
		temporary = true;
		// The content comes from memory, so it reaches the new file even when the old one is
		// deleted next.
		save();
		if (old != null && oldTemporary) {
			old.delete();
		}
	}

	/**
	 * Frees the resource: the content is emptied and the link to the file dropped (a temporary
	 * file is deleted).
	 */
	public void free() {
		release();
		// A new empty array also drops the capacity.
		data = new byte[0];
		size = 0;
		position = 0;
	}

	private void release() {
		if (file != null && temporary) {
			file.delete();
		}
		file = null;
		temporary = false;
	}

	// writes the content to the attached file, if any
	private void save() throws IOException {
		if (file == null) {
			return;
		}
		if (characters) {
			// The whole content is written from the start on every save, replacing what the file
			// held.
			Writer out = new OutputStreamWriter(new FileOutputStream(file));
			try {
				out.write(getString());
			} finally {
				out.close();
			}
		} else {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data, 0, size);
			} finally {
				out.close();
			}
		}
	}
}
