/*
 * A JSON true or false held as a value node with no children. The parser hands out the shared TRUE
 * and FALSE instances, and toJava returns the same literal text as toJson.
 */
package com.ibm.javart.json;

import com.ibm.javart.JavartException;

public class BooleanNode extends ValueNode {

	public static final BooleanNode TRUE = new BooleanNode(true);
	public static final BooleanNode FALSE = new BooleanNode(false);

	private boolean value;

	public BooleanNode(boolean value) {
		super();
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public void accept(JsonVisitor visitor) throws JavartException {
		// endVisit runs whether or not visit asked for the children.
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

	@Override
	public String toJson() {
		return value ? "true" : "false";
	}

	@Override
	public String toJava() {
		return toJson();
	}
}
