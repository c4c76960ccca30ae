package com.ibm.javart.json;

import com.ibm.javart.JavartException;

/**
 * A number written with an exponent (1.5E3), held as a double.
 */
public class FloatingPointNode extends NumberNode {

	public FloatingPointNode(String stringValue) {
		super(stringValue);
	}

	/**
	 * The stored text is whatever String.valueOf gives: 1500.0 gives "1500.0" and 1.0E10 gives
	 * "1.0E10".
	 */
	public FloatingPointNode(double value) {
		super(String.valueOf(value));
	}

	/**
	 * The text is parsed again on every call. Text that is not a number throws
	 * NumberFormatException.
	 */
	public double getDoubleValue() {
		return Double.parseDouble(getStringValue());
	}

	@Override
	public void accept(JsonVisitor visitor) throws JavartException {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			visitChildren(visitor);
		}
		visitor.endVisit(this);
	}

	@Override
	public void visitChildren(JsonVisitor visitor) {
		// has no children
	}
}
