package egl.io.sql;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Reads and writes the delimited text of SQLLib.loadTable and SQLLib.unloadTable, one row a
 * line, one field after another:
 * <ul>
 * <li>every field ends with the delimiter, the line with a line end after the last delimiter;
 * <li>an empty field is a null value, an empty string is written as one blank;
 * <li>a backslash makes the next character (delimiter, backslash, line end) part of the field;
 * <li>binary values are written in hex digits, two a byte;
 * <li>large values (streams) go in a file of their own in the directory of the table file; the
 * field holds "offset,length,file name", offset and length in hex, counted in bytes for binary and
 * in characters (UTF-8 in the file) for text.
 * </ul>
 * Reading takes characters from the reader one at a time and stops before a line end, so the
 * caller can test for the end of the file between rows with mark and reset.
 */
public class StreamStringTokenizer {

	private static final char ESCAPE = '\\';

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private static final String LOB_CHARSET = "UTF-8";

	private final BufferedReader in;

	private final BufferedWriter out;

	/** The directory of the table file, with a separator at the end; "" for the current one. */
	private final String pathname;

	private final char delimiter;

	/**
	 * @param in the table file to read, or null when writing
	 * @param out the table file to write, or null when reading
	 * @param pathname the directory of the table file ending with a separator, or ""
	 * @param delimiter the field delimiter
	 */
	public StreamStringTokenizer(BufferedReader in, BufferedWriter out, String pathname, char delimiter) {
		this.in = in;
		this.out = out;
		this.pathname = pathname;
		this.delimiter = delimiter;
	}

	// --------------------------------------------------------------- reading

	/**
	 * Reads the next field: its text, or null for an empty field (and at the end of the line).
	 */
	public String nextString() throws IOException {
		StringBuilder field = new StringBuilder();
		while (true) {
			// Marking before each read lets a line end be pushed back, so that nextLine, not this
			// method, consumes it; one character of read-ahead is enough.
			in.mark(1);
			int c = in.read();
			if (c == -1) {
				break;
			}
			if (c == '\n' || c == '\r') {
				// The line end is left for nextLine.
				in.reset();
				break;
			}
			if (c == delimiter) {
				break;
			}
			// A backslash as the last character of the file is dropped and ends the field.
			if (c == ESCAPE) {
				int escaped = in.read();
				if (escaped == -1) {
					break;
				}
				field.append((char) escaped);
			}
			else {
				field.append((char) c);
			}
		}
		// An empty string is written as one blank, so it reads back as " " and only a truly empty
		// field gives null.
		return field.length() == 0 ? null : field.toString();
	}

