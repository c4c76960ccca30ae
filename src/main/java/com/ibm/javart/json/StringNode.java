package com.ibm.javart.json;

import com.ibm.javart.JavartException;

/**
 * A string; toJson gives it quoted with the JSON escapes, toJava the text itself.
 */
public class StringNode extends ValueNode {

	private String value;

	public StringNode(String value) {
		super();
		this.value = value;
	}

	public String getValue() {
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

	@Override
	public void visitChildren(JsonVisitor visitor) {
		// has no children
	}

	@Override
	public String toJson() {
		// A null value makes quote throw NullPointerException.
		return quote(value);
	}

	@Override
	public String toJava() {
		// Returns the raw text, with no quotes and no escapes.
		return value;
	}

	/**
	 * The text in quotes, with the characters JSON needs escaped escaped.
	 */
	static String quote(String text) {
		// The initial capacity is the length plus the two quotes. Escapes only make the builder
		// grow past it.
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				// '/' is left unescaped on output. The parser accepts it either raw or as \/.
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", Integer.valueOf(c)));
					} else {
						sb.append(c);
					}
			}
		}
		sb.append('"');
		return sb.toString();
	}
}
