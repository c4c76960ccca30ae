/*
 * Abstract base for JSON value nodes, extended by NullNode; it adds nothing to Node.
 */
package com.ibm.javart.json;

public abstract class ValueNode extends Node {

	public ValueNode() {
		super();
	}

}
