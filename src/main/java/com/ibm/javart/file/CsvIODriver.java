package com.ibm.javart.file;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.debug.IRuntimeProgram;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * A file of comma-separated values: each record is one line, its fields in order, separated by
 * the delimiter (resource association property "delimiter", by default a comma). A field that
 * holds the delimiter, the text qualifier (property "textQualifier", by default a double quote) or
 * a line break is written between text qualifiers, a qualifier inside it doubled. Char fields are
 * written without their trailing blanks. The text is in the local code page. As for sequential
 * files, writing appends to the file unless the property "replace" is 1.
 */
public class CsvIODriver extends FileIODriver {

	private static final int CLOSED = 0;
	private static final int OPEN_READ = 1;
	private static final int OPEN_WRITE = 2;

	private int fileState = CLOSED;
	private BufferedReader reader;
	private BufferedWriter writer;

	private final char delimiter;
	private final char qualifier;
	private final boolean replace;

	public CsvIODriver(String resourceName, Properties resourceAssociations) {
		super(resourceName, resourceAssociations);
		String text = resourceAssociations.getProperty("delimiter");
		// Only the first character of the property counts; an empty value falls back to the
		// default.
		delimiter = text != null && text.length() > 0 ? text.charAt(0) : ',';
		text = resourceAssociations.getProperty("textQualifier");
		qualifier = text != null && text.length() > 0 ? text.charAt(0) : '"';
		replace = resourceAssociations.getProperty(SequentialIODriver.REPLACE_OPTION, SequentialIODriver.DEFAULT_REPLACE)
				.trim().equals("1");
	}

	// the error code of a file that is missing or at its end, by the program's system code setting
	private static String errorCode(Program program, String withoutSysCodes) {
		// Only a runtime program with system codes off gets the given code; every other program
		// gets "00000001".
		return program instanceof IRuntimeProgram && !((IRuntimeProgram) program)._getSysCodes() ? withoutSysCodes
				: "00000001";
	}

	private static void trace(Program program, String text) {
		Trace trace = program._runUnit().getTrace();
		if (trace.traceIsOn(Trace.FILE_TRACE)) {
			trace.put(text);
		}
	}

