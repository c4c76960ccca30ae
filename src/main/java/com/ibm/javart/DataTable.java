package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * A data table: rows of values, held by column. Each column is a Java array with one element a
 * row (the values of the column's type). The table type says what the table is for: 1 basic,
 * 2 messages, 3 match valid, 4 match invalid, 5 range check.
 */
public class DataTable extends Storage {
	private static final long serialVersionUID = 70L;

	private String name;
	private int type;
	private Object[] columns;

	/**
	 * A table with the given columns, each an array as long as the table has rows.
	 */
	public DataTable(String name, int type, Object[] columns) {
		this.name = name;
		this.type = type;
		this.columns = columns;
	}

	public String name() {
		return name;
	}

	public String signature() {
		// Example: name "a.b.Tbl" gives "Ta/b/Tbl;".
		return "T" + name.replace('.', '/') + ";";
	}

	public int getType() {
		return type;
	}

	/**
	 * The number of rows.
	 */
	public int rowCount() {
		// No columns means no rows. Every column is taken to be as long as the first.
		return columns.length == 0 ? 0 : Array.getLength(columns[0]);
	}

	/**
	 * The column at index (from 0): an array with one element a row.
	 */
	public Object column(int index) {
		return columns[index];
	}

	/**
	 * The first column.
	 */
	public Object firstColumn() {
		return column(0);
	}

	/**
	 * Makes the table of the given name: an instance of the table class of that name, looked up
	 * as it is and else in the package of program. The class has a constructor that takes the
	 * program, or one that takes nothing. Returns null when there is no such class.
	 */
	public static DataTable load(Program program, String name) throws JavartException {
		Class tableClass = null;
		try {
			tableClass = Class.forName(name, true, DebugSupport.classLoader);
		} catch (ClassNotFoundException e) {
			// Only an unqualified name is retried in the program's package: program class "p.Prog"
			// and name "Tbl" try "p.Tbl".
			if (program != null && name.indexOf('.') < 0) {
				String pkg = program.getClass().getName();
				int dot = pkg.lastIndexOf('.');
				// A program in the default package gets no retry.
				if (dot > 0) {
					try {
						tableClass = Class.forName(pkg.substring(0, dot + 1) + name, true, DebugSupport.classLoader);
					} catch (ClassNotFoundException e2) {
						// no table of that name
					}
				}
			}
		}
		// A class of that name that is no DataTable gives null, as a missing class does.
		if (tableClass == null || !DataTable.class.isAssignableFrom(tableClass)) {
			return null;
		}
		try {
			Constructor constructor;
			try {
				// A constructor that takes the program comes first; the one with no parameters
				// only when that constructor is missing.
				constructor = tableClass.getConstructor(new Class[] { Program.class });
				return (DataTable) constructor.newInstance(new Object[] { program });
			} catch (NoSuchMethodException e) {
				constructor = tableClass.getConstructor(new Class[0]);
				return (DataTable) constructor.newInstance(new Object[0]);
			}
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getTargetException();
			if (cause instanceof JavartException) {
				throw (JavartException) cause;
			}
			// A cause that is an Error is not wrapped; the InvocationTargetException is wrapped
			// instead.
			throw new FatalException(program, cause instanceof Exception ? (Exception) cause : e);
		} catch (Exception e) {
			throw new FatalException(program, e);
		}
	}

	/**
	 * The rows one after the other, each value of a row in column order.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		int rows = rowCount();
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns.length; col++) {
				Object value = Array.get(columns[col], row);
				// Elements that are not JavartSerializable, null among them, are skipped here, in
				// loadFromBuffer and in sizeInBytes alike, so the three agree on the layout.
				if (value instanceof JavartSerializable) {
					((JavartSerializable) value).storeInBuffer(buffer);
				}
			}
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		int rows = rowCount();
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns.length; col++) {
				Object value = Array.get(columns[col], row);
				if (value instanceof JavartSerializable) {
					((JavartSerializable) value).loadFromBuffer(buffer, program);
				}
			}
		}
	}

	/**
	 * A table has no null indicators, so the nullable form is the plain one.
	 */
	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		storeInBuffer(buffer);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		loadFromBuffer(buffer, program);
	}

	public int sizeInBytes() {
		int size = 0;
		int rows = rowCount();
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns.length; col++) {
				Object value = Array.get(columns[col], row);
				if (value instanceof JavartSerializable) {
					size += ((JavartSerializable) value).sizeInBytes();
				}
			}
		}
		return size;
	}
}
