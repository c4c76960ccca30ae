package com.ibm.javart.json;

/**
 * Base for numeric values, kept as the text of the number.
 */
public abstract class NumberNode extends ValueNode {

	/**
	 * The number's text exactly as given. toJson and toJava both return it unchanged, with no
	 * normalizing.
	 */
	private String stringValue;

	public NumberNode(String stringValue) {
		super();
		this.stringValue = stringValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	@Override
	public String toJson() {
		return stringValue;
	}

	@Override
	public String toJava() {
		return stringValue;
	}
}
