package com.ibm.javart.forms.console.gui;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A box drawn in a window: its cells (window cells, x column, y row) and its color.
 */
public class BoxInfo {
	public final Rectangle r;
	public final int c;

	/**
	 * Keeps the given rectangle itself, so later changes to that rectangle show in this box.
	 */
	public BoxInfo(Rectangle r, int c) {
		this.r = r;
		this.c = c;
	}
}
