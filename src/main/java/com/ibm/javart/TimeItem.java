package com.ibm.javart;

/**
 * A time item that keeps its value in memory.
 */
public class TimeItem extends TimeValue {
	private static final long serialVersionUID = 70L;

	public TimeItem(String name, int nullStatus, String signature) {
		// A new item holds the current time of day, cut to whole seconds.
		super(name, nullStatus, signature);
	}
}
