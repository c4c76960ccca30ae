/*
 * Reads JSON text with one cursor, pos, which every private method starts from and leaves just
 * past what it consumed. parse requires the whole text to be exactly one object, and parseValue
 * recurses through parseObject and parseArray for nested values. Malformed input ends in a
 * ParseException that carries the offset where reading stopped. Each number keeps its text exactly
 * as written.
 */
package com.ibm.javart.json;

/**
 * Reads JSON text (RFC 8259) into nodes. Numbers with a fraction and no exponent become
 * DecimalNodes, with an exponent FloatingPointNodes, others IntegerNodes.
 */
public class JsonParser {

	private final String text;
	private int pos;

	private JsonParser(String text) {
		this.text = text;
	}

	/**
	 * Reads a JSON object (the whole text).
	 *
	 * @throws ParseException if the text is not one JSON object
	 */
	public static ObjectNode parse(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("No JSON text", 0);
		}
		JsonParser parser = new JsonParser(text);
		parser.skipSpace();
		// peek gives '\0' at the end of the text, so empty or all-blank text also fails here, with
		// a ParseException and not an index error.
		if (parser.peek() != '{') {
			throw new ParseException("A JSON object is expected", parser.pos);
		}
		ObjectNode object = parser.parseObject();
		parser.skipSpace();
		// Anything but whitespace after the closing brace is rejected: for "{} x", pos is 2 after
		// the object and 3 after skipSpace, so the error reports offset 3.
		if (parser.pos < text.length()) {
			throw new ParseException("Text after the JSON object", parser.pos);
		}
		return object;
	}

	private char peek() {
		return pos < text.length() ? text.charAt(pos) : '\0';
	}

	private void skipSpace() {
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
				pos++;
			} else {
				break;
			}
		}
	}

	private void expect(char c) throws ParseException {
		if (peek() != c) {
			throw new ParseException("'" + c + "' is expected", pos);
		}
		pos++;
	}

	private ValueNode parseValue() throws ParseException {
		skipSpace();
		char c = peek();
		switch (c) {
			case '{':
				return parseObject();
			case '[':
				return parseArray();
			case '"':
				return new StringNode(parseString());
			case 't':
				literal("true");
				return BooleanNode.TRUE;
			case 'f':
				literal("false");
				return BooleanNode.FALSE;
			case 'n':
				literal("null");
				return NullNode.NULL;
			default:
				// Only a minus sign or a digit can start a number; a leading plus sign or dot
				// falls through to the error below.
				if (c == '-' || (c >= '0' && c <= '9')) {
					return parseNumber();
				}
				throw new ParseException("A JSON value is expected", pos);
		}
	}

	private void literal(String word) throws ParseException {
		if (!text.startsWith(word, pos)) {
			throw new ParseException("'" + word + "' is expected", pos);
		}
		pos += word.length();
	}

	private ObjectNode parseObject() throws ParseException {
		expect('{');
		ObjectNode object = new ObjectNode();
		skipSpace();
		// An empty object is handled before the loop, because the loop demands a member name
		// first.
		if (peek() == '}') {
			pos++;
			return object;
		}
		while (true) {
			skipSpace();
			// This check runs again after each comma, so a trailing comma as in {"a":1,} fails
			// here with "A member name is expected".
			if (peek() != '"') {
				throw new ParseException("A member name is expected", pos);
			}
			StringNode name = new StringNode(parseString());
			skipSpace();
			expect(':');
			ValueNode value = parseValue();
			// Members are appended in reading order, and repeated names are all kept.
			object.addPair(new NameValuePairNode(name, value));
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect('}');
				return object;
			}
		}
	}

	private ArrayNode parseArray() throws ParseException {
		expect('[');
		ArrayNode array = new ArrayNode();
		skipSpace();
		// After a comma, parseValue reads the next character, so [1,] fails there with "A JSON
		// value is expected".
		if (peek() == ']') {
			pos++;
			return array;
		}
		while (true) {
			array.addValue(parseValue());
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect(']');
				return array;
			}
		}
	}

	private String parseString() throws ParseException {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (pos >= text.length()) {
				throw new ParseException("The string is not closed", pos);
			}
			// pos is advanced before the character is examined, which is why the error below for a
			// control character reports pos - 1.
			char c = text.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\') {
				if (pos >= text.length()) {
					throw new ParseException("The string is not closed", pos);
				}
				char e = text.charAt(pos++);
				switch (e) {
					case '"': sb.append('"'); break;
					case '\\': sb.append('\\'); break;
					case '/': sb.append('/'); break;
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'n': sb.append('\n'); break;
					case 'r': sb.append('\r'); break;
					case 't': sb.append('\t'); break;
					case 'u':
						if (pos + 4 > text.length()) {
							throw new ParseException("Four hex digits are expected", pos);
						}
						try {
							sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
						} catch (NumberFormatException nfx) {
							throw new ParseException("Four hex digits are expected", pos);
						}
						pos += 4;
						break;
					default:
						throw new ParseException("Escape \\" + e + " is not valid", pos - 1);
				}
			} else if (c < 0x20) {
				throw new ParseException("A control character in a string", pos - 1);
			} else {
				sb.append(c);
			}
		}
	}

	private NumberNode parseNumber() throws ParseException {
		int start = pos;
		boolean fraction = false;
		boolean exponent = false;
		if (peek() == '-') {
			pos++;
		}
		// A leading 0 stands alone: in 01 only the 0 is read, and the 1 then fails in the caller's
		// separator check.
		if (peek() == '0') {
			pos++;
		} else if (peek() >= '1' && peek() <= '9') {
			while (peek() >= '0' && peek() <= '9') {
				pos++;
			}
		} else {
			throw new ParseException("A digit is expected", pos);
		}
		if (peek() == '.') {
			fraction = true;
			pos++;
			if (!(peek() >= '0' && peek() <= '9')) {
				throw new ParseException("A digit is expected", pos);
			}
			while (peek() >= '0' && peek() <= '9') {
				pos++;
			}
		}
		if (peek() == 'e' || peek() == 'E') {
			exponent = true;
			pos++;
			if (peek() == '+' || peek() == '-') {
				pos++;
			}
			if (!(peek() >= '0' && peek() <= '9')) {
				throw new ParseException("A digit is expected", pos);
			}
			while (peek() >= '0' && peek() <= '9') {
				pos++;
			}
		}
		// The text is kept verbatim: 2.50 becomes a DecimalNode with text 2.50, -1.5e3 becomes a
		// FloatingPointNode, and -0 becomes an IntegerNode.
		String number = text.substring(start, pos);
		if (exponent) {
			return new FloatingPointNode(number);
		}
		if (fraction) {
			return new DecimalNode(number);
		}
		return new IntegerNode(number);
	}
}