	public void openRead(Program program, FileIoObject rec) {
		trace(program, " --> openRead() ");
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(physicalResourceName),
					DebugSupport.codepage));
			fileState = OPEN_READ;
			setStatus(rec, program, 0, "00000000");
			trace(program, " <-- openRead() ");
		} catch (IOException e) {
			setStatus(rec, program, 13312, errorCode(program, "00000251"));
		}
	}

	public void openWrite(Program program, FileIoObject rec) {
		trace(program, " --> openWrite() ");
		try {
			// The second argument is append, so the file is truncated only when replace is set.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(physicalResourceName, !replace),
					DebugSupport.codepage));
			fileState = OPEN_WRITE;
			setStatus(rec, program, 0, "00000000");
			trace(program, " <-- openWrite() ");
		} catch (FileNotFoundException e) {
			// A file that cannot be opened gets status 13312; other I/O failures get 12288.
			setStatus(rec, program, 13312, errorCode(program, "00000251"));
		} catch (IOException e) {
			setStatus(rec, program, 12288, "00000001");
		}
	}

	public void close() throws IOException {
		try {
			if (fileState == OPEN_READ) {
				reader.close();
			} else if (fileState == OPEN_WRITE) {
				writer.close();
			}
		} finally {
			// The reset runs even if close throws, so the driver is always left closed and can be
			// opened again.
			reader = null;
			writer = null;
			fileState = CLOSED;
		}
	}

	public void close(int option) throws IOException {
		close();
	}

	public void close(Program program, FileIoObject rec) throws IOException {
		trace(program, " --> close() ");
		try {
			close();
			setStatus(rec, program, 0, "00000000");
			trace(program, " <-- close() ");
		} catch (IOException e) {
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
	}

	/**
	 * Reads the next line into the record's fields, in order; fields past the line's values keep
	 * their values, and an empty value sets a nullable field null (as write writes a null field).
	 * Returns the number of characters of the line, 0 at the end of the file.
	 */
	public int readNext(Program program, FileIoObject rec, int readLength) throws IOException, JavartException {
		trace(program, " --> readNext() ");
		String line;
		try {
			line = readRecord();
		} catch (IOException e) {
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
		if (line == null) {
			// The end of the file is a status, not an exception, and the record is left as it was.
			setStatus(rec, program, 4097, errorCode(program, "00000102"));
			trace(program, " <-+ readNext() ");
			return 0;
		}
		List<String> values = split(line);
		int i = 0;
		// The loop stops at the shorter of the fields and the values; extra values are ignored.
		for (Iterator<Storage> it = rec.contents(); it.hasNext() && i < values.size(); i++) {
			Storage field = it.next();
			String text = values.get(i);
			// An empty value, quoted or not, becomes null, except in fields with null status -2,
			// which get the empty text.
			boolean isNull = text.length() == 0 && field instanceof Value && ((Value) field).getNullStatus() != -2;
			Assign.run(program, field, isNull ? Null.NULL : text);
		}
		setStatus(rec, program, 0, "00000000");
		trace(program, " <-- readNext() ");
		// The length counts the joined line breaks of a multi-line record.
		return line.length();
	}

	/**
	 * Writes the record's fields as one line; returns the number of characters written.
	 */
	public int write(Program program, FileIoObject rec, int writeLength) throws IOException, JavartException {
		trace(program, " --> write() ");
		StringBuilder line = new StringBuilder();
		boolean first = true;
		for (Iterator<Storage> it = rec.contents(); it.hasNext();) {
			Storage field = it.next();
			if (!first) {
				line.append(delimiter);
			}
			// This must come before the null check, so a skipped null field still gets its
			// delimiter and later fields keep their places.
			first = false;
			if (field instanceof Value) {
				Value value = (Value) field;
				// A field with null status -1 is written as an empty value.
				if (value.getNullStatus() == -1) {
					continue;
				}
				String text = ConvertToString.run(program, value);
				int type = value.getValueType();
				// Only trailing blanks are cut; leading blanks stay.
				if (type >= 2 && type <= 5) {
					int end = text.length();
					while (end > 0 && text.charAt(end - 1) == ' ') {
						end--;
					}
					text = text.substring(0, end);
				}
				appendField(line, text);
			}
		}
		try {
			writer.write(line.toString());
			writer.newLine();
			setStatus(rec, program, 0, "00000000");
			trace(program, " <-- write() ");
			// The length does not include the line separator.
			return line.length();
		} catch (IOException e) {
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
	}

	private void appendField(StringBuilder line, String text) {
		// Leading or trailing blanks alone do not make a field quoted.
		boolean quote = text.indexOf(delimiter) >= 0 || text.indexOf(qualifier) >= 0 || text.indexOf('\n') >= 0
				|| text.indexOf('\r') >= 0;
		if (!quote) {
			line.append(text);
			return;
		}
		line.append(qualifier);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == qualifier) {
				line.append(qualifier);
			}
			line.append(c);
		}
		line.append(qualifier);
	}

	/**
	 * Reads one record: a line, or several when a qualified value holds line breaks.
	 */
	private String readRecord() throws IOException {
		String line = reader.readLine();
		if (line == null) {
			return null;
		}
		StringBuilder record = new StringBuilder(line);
		// A doubled qualifier flips the state twice, so "a""b" counts as closed. A file ending
		// inside a quote returns what was read.
		while (openQualifier(record)) {
			String more = reader.readLine();
			if (more == null) {
				break;
			}
			// Joined lines are always rejoined with '\n', whatever separator the file had.
			record.append('\n').append(more);
		}
		return record.toString();
	}

	// true if the text ends inside a qualified value
	private boolean openQualifier(CharSequence text) {
		boolean inside = false;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == qualifier) {
				inside = !inside;
			}
		}
		return inside;
	}

	/**
	 * The values of a record: qualified values lose their qualifiers and doubled qualifiers.
	 */
	private List<String> split(String record) {
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean inside = false;
		for (int i = 0; i < record.length(); i++) {
			char c = record.charAt(i);
			if (inside) {
				if (c == qualifier) {
					if (i + 1 < record.length() && record.charAt(i + 1) == qualifier) {
						value.append(qualifier);
						i++;
					} else {
						inside = false;
					}
				} else {
					value.append(c);
				}
			} else if (c == qualifier) {
				inside = true;
			} else if (c == delimiter) {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		// The last value is always added, so "a,b," gives three values and an empty line gives one
		// empty value.
		values.add(value.toString());
		return values;
	}
}