	/**
	 * Reads the next field as hex digits: its bytes, or null for an empty field.
	 */
	public byte[] nextBytes() throws IOException {
		String hex = nextString();
		if (hex == null) {
			return null;
		}
		// Trimming lets a padded field or a lone blank through; an odd count of digits is
		// rejected.
		hex = hex.trim();
		if (hex.length() % 2 != 0) {
			throw new IOException("Odd number of hex digits in a binary field: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IOException("Not a hex digit in a binary field: " + hex);
			}
			// For example, "ff" gives 15 << 4 | 15 = 255, stored as the byte -1.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	/**
	 * Reads the next field as a reference to text in a file: { Reader, Integer length in
	 * characters }, or null for an empty field. The caller closes the reader.
	 */
	public Object[] nextReader() throws IOException {
		LobReference ref = nextLobReference();
		if (ref == null) {
			return null;
		}
		// The offset counts characters, so it is skipped on the decoded reader, not on the bytes
		// of the file.
		Reader reader = new InputStreamReader(new FileInputStream(ref.file), LOB_CHARSET);
		long skipped = 0;
		// skip may skip fewer characters than asked, so this loops until the offset is reached; it
		// stops early if skip makes no progress, as at the end of the file.
		while (skipped < ref.offset) {
			long n = reader.skip(ref.offset - skipped);
			if (n <= 0) {
				break;
			}
			skipped += n;
		}
		return new Object[] { reader, Integer.valueOf((int) ref.length) };
	}

	/**
	 * Reads the next field as a reference to bytes in a file: { InputStream, Integer length in
	 * bytes }, or null for an empty field. The caller closes the stream.
	 */
	public Object[] nextInputStream() throws IOException {
		LobReference ref = nextLobReference();
		if (ref == null) {
			return null;
		}
		InputStream stream = new FileInputStream(ref.file);
		long skipped = 0;
		while (skipped < ref.offset) {
			long n = stream.skip(ref.offset - skipped);
			if (n <= 0) {
				break;
			}
			skipped += n;
		}
		return new Object[] { stream, Integer.valueOf((int) ref.length) };
	}

	/**
	 * Skips what is left of the current line and its line end.
	 */
	public void nextLine() throws IOException {
		int c;
		// Reading through '\n' also consumes a '\r' before it; the end of the file also ends the
		// line.
		do {
			c = in.read();
		} while (c != -1 && c != '\n');
	}

	private LobReference nextLobReference() throws IOException {
		String field = nextString();
		if (field == null) {
			return null;
		}
		int comma1 = field.indexOf(',');
		int comma2 = comma1 < 0 ? -1 : field.indexOf(',', comma1 + 1);
		if (comma2 < 0) {
			throw new IOException("Not a reference to a large object file: " + field);
		}
		try {
			LobReference ref = new LobReference();
			// For example, "0,1a,unl123.lob" gives offset 0, length 26, and the file unl123.lob in
			// the table directory.
			ref.offset = Long.parseLong(field.substring(0, comma1).trim(), 16);
			ref.length = Long.parseLong(field.substring(comma1 + 1, comma2).trim(), 16);
			String name = field.substring(comma2 + 1).trim();
			File file = new File(name);
			// A relative name is taken from the table directory; pathname already ends with a
			// separator, so plain joining is enough.
			ref.file = file.isAbsolute() ? file : new File(pathname + name);
			return ref;
		}
		catch (NumberFormatException e) {
			throw new IOException("Not a reference to a large object file: " + field);
		}
	}

	private static class LobReference {
		long offset;
		long length;
		File file;
	}

	// --------------------------------------------------------------- writing

	/**
	 * Writes a field of text; null writes an empty field.
	 */
	public void nextString(String value) throws IOException {
		if (value != null) {
			if (value.length() == 0) {
				// The blank keeps an empty string from being read back as null.
				out.write(' ');
			}
			else {
				for (int i = 0; i < value.length(); i++) {
					char c = value.charAt(i);
					// Escaping line ends keeps each row on one line; escaping the backslash keeps
					// escapes unambiguous.
					if (c == delimiter || c == ESCAPE || c == '\n' || c == '\r') {
						out.write(ESCAPE);
					}
					out.write(c);
				}
			}
		}
		out.write(delimiter);
	}

	/**
	 * Writes a field of bytes in hex digits; null writes an empty field.
	 */
	public void nextBytes(byte[] value) throws IOException {
		if (value != null) {
			char[] hex = new char[value.length * 2];
			for (int i = 0; i < value.length; i++) {
				// The mask is needed because >> keeps the sign: for the byte -1, (-1 >> 4) & 0x0f
				// = 15, giving "ff".
				hex[2 * i] = HEX_DIGITS[(value[i] >> 4) & 0x0f];
				hex[2 * i + 1] = HEX_DIGITS[value[i] & 0x0f];
			}
			out.write(hex);
		}
		out.write(delimiter);
	}

	/**
	 * Copies the text of the reader to a new file beside the table file and writes a field that
	 * refers to it; null writes an empty field.
	 */
	public void nextReader(Reader value) throws IOException {
		if (value != null) {
			File file = newLobFile();
			long length = 0;
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), LOB_CHARSET);
			try {
				char[] buffer = new char[8192];
				int n;
				while ((n = value.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
					// The length counts characters, matching how nextReader reads it.
					length += n;
				}
			}
			finally {
				// Both are closed even when copying fails; the given reader is closed here.
				writer.close();
				value.close();
			}
			writeLobReference(length, file);
		}
		out.write(delimiter);
	}

	/**
	 * Copies the bytes of the stream to a new file beside the table file and writes a field that
	 * refers to it; null writes an empty field.
	 */
	public void nextInputStream(InputStream value) throws IOException {
		if (value != null) {
			File file = newLobFile();
			long length = 0;
			OutputStream stream = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = value.read(buffer)) != -1) {
					stream.write(buffer, 0, n);
					length += n;
				}
			}
			finally {
				stream.close();
				value.close();
			}
			writeLobReference(length, file);
		}
		out.write(delimiter);
	}

	/**
	 * Ends the row: every field has already written its delimiter, so only the line end follows.
	 */
	public void nextLine(String delimiter) throws IOException {
		out.newLine();
	}

	private File newLobFile() throws IOException {
		// A missing directory would not be accepted, so "" becomes the current one.
		File dir = new File(pathname.length() == 0 ? "." : pathname);
		// Each large value gets its own file with a unique name, which is why the written offset
		// is always 0.
		return File.createTempFile("unl", ".lob", dir);
	}

	private void writeLobReference(long length, File file) throws IOException {
		out.write("0," + Long.toHexString(length) + "," + file.getName());
	}
}
