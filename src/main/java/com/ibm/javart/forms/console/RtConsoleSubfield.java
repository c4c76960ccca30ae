package com.ibm.javart.forms.console;

import java.awt.Point;
import java.io.Serializable;

/**
 * One segment of a console field: a run of cells on one row, in form coordinates (row and
 * column 1-based, relative to the form).
 */
public class RtConsoleSubfield implements Serializable {
	private static final long serialVersionUID = 70L;

	private final int row;
	private final int col;
	private final int size;

	/**
	 * The values are kept as given, with no range check; row and col are 1-based by the class's
	 * own rule.
	 */
	public RtConsoleSubfield(int row, int col, int size) {
		this.row = row;
		this.col = col;
		this.size = size;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getSize() {
		return size;
	}

	/** A new point, x the column and y the row, that the caller may change. */
	public Point getPosition() {
		return new Point(col, row);
	}
}
