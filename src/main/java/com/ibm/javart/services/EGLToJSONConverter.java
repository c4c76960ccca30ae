/*
 * Converts one value tree into JSON nodes by recursion: convertToJson starts convert at depth 0,
 * and convert picks a branch by the object's runtime type, calling itself on each element, entry,
 * field or referent with the depth one higher. EGL values go to convertValue, a leaf step that
 * needs no depth. Records go to convertContainer, which names each field through jsonName. The
 * order of the instanceof tests matters, since a later test would also match some earlier types.
 * Anything no branch takes ends in an EGL1544E JavartException built by error.
 */
package com.ibm.javart.services;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FloatValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.json.ArrayNode;
import com.ibm.javart.json.BooleanNode;
import com.ibm.javart.json.DecimalNode;
import com.ibm.javart.json.FloatingPointNode;
import com.ibm.javart.json.IntegerNode;
import com.ibm.javart.json.NameValuePairNode;
import com.ibm.javart.json.NullNode;
import com.ibm.javart.json.ObjectNode;
import com.ibm.javart.json.StringNode;
import com.ibm.javart.json.ValueNode;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartRecordHelper;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns EGL data into JSON: a record is an object of its fields (named by the record helper's
 * JSON names when it has them), a dictionary an object of its entries, an array dictionary an
 * object of its column arrays, an array an array, a null value or reference null. Integer types
 * give JSON integers, decimals and numerics with decimals exact numbers, float types floating
 * point numbers, boolean true/false; everything else (text, hex, dates, times, timestamps,
 * intervals, lobs) is a string in EGL's default format. Plain Java values (String, Number,
 * Boolean, Map, Collection, arrays) are taken too.
 */
public class EGLToJSONConverter {

	private EGLToJSONConverter() {
	}

	public static ValueNode convertToJson(Program program, Object object) throws JavartException {
		return convert(program, object, 0);
	}

	private static ValueNode convert(Program program, Object object, int depth) throws JavartException {
		// Each nested level adds one to depth, so data that contains itself, or nests more than
		// 256 levels deep, stops here with an error instead of recursing without end.
		if (depth > 256) {
			throw error(program, "", object, "the data nests too deeply (a cycle?)");
		}
		if (object == null) {
			return NullNode.NULL;
		}
		// A Value is a leaf: convertValue maps it to a single node, and a value whose null status
		// is -1 becomes JSON null.
		if (object instanceof Value) {
			return convertValue(program, (Value) object);
		}
		if (object instanceof Container) {
			return convertContainer(program, (Container) object, depth);
		}
		if (object instanceof Dictionary) {
			Dictionary dictionary = (Dictionary) object;
			ObjectNode node = new ObjectNode();
			String[] keys = dictionary.getKeyArray();
			AnyRef[] values = dictionary.getValueArray();
			for (int i = 0; i < keys.length; i++) {
				// Keys and values are paired by index, so the object's pairs follow the order of
				// getKeyArray.
				node.addPair(new NameValuePairNode(new StringNode(keys[i]), convert(program, values[i], depth + 1)));
			}
			return node;
		}
		if (object instanceof ArrayDictionary) {
			ObjectNode node = new ObjectNode();
			for (Iterator itr = ((ArrayDictionary) object).getMap().entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				// Each key is cast to String; the value is converted recursively like any other
				// object.
				node.addPair(new NameValuePairNode(new StringNode((String) entry.getKey()), convert(program,
						entry.getValue(), depth + 1)));
			}
			return node;
		}
		if (object instanceof DynamicArray) {
			ArrayNode node = new ArrayNode();
			DynamicArray array = (DynamicArray) object;
			for (int i = 0; i < array.size(); i++) {
				node.addValue(convert(program, array.get(i), depth + 1));
			}
			return node;
		}
		if (object instanceof Reference) {
			// The reference is unwrapped and its target converted; a null target ends in the null
			// check above and becomes JSON null.
			return convert(program, ((Reference) object).valueObject(), depth + 1);
		}
		// plain Java values
		if (object instanceof String || object instanceof Character) {
			return new StringNode(object.toString());
		}
		if (object instanceof Boolean) {
			return ((Boolean) object).booleanValue() ? BooleanNode.TRUE : BooleanNode.FALSE;
		}
		// BigDecimal and BigInteger come before the general Number test so they keep their exact
		// value.
		if (object instanceof BigDecimal) {
			return new DecimalNode((BigDecimal) object);
		}
		if (object instanceof BigInteger) {
			return new IntegerNode((BigInteger) object);
		}
		// Double and Float must precede the Number branch, which would take longValue: a Double
		// 2.5 would become the integer 2.
		if (object instanceof Double || object instanceof Float) {
			return new FloatingPointNode(((Number) object).doubleValue());
		}
		if (object instanceof Number) {
			// Any other Number, such as Integer, Long or Short, becomes an integer from its
			// longValue.
			return new IntegerNode(((Number) object).longValue());
		}
		if (object instanceof Map) {
			ObjectNode node = new ObjectNode();
			for (Iterator itr = ((Map) object).entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				// Keys go through String.valueOf, so a null key gives the name "null".
				node.addPair(new NameValuePairNode(new StringNode(String.valueOf(entry.getKey())), convert(program,
						entry.getValue(), depth + 1)));
			}
			return node;
		}
		if (object instanceof Collection) {
			ArrayNode node = new ArrayNode();
			for (Iterator itr = ((Collection) object).iterator(); itr.hasNext();) {
				node.addValue(convert(program, itr.next(), depth + 1));
			}
			return node;
		}
		if (object instanceof Object[]) {
			ArrayNode node = new ArrayNode();
			Object[] array = (Object[]) object;
			for (int i = 0; i < array.length; i++) {
				node.addValue(convert(program, array[i], depth + 1));
			}
			return node;
		}
		// Only a Storage object supplies a field name for the message; for other types the name is
		// empty and the message gives the class name.
		throw error(program, object instanceof Storage ? ((Storage) object).name() : "", object, null);
	}

