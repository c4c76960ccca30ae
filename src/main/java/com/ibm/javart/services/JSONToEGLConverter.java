/*
 * Fills EGL storage from a parsed JSON tree by recursion: the entry points hand the root to
 * convert, which chooses a branch by the target's runtime kind and calls itself for record fields,
 * array elements and referenced values. scalar turns a leaf node into a plain Java object for
 * Assign. newValue builds a fresh EGL value for slots with no declared type, and calls back into
 * convert for objects and arrays. A depth counter is passed down each recursive call, and error
 * turns a mismatch or runtime failure into EGL1542E, naming the target and the JSON.
 */
package com.ibm.javart.services;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.BigintItem;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FloatItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.json.ArrayNode;
import com.ibm.javart.json.BooleanNode;
import com.ibm.javart.json.DecimalNode;
import com.ibm.javart.json.FloatingPointNode;
import com.ibm.javart.json.IntegerNode;
import com.ibm.javart.json.JsonUtilities;
import com.ibm.javart.json.NameValuePairNode;
import com.ibm.javart.json.NullNode;
import com.ibm.javart.json.NumberNode;
import com.ibm.javart.json.ObjectNode;
import com.ibm.javart.json.StringNode;
import com.ibm.javart.json.ValueNode;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

/**
 * Puts JSON into EGL data (the reverse of EGLToJSONConverter): an object fills a record field by
 * field (a member that is missing leaves the field as it is, a member the record doesn't have is
 * skipped) or replaces a dictionary's entries; an array resizes an EGL array and fills its
 * elements; a scalar is assigned (text through EGL's conversions, so dates and the like are read
 * in EGL's default formats); null empties a value (making it null when it is nullable) or a
 * reference. A reference of no declared type (ANY, dictionary entries) gets a new value of the
 * JSON's kind: a dictionary, an array of ANY, a string, a bigint, a float or a boolean.
 */
public class JSONToEGLConverter {

	private JSONToEGLConverter() {
	}

	public static void convertToEgl(Program program, Object target, ValueNode node) throws JavartException {
		// A missing node is treated as JSON null, so a null root empties the target rather than
		// failing.
		convert(program, target, node == null ? NullNode.NULL : node, 0);
	}

	public static void convertToEgl(Program program, Object target, ObjectNode node) throws JavartException {
		// The cast makes the call resolve to the ValueNode overload instead of this one.
		convertToEgl(program, target, (ValueNode) node);
	}

	private static void convert(Program program, Object target, ValueNode node, int depth) throws JavartException {
		// Depth counts calls of convert and newValue, not JSON levels alone, so one JSON level can
		// use more than one step; past 256 the input is reported as EGL1542E.
		if (depth > 256) {
			throw error(program, target, node);
		}
		try {
			if (target instanceof Value) {
				// A simple value takes the node's Java form through Assign, so conversions and
				// null handling are the assignment's; an object or array node arrives here as its
				// JSON text.
				Assign.run(program, target, scalar(node));
			} else if (target instanceof Container) {
				if (node instanceof NullNode) {
					Assign.run(program, target, null);
				} else if (node instanceof ObjectNode) {
					Container record = (Container) target;
					for (int i = 0; i < record.size(); i++) {
						Storage field = record.content(i);
						// Looks up the member under the field's JSON name, and only when that name
						// differs and finds nothing, under the EGL name; e.g. field custId with
						// JSON name id matches {"id":1} or {"custId":1}, and "id" wins when both
						// appear.
						ValueNode member = JsonUtilities.getValueNode((ObjectNode) node,
								EGLToJSONConverter.jsonName(record, field), null);
						if (member == null && !field.name().equals(EGLToJSONConverter.jsonName(record, field))) {
							member = JsonUtilities.getValueNode((ObjectNode) node, field.name(), null);
						}
						if (member != null) {
							convert(program, field, member, depth + 1);
						}
					}
				} else {
					throw error(program, target, node);
				}
			} else if (target instanceof Dictionary) {
				Dictionary dictionary = (Dictionary) target;
				// Cleared before the node is checked, so null leaves the dictionary empty, and a
				// node of the wrong kind throws after the entries are gone.
				dictionary.clear();
				if (node instanceof ObjectNode) {
					for (Iterator itr = ((ObjectNode) node).getPairs().iterator(); itr.hasNext();) {
						NameValuePairNode pair = (NameValuePairNode) itr.next();
						// Each member is wrapped in an AnyRef under its own name, so a null member
						// is stored as a reference holding null.
						dictionary.insert(pair.getName().getValue(), new AnyRef(pair.getName().getValue(),
								newValue(program, pair.getName().getValue(), pair.getValue(), depth + 1)));
					}
				} else if (!(node instanceof NullNode)) {
					throw error(program, target, node);
				}
			} else if (target instanceof ArrayDictionary) {
				// Unlike the Dictionary branch, entries are cleared only for an object, so JSON
				// null leaves an ArrayDictionary as it was.
				if (node instanceof ObjectNode) {
					ArrayDictionary dictionary = (ArrayDictionary) target;
					dictionary.getMap().clear();
					for (Iterator itr = ((ObjectNode) node).getPairs().iterator(); itr.hasNext();) {
						NameValuePairNode pair = (NameValuePairNode) itr.next();
						// Values go in directly, without an AnyRef wrapper.
						dictionary.insert(pair.getName().getValue(), newValue(program, pair.getName().getValue(),
								pair.getValue(), depth + 1));
					}
				} else if (!(node instanceof NullNode)) {
					throw error(program, target, node);
				}
			} else if (target instanceof DynamicArray) {
				DynamicArray array = (DynamicArray) target;
				if (node instanceof NullNode) {
					array.resize(program, 0);
				} else if (node instanceof ArrayNode) {
					List values = ((ArrayNode) node).getValues();
					// Resized to exactly the JSON length, then filled in place; e.g. [1,2,3] into
					// a five-element array leaves three elements, and [] empties it as null does.
					array.resize(program, values.size());
					for (int i = 0; i < values.size(); i++) {
						convert(program, array.get(i), (ValueNode) values.get(i), depth + 1);
					}
				} else {
					throw error(program, target, node);
				}
			} else if (target instanceof AnyRef) {
				AnyRef ref = (AnyRef) target;
				Object current = ref.valueObject();
				if (node instanceof NullNode) {
					Assign.run(program, ref, null);
				} else if (current instanceof Storage && !(current instanceof AnyRef)) {
					convert(program, current, node, depth + 1);
				} else {
					ref.update(newValue(program, ref.name(), node, depth + 1));
				}
			} else if (target instanceof Reference) {
				Reference ref = (Reference) target;
				if (node instanceof NullNode) {
					Assign.run(program, ref, null);
				} else {
					// A typed reference holding nothing first gets a new value of its declared
					// type.
					if (ref.valueObject() == null) {
						ref.createNewValue(program);
					}
					convert(program, ref.valueObject(), node, depth + 1);
				}
			} else {
				throw error(program, target, node);
			}
		} catch (JavartException e) {
			throw e;
		} catch (RuntimeException e) {
			throw error(program, target, node);
		}
	}

