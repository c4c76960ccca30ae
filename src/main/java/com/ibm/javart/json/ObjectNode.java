/*
 * An ordered list of name-value pairs for a JSON object. Visitors walk it pair by pair, and it
 * serializes either to JSON or to a name=value listing. Duplicate names are allowed, because
 * addPair only appends.
 */
package com.ibm.javart.json;

import com.ibm.javart.JavartException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An object: its members in the order they were added (or read).
 */
public class ObjectNode extends ValueNode {

	private List pairs = new ArrayList();

	public ObjectNode() {
		super();
	}

	public void addPair(NameValuePairNode pair) {
		pairs.add(pair);
	}

	/**
	 * The members (NameValuePairNode).
	 */
	public List getPairs() {
		// The live list is returned, so a caller that adds to it changes this object.
		return pairs;
	}

	@Override
	public void accept(JsonVisitor visitor) throws JavartException {
		// The answer from visit decides whether the pairs are walked; endVisit runs either way.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			visitChildren(visitor);
		}
		visitor.endVisit(this);
	}

	@Override
	public void visitChildren(JsonVisitor visitor) throws JavartException {
		for (Iterator it = pairs.iterator(); it.hasNext();) {
			((NameValuePairNode) it.next()).accept(visitor);
		}
	}

	@Override
	public String toJson() {
		// A comma goes only between pairs, so an empty object gives {} and a single pair has no
		// separator.
		StringBuilder sb = new StringBuilder("{");
		for (Iterator it = pairs.iterator(); it.hasNext();) {
			sb.append(((NameValuePairNode) it.next()).toJson());
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		return sb.append('}').toString();
	}

	@Override
	public String toJava() {
		StringBuilder sb = new StringBuilder("{");
		for (Iterator it = pairs.iterator(); it.hasNext();) {
			sb.append(((NameValuePairNode) it.next()).toJava());
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
		return sb.append('}').toString();
	}
}