	private static ObjectNode convertContainer(Program program, Container container, int depth)
			throws JavartException {
		ObjectNode node = new ObjectNode();
		// Fields are written in the container's own order, content(0) first.
		for (int i = 0; i < container.size(); i++) {
			Storage field = container.content(i);
			node.addPair(new NameValuePairNode(new StringNode(jsonName(container, field)), convert(program, field,
					depth + 1)));
		}
		return node;
	}

	/** The JSON name of a record's field: the helper's, or the field's own name. */
	static String jsonName(Container container, Storage field) {
		JavartRecordHelper helper = container.helper();
		// A null helper, an empty or null JSON name, or a RuntimeException from the helper each
		// fall back to the field's own name.
		if (helper != null) {
			try {
				String name = helper.getJsonFieldName(field.name());
				if (name != null && name.length() > 0) {
					return name;
				}
			} catch (RuntimeException e) {
				// the helper has no JSON names
			}
		}
		return field.name();
	}

	private static ValueNode convertValue(Program program, Value value) throws JavartException {
		if (value.getNullStatus() == -1) {
			return NullNode.NULL;
		}
		// The casts show which codes are which: 7, 8 and 9 are the small, normal and big integer
		// values, 11 and 12 the float values, 25 boolean.
		switch (value.getValueType()) {
			case 7:
				return new IntegerNode(((SmallintValue) value).getValue());
			case 8:
				return new IntegerNode(((IntValue) value).getValue());
			case 9:
				return new IntegerNode(((BigintValue) value).getValue());
			case 13:
			case 14:
			case 15:
				// Codes 13 to 15 pass through BigDecimal and toBigInteger, which drops any
				// fraction: 12.9 gives 12.
				return new IntegerNode(ConvertToBigDecimal.run(program, value).toBigInteger());
			case 10:
			case 16:
				// Codes 10 and 16 keep the full BigDecimal, scale included.
				return new DecimalNode(ConvertToBigDecimal.run(program, value));
			case 11:
				return new FloatingPointNode(((FloatValue) value).getValue());
			case 12:
				return new FloatingPointNode(((SmallfloatValue) value).getValue());
			case 25:
				return ((BooleanValue) value).getValue() ? BooleanNode.TRUE : BooleanNode.FALSE;
			default:
				// Every other type becomes the string that ConvertToString gives it.
				return new StringNode(ConvertToString.run(program, value));
		}
	}

	private static JavartException error(Program program, String name, Object value, String why) {
		// The reason is the given text if there is one, else the value's class name, or "null": an
		// unsupported java.util.Date gives the text "java.util.Date".
		String text = why != null ? why : value == null ? "null" : value.getClass().getName();
		String message = JavartUtil.errorMessage(program, "EGL1544E", new Object[] { name, text });
		return new JavartException("EGL1544E", message);
	}
}
