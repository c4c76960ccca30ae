/*
 * A JSON integer kept as its exact digit text, so values beyond the long range are not lost. The
 * long and BigInteger constructors store the decimal string, and getBigIntegerValue parses that
 * text again on each call.
 */
package com.ibm.javart.json;

import com.ibm.javart.JavartException;

import java.math.BigInteger;

/**
 * A number with no fraction and no exponent.
 */
public class IntegerNode extends NumberNode {

	public IntegerNode(String stringValue) {
		super(stringValue);
	}

	public IntegerNode(long value) {
		super(String.valueOf(value));
	}

	public IntegerNode(BigInteger value) {
		super(value.toString());
	}

	public BigInteger getBigIntegerValue() {
		return new BigInteger(getStringValue());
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
