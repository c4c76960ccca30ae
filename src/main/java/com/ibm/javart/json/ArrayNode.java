/*
 * A JSON array node holding child value nodes in the order they were added. accept walks a visitor
 * through the node and then each child depth-first, and toJson and toJava render the children
 * inside brackets.
 */
package com.ibm.javart.json;

import com.ibm.javart.JavartException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An array: its values in order.
 */
public class ArrayNode extends ValueNode {

	private List values = new ArrayList();

	public ArrayNode() {
		super();
	}

	public void addValue(ValueNode value) {
		values.add(value);
	}

	/**
	 * The values (ValueNode).
	 */
	public List getValues() {
		// The node's own list is returned, so changes to it change the array.
		return values;
	}

	@Override
	public void accept(JsonVisitor visitor) throws JavartException {
		// When visit returns false the children are skipped, but endVisit is still called.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			visitChildren(visitor);
		}
		visitor.endVisit(this);
	}

	@Override
	public void visitChildren(JsonVisitor visitor) throws JavartException {
		for (Iterator it = values.iterator(); it.hasNext();) {
			((ValueNode) it.next()).accept(visitor);
		}
	}

	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder("[");
		for (Iterator it = values.iterator(); it.hasNext();) {
			sb.append(((ValueNode) it.next()).toJson());
			// A separator goes only between values, so an empty array renders as "[]".
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		return sb.append(']').toString();
	}

	@Override
	public String toJava() {
		StringBuilder sb = new StringBuilder("[");
		for (Iterator it = values.iterator(); it.hasNext();) {
			sb.append(((ValueNode) it.next()).toJava());
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
		return sb.append(']').toString();
	}
}
