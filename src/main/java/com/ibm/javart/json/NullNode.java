/*
 * Leaf node for JSON null. The shared NULL instance can be reused, and both the JSON and the Java
 * rendering produce the literal null.
 */
package com.ibm.javart.json;

import com.ibm.javart.JavartException;

public class NullNode extends ValueNode {

	public static final NullNode NULL = new NullNode();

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

	@Override
	public String toJson() {
		return "null";
	}

	@Override
	public String toJava() {
		return toJson();
	}
	
}
