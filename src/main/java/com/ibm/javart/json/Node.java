package com.ibm.javart.json;

import com.ibm.javart.JavartException;

public abstract class Node {

	/**
	 * Implementations call visit, then visitChildren only if visit returned true, then endVisit.
	 */
	public abstract void accept(JsonVisitor visitor) throws JavartException;

	public abstract void visitChildren(JsonVisitor visitor) throws JavartException;

	/**
	 * Render the node (and its children) as a JSON document
	 */
	public abstract String toJson();
	
	/**
	 * Render the node (and its children) as Java runtime code
	 */
	public abstract String toJava();
	
	@Override
	public String toString() {
		// Printing a node yields its JSON form.
		return toJson();
	}
	
}
