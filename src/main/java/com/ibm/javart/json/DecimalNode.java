/*
 * JSON number node whose BigDecimal value is parsed from its text on first request and then
 * cached. As a leaf, it reports itself to a visitor and has no children.
 */
package com.ibm.javart.json;

import com.ibm.javart.JavartException;

import java.math.BigDecimal;

public class DecimalNode extends NumberNode {
	BigDecimal decimalValue;

	public DecimalNode(String stringValue) {
		super(stringValue);
	}

	public DecimalNode(BigDecimal decimalValue) {
		super(decimalValue.toString());
	}

	public BigDecimal getDecimalValue() {
		if (decimalValue == null) {
			// BigDecimal's constructor throws NumberFormatException if the stored text is not a
			// valid decimal.
			decimalValue = new BigDecimal(getStringValue());
		}
		return decimalValue;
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