	/** The Java value of a scalar node (null for null), for an assignment. */
	private static Object scalar(ValueNode node) {
		if (node instanceof NullNode) {
			return null;
		}
		if (node instanceof StringNode) {
			return ((StringNode) node).getValue();
		}
		if (node instanceof BooleanNode) {
			return Boolean.valueOf(((BooleanNode) node).getValue());
		}
		if (node instanceof IntegerNode) {
			BigInteger value = ((IntegerNode) node).getBigIntegerValue();
			// bitLength below 64 means the value fits a signed long, e.g. 9223372036854775807
			// becomes a Long and 9223372036854775808 stays a BigInteger.
			return value.bitLength() < 64 ? (Object) Long.valueOf(value.longValue()) : value;
		}
		if (node instanceof DecimalNode) {
			return ((DecimalNode) node).getDecimalValue();
		}
		if (node instanceof FloatingPointNode) {
			return Double.valueOf(((FloatingPointNode) node).getDoubleValue());
		}
		if (node instanceof NumberNode) {
			// Any other number kind is passed as text, which Assign converts as it would a string.
			return ((NumberNode) node).getStringValue();
		}
		// Objects and arrays are given as their JSON text.
		return node.toJson();
	}

	/** A new EGL value holding the JSON (for ANY references and dictionary entries). */
	private static Object newValue(Program program, String name, ValueNode node, int depth) throws JavartException {
		if (node instanceof NullNode) {
			return null;
		}
		if (node instanceof ObjectNode) {
			Dictionary dictionary = new Dictionary(name, false, 1);
			convert(program, dictionary, node, depth + 1);
			return dictionary;
		}
		if (node instanceof ArrayNode) {
			// Starts empty; makeNewElement gives each slot an unnamed AnyRef, which convert then
			// fills with a value of that element's own JSON kind.
			ReferenceArray array = new ReferenceArray(name, program, 0, 0, Integer.MAX_VALUE, "") {
				private static final long serialVersionUID = 70L;

				public Reference makeNewElement(Program program) {
					return new AnyRef("");
				}
			};
			convert(program, array, node, depth + 1);
			return array;
		}
		Value value;
		if (node instanceof BooleanNode) {
			value = new BooleanItem(name, -2, "0;");
		} else if (node instanceof IntegerNode && ((IntegerNode) node).getBigIntegerValue().bitLength() < 64) {
			value = new BigintItem(name, -2, "B;");
		} else if (node instanceof NumberNode) {
			value = new FloatItem(name, -2, "F;");
		} else {
			value = new StringItem(name, -2, "S;");
		}
		// Filled through the same Assign path as typed values, so the item's own conversion rules
		// apply.
		Assign.run(program, value, scalar(node));
		return value;
	}

	private static JavartException error(Program program, Object target, ValueNode node) {
		// A Storage target is named by its EGL name, anything else by its string form, "null" for
		// a null target.
		String name = target instanceof Storage ? ((Storage) target).name() : String.valueOf(target);
		String message = JavartUtil.errorMessage(program, "EGL1542E", new Object[] { name,
				node == null ? "null" : node.toJson() });
		return new JavartException("EGL1542E", message);
	}
}
