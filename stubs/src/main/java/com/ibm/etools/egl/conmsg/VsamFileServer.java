// Stand-in for the VSAM file server that the message back ends of com.ibm.etools.egl.conmsg talk
// to (a z/OS or CICS VSAM server, or an IBM i file server). No such server can be reached from
// here: this one keeps, for each host, its VSAM data sets in memory for the life of the JVM and
// answers the <item=value> requests of com.ibm.javart.file.VsamZOSServer the way the server does.
package com.ibm.etools.egl.conmsg;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class VsamFileServer {

	// return codes and code points of the replies
	private static final int RC_ERROR = 8;
	private static final int RECORD_NOT_FOUND = 4645;
	private static final int DUPLICATE_KEY = 4617;
	private static final int DUPLICATE_RECORD_NUMBER = 4618;
	private static final int END_OF_FILE = 4619;
	private static final int FILE_NOT_FOUND = 4622;
	private static final int FILE_TYPE_MISMATCH = 4657;
	private static final int IO_ERROR = 4626;

	// organizations (eglfileorg)
	private static final int INDEXED = 0;
	private static final int RELATIVE = 2;

	// relational operators of vsamsetkey (the other one, 5189, is "at or after")
	private static final int KEY_EQUAL = 5191;
	private static final int KEY_AT_OR_BEFORE = 5195;

	/** A data set: its organization and its records. */
	private static class DataSet {
		final int organization;
		final int keyOffset;
		final int keyLength;
		/** serial records in the order written */
		final List<byte[]> serial = new ArrayList<byte[]>();
		/** indexed records by key */
		final TreeMap<String, byte[]> indexed = new TreeMap<String, byte[]>();
		/** relative records by record number */
		final TreeMap<Long, byte[]> relative = new TreeMap<Long, byte[]>();

		DataSet(int organization, int keyOffset, int keyLength) {
			this.organization = organization;
			this.keyOffset = keyOffset;
			this.keyLength = keyLength;
		}

		String keyOf(byte[] record) {
			return key(record, keyOffset, keyLength);
		}
	}

	/** The data sets of each host, by file name. */
	private static final Map<String, Map<String, DataSet>> hosts = new HashMap<String, Map<String, DataSet>>();

	/** A key as text of its bytes, so that keys sort as unsigned bytes do. */
	static String key(byte[] bytes, int offset, int length) {
		char[] chars = new char[Math.max(0, Math.min(length, bytes.length - offset))];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (bytes[offset + i] & 0xFF);
		}
		return new String(chars);
	}

	private final Map<String, DataSet> dataSets;

	// the open data set and the position in it
	private DataSet file;
	private int serialPosition = -1;
	private String keyPosition;
	private Long numberPosition;
	/** the record last read, which replace and delete act on */
	private Object current;

	VsamFileServer(String host) {
		String name = host == null ? "" : host.trim().toLowerCase();
		synchronized (hosts) {
			Map<String, DataSet> sets = hosts.get(name);
			if (sets == null) {
				sets = new HashMap<String, DataSet>();
				hosts.put(name, sets);
			}
			dataSets = sets;
		}
	}

	/**
	 * Answers a request: its items, and the record bytes that follow them.
	 */
	byte[] answer(Map<String, String> items, byte[] record) {
		String request = items.get("EGLMsg");
		if (request == null) {
			return error(IO_ERROR, "No request");
		}
		synchronized (dataSets) {
			if (request.equals("open") || request.equals("opencics") || request.equals("open400")) {
				return open(items);
			}
			if (request.equals("close") || request.equals("closetemp")) {
				file = null;
				current = null;
				return ok(null, null);
			}
			if (file == null) {
				return error(IO_ERROR, "No file is open");
			}
			if (request.equals("vsaminsertreceof")) {
				return insertSerial(record);
			}
			if (request.equals("vsaminsertreckey")) {
				return insertKeyed(record);
			}
			if (request.equals("vsaminsertrecnum")) {
				return insertRelative(record, longNumber(items.get("recnumber")));
			}
			if (request.equals("vsammodifyrec")) {
				return modify(record);
			}
			if (request.equals("delete")) {
				return delete();
			}
			if (request.equals("vsamsetkey")) {
				return setKey(items, record);
			}
			if (request.equals("vsamsetkeynext") || request.equals("vsamsetkeyprevious")) {
				return stepKeyed(request.equals("vsamsetkeynext"));
			}
			if (request.equals("vsamsetnextrec") || request.equals("vsamsetnextrecrrds")) {
				return next();
			}
			if (request.equals("vsamsetrecnum")) {
				return readRelative(longNumber(items.get("recnumber")));
			}
			return error(IO_ERROR, "Unknown request " + request);
		}
	}

	private byte[] open(Map<String, String> items) {
		// the file information comes with the open request
		int fileOrg = number(items.get("eglfileorg"));
		int keyOffset = number(items.get("eglkeyoffset"));
		int keyLength = number(items.get("eglkeylength"));
		String fileName = items.get("fileName");
		String options = items.get("options");
		fileName = fileName == null ? "" : fileName.trim();
		DataSet set = dataSets.get(fileName);
		if (set == null) {
			if (options != null && options.startsWith("rb") && !options.startsWith("rb+")) {
				return error(FILE_NOT_FOUND, "File " + fileName + " not found");
			}
			set = new DataSet(fileOrg, keyOffset, keyLength);
			dataSets.put(fileName, set);
		} else if (set.organization != fileOrg) {
			return error(FILE_TYPE_MISMATCH, "File " + fileName + " has another organization");
		}
		file = set;
		serialPosition = -1;
		keyPosition = null;
		numberPosition = null;
		current = null;
		return ok(null, null);
	}

	private byte[] insertSerial(byte[] record) {
		file.serial.add(record.clone());
		return ok(null, null);
	}

	private byte[] insertKeyed(byte[] record) {
		if (file.organization != INDEXED) {
			return insertSerial(record);
		}
		String key = file.keyOf(record);
		if (file.indexed.containsKey(key)) {
			return error(DUPLICATE_KEY, "Duplicate key");
		}
		file.indexed.put(key, record.clone());
		return ok(null, null);
	}

	private byte[] insertRelative(byte[] record, long number) {
		Long key = Long.valueOf(number);
		if (file.relative.containsKey(key)) {
			return error(DUPLICATE_RECORD_NUMBER, "Duplicate record number");
		}
		file.relative.put(key, record.clone());
		return ok(null, null);
	}

	private byte[] modify(byte[] record) {
		if (current == null) {
			return error(RECORD_NOT_FOUND, "No record was read for update");
		}
		if (current instanceof Integer) {
			file.serial.set(((Integer) current).intValue(), record.clone());
		} else if (current instanceof String) {
			file.indexed.put((String) current, record.clone());
		} else {
			file.relative.put((Long) current, record.clone());
		}
		return ok(null, null);
	}

	private byte[] delete() {
		if (current == null) {
			return error(RECORD_NOT_FOUND, "No record was read for update");
		}
		if (current instanceof Integer) {
			int index = ((Integer) current).intValue();
			file.serial.remove(index);
			if (serialPosition >= index) {
				serialPosition--;
			}
		} else if (current instanceof String) {
			file.indexed.remove(current);
		} else {
			file.relative.remove(current);
		}
		current = null;
		return ok(null, null);
	}

	/**
	 * Finds the record with the key (or, by the relational operator, the first at or after it or
	 * the last at or before it) and positions the file at it; the reply holds the record, which a
	 * get next or get previous right after a set position returns.
	 */
	private byte[] setKey(Map<String, String> items, byte[] keyBytes) {
		int operator = number(items.get("reloperator"));
		String key = key(keyBytes, 0, keyBytes.length);
		String found;
		if (operator == KEY_EQUAL) {
			found = file.indexed.containsKey(key) ? key : null;
		} else if (operator == KEY_AT_OR_BEFORE) {
			found = file.indexed.floorKey(key);
		} else {
			found = file.indexed.ceilingKey(key);
		}
		if (found == null) {
			return error(RECORD_NOT_FOUND, "Record not found");
		}
		keyPosition = found;
		current = found;
		return ok(file.indexed.get(found), null);
	}

	private byte[] stepKeyed(boolean forward) {
		String found;
		if (keyPosition == null) {
			found = forward ? firstKey() : lastKey();
		} else if (forward) {
			found = file.indexed.higherKey(keyPosition);
		} else {
			found = file.indexed.lowerKey(keyPosition);
		}
		if (found == null) {
			// a step back from the first record finds no record; a step on from the last ends the file
			return forward ? error(END_OF_FILE, "End of file") : error(RECORD_NOT_FOUND, "No previous record");
		}
		keyPosition = found;
		current = found;
		return ok(file.indexed.get(found), null);
	}

	private String firstKey() {
		return file.indexed.isEmpty() ? null : file.indexed.firstKey();
	}

	private String lastKey() {
		return file.indexed.isEmpty() ? null : file.indexed.lastKey();
	}

	private byte[] next() {
		switch (file.organization) {
			case INDEXED:
				return stepKeyed(true);
			case RELATIVE: {
				Long found = numberPosition == null ? (file.relative.isEmpty() ? null : file.relative.firstKey())
						: file.relative.higherKey(numberPosition);
				if (found == null) {
					return error(END_OF_FILE, "End of file");
				}
				numberPosition = found;
				current = found;
				return ok(file.relative.get(found), found);
			}
			default: {
				if (serialPosition + 1 >= file.serial.size()) {
					return error(END_OF_FILE, "End of file");
				}
				serialPosition++;
				current = Integer.valueOf(serialPosition);
				return ok(file.serial.get(serialPosition), null);
			}
		}
	}

	private byte[] readRelative(long number) {
		Long key = Long.valueOf(number);
		byte[] record = file.relative.get(key);
		if (record == null) {
			return error(RECORD_NOT_FOUND, "Record " + number + " not found");
		}
		numberPosition = key;
		current = key;
		return ok(record, key);
	}

	// ------------------------------------------------------------------------------------------
	// replies
	// ------------------------------------------------------------------------------------------

	private static byte[] ok(byte[] record, Long recordNumber) {
		StringBuilder items = new StringBuilder("<returncode=0><returncodepoint=0>");
		if (recordNumber != null) {
			items.append("<recnumber=").append(recordNumber).append('>');
		}
		if (record == null) {
			return items.toString().getBytes();
		}
		items.append("<record=").append(record.length).append('>');
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] head = items.toString().getBytes();
		reply.write(head, 0, head.length);
		reply.write(record, 0, record.length);
		return reply.toByteArray();
	}

	private static byte[] error(int codePoint, String message) {
		return ("<returncode=" + RC_ERROR + "><returncodepoint=" + codePoint + "><errormessage=" + message + ">").getBytes();
	}

	private static int number(String text) {
		try {
			return text == null ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long longNumber(String text) {
		try {
			return text == null ? 0 : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
