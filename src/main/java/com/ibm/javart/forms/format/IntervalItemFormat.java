package com.ibm.javart.forms.format;

import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

/**
 * The format of interval items: the text is the interval as the item's pattern writes it, and
 * typed text is converted by the assignment.
 */
public class IntervalItemFormat extends DataItemFormat {
	private static final long serialVersionUID = 70L;

	public IntervalItemFormat(Program program, Value item) {
		super(program, item);
	}

	protected Object parse(String input) throws InputException {
		// Only trimmed; Assign.run does the checking, and its failure comes back with the
		// assignment's message.
		return input.trim();
	}
}
