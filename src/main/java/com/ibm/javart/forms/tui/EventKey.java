package com.ibm.javart.forms.tui;

import java.io.Serializable;

/**
 * The key that ended the input of a text form (the attention identifier of a 3270 terminal):
 * 0 ENTER, 1 PA1, 2 PA2, 3 CLEAR, and PFn as n + 3 (the PFKeyKind codes), and whether the key
 * bypasses the form's validation.
 */
public class EventKey implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final int ENTER = 0;
	public static final int PA1 = 1;
	public static final int PA2 = 2;
	public static final int CLEAR = 3;
	/** PF1; PFn is PF1 + n - 1. */
	public static final int PF1 = 4;

	private int key;
	private boolean bypass = false;

	public EventKey(int key) {
		// The key is not checked; nameOf names any value it does not know as a PF key.
		this.key = key;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public boolean isBypass() {
		return bypass;
	}

	public void setBypass(boolean bypass) {
		this.bypass = bypass;
	}

	/** The key's name: ENTER, PA1, PA2, CLEAR, PF1 to PF24. */
	public String getName() {
		return nameOf(key);
	}

	public static String nameOf(int key) {
		switch (key) {
		case ENTER:
			return "ENTER";
		case PA1:
			return "PA1";
		case PA2:
			return "PA2";
		case CLEAR:
			return "CLEAR";
		default:
			// Key 15 gives PF12 and key 27 gives PF24.
			return "PF" + (key - PF1 + 1);
		}
	}

	public String toString() {
		return getName();
	}
}
