package com.ibm.javart.forms.console;

import com.ibm.javart.forms.common.KeyObject;

import java.io.Serializable;

/**
 * One queued input event of the console: a key, a click on a cell, or an event of a widget
 * (its event type and the widget's name).
 */
public class InputObject implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * The kind says which fields hold data. The others stay 0 or null.
	 */
	public static final int KEY = 1;
	public static final int CLICK = 2;
	public static final int WIDGET_EVENT = 3;

	private final int kind;
	private final KeyObject key;
	private final int row;
	private final int col;
	private final int eventType;
	private final String widgetName;

	public InputObject(KeyObject key) {
		this.kind = KEY;
		this.key = key;
		this.row = 0;
		this.col = 0;
		this.eventType = 0;
		this.widgetName = null;
	}

	/**
	 * A click: the key is null and the widget fields are 0 and null.
	 */
	public InputObject(int row, int col) {
		this.kind = CLICK;
		this.key = null;
		this.row = row;
		this.col = col;
		this.eventType = 0;
		this.widgetName = null;
	}

	/**
	 * A widget event. Row and column stay 0, so only getKind() tells it from a click on cell 0, 0.
	 */
	public InputObject(int eventType, String widgetName) {
		this.kind = WIDGET_EVENT;
		this.key = null;
		this.row = 0;
		this.col = 0;
		this.eventType = eventType;
		this.widgetName = widgetName;
	}

	public int getKind() {
		return kind;
	}

	public KeyObject getKey() {
		return key;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getEventType() {
		return eventType;
	}

	public String getWidgetName() {
		return widgetName;
	}
}
