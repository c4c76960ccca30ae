package com.ibm.javart.json;

import com.ibm.javart.JavartException;

/**
 * A member of an object: its name and its value.
 */
public class NameValuePairNode extends Node {

	private StringNode name;
	private ValueNode value;

	public NameValuePairNode(StringNode name, ValueNode value) {
		this.name = name;
		this.value = value;
	}

	public StringNode getName() {
		return name;
	}

	public ValueNode getValue() {
		return value;
	}

	@Override
	public void accept(JsonVisitor visitor) throws JavartException {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			visitChildren(visitor);
		}
		visitor.endVisit(this);
	}

	/**
	 * The value is the child; the name is not visited.
	 */
	@Override
	public void visitChildren(JsonVisitor visitor) throws JavartException {
		value.accept(visitor);
	}

	@Override
	public String toJson() {
		// name.toJson quotes and escapes the name, so the member a=1 gives "a":1.
		return name.toJson() + ':' + value.toJson();
	}

	@Override
	public String toJava() {
		// The Java form leaves the name unquoted and uses '=', so the same member gives a=1.
		return name.toJava() + '=' + value.toJava();
	}
}
