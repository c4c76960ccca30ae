/*
 * Each public method builds the top reference of a chain for its element type and depth, then
 * passes it with the Java array to fill, which returns that same reference. fill walks the Java
 * array depth first: it gives the reference its array with createNewValue, resizes that array to
 * the Java length, then recurses into each element reference or assigns each innermost value.
 * Levels are linked through makeNewElement, which a level array uses to make its element
 * references, and createNewValue, which a reference uses to make its array. In the chains shown
 * here each of these calls builds new objects, so no two indexes share a subtree, and no state is
 * kept between calls.
 */
package com.ibm.javart.operations;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * Turns Java values into runtime values. dim0 methods take a single Java value; dimN methods take
 * an N-dimensional Java array and return a reference named "result" to an array of N levels: each
 * upper level holds references to the arrays of the next level, the innermost level holds the
 * values. The classes of the levels are the Java2Egl chain classes of this package; each level is
 * created when its reference is filled. A null Java array, at any level, gives a null reference.
 * Elements of the wrapper-typed (dim2) arrays may be null and give null values.
 * <p>
 * Java types of the element values: byte for hex(2), boolean, short for smallint, int, long or
 * BigInteger for bigint, BigDecimal for decimal(32,2), float for smallfloat, double for float,
 * char for char(1), String, Calendar for date, time and timestamp, long months for a month
 * interval and long seconds for a second interval.
 */
public class Java2Egl {
	/*
	 * Static only.
	 */
	private Java2Egl() {
	}

	public static StringValue dim0string(Program program, String value) throws JavartException {
		// Nullable, so a null Java string gives a null value.
		StringValue result = new StringItem("result", -1, "?S;");
		return Assign.run(program, result, value);
	}

	public static IntValue dim0int(Program program, int value) throws JavartException {
		// Unlike dim0string's, this signature has no "?", and a Java int never needs a null value.
		IntValue result = new IntItem("result", -2, "I;");
		// With no null to handle, the int is set directly instead of through Assign.run.
		result.setValue(value);
		return result;
	}

	public static BooleanValue dim0boolean(Program program, boolean value) throws JavartException {
		BooleanValue result = new BooleanItem("result", -2, "0;");
		result.setValue(value);
		return result;
	}

	// two dimensions, nullable elements

	public static ReferenceArrayRef dim2hex(Program program, Byte[][] value) throws JavartException {
		// A null Byte[] row gives a null reference at that index, and a null Byte gives a NULL hex
		// value, both through fill.
		return fill(program, new Java2EglArrayRef10_0("result", null, "11?X2;"), value);
	}

	public static ReferenceArrayRef dim2boolean(Program program, Boolean[][] value) throws JavartException {
		return fill(program, new Java2EglClosure11("result", null, "11?0;"), value);
	}

	public static ReferenceArrayRef dim2smallint(Program program, Short[][] value) throws JavartException {
		return fill(program, new Java2EglClosure12("result", null, "11?i;"), value);
	}

	public static ReferenceArrayRef dim2int(Program program, Integer[][] value) throws JavartException {
		return fill(program, new Java2EglClosure13("result", null, "11?I;"), value);
	}

	public static ReferenceArrayRef dim2bigint(Program program, Long[][] value) throws JavartException {
		return fill(program, new Java2EglClosure14("result", null, "11?B;"), value);
	}

	public static ReferenceArrayRef dim2decimal(Program program, BigDecimal[][] value) throws JavartException {
		return fill(program, new Java2EglClosure15("result", null, "11?d32:2;"), value);
	}

	/**
	 * Same name and signature as the Long[][] overload; Java chooses the overload by the
	 * argument's array type, and the two use different chain classes.
	 */
	public static ReferenceArrayRef dim2bigint(Program program, BigInteger[][] value) throws JavartException {
		return fill(program, new Java2EglClosure16("result", null, "11?B;"), value);
	}

	public static ReferenceArrayRef dim2smallfloat(Program program, Float[][] value) throws JavartException {
		return fill(program, new Java2EglClosure17("result", null, "11?f;"), value);
	}

	// four dimensions

	public static ReferenceArrayRef dim4hex(Program program, byte[][][][] value) throws JavartException {
		// The signature has one leading 1 per dimension, four here; each level below has one
		// fewer, as the float chain further down shows with "1111F;" and then "111F;".
		return fill(program, new Java2EglClosure42("result", null, "1111X2;"), value);
	}

	public static ReferenceArrayRef dim4boolean(Program program, boolean[][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure43("result", null, "11110;"), value);
	}

	public static ReferenceArrayRef dim4smallint(Program program, short[][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure44("result", null, "1111i;"), value);
	}

	public static ReferenceArrayRef dim4int(Program program, int[][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure45("result", null, "1111I;"), value);
	}

	public static ReferenceArrayRef dim4bigint(Program program, long[][][][] value) throws JavartException {
		return fill(program, new BinaryNestedArrayRef("result", null, "1111B;"), value);
	}

	public static ReferenceArrayRef dim4decimal(Program program, BigDecimal[][][][] value) throws JavartException {
		return fill(program, new DecimalNestedArrayRef("result", null, "1111d32:2;"), value);
	}

	public static ReferenceArrayRef dim4bigint(Program program, BigInteger[][][][] value) throws JavartException {
		return fill(program, new BigintNestedArrayRef("result", null, "1111B;"), value);
	}

	public static ReferenceArrayRef dim4smallfloat(Program program, float[][][][] value) throws JavartException {
		return fill(program, new SmallfloatNestedArrayRef("result", null, "1111f;"), value);
	}

	public static ReferenceArrayRef dim4float(Program program, double[][][][] value) throws JavartException {
		// The top level; the three levels below it are FloatNestedArrayRef's.
		ReferenceArrayRef result = new ReferenceArrayRef("result", null, "1111F;") {
			private static final long serialVersionUID = 70L;

			// fill calls this only when the Java array is not null; the new array starts with size
			// 0 and capacity 10, and fill then resizes it to the Java length.
			public void createNewValue(Program ezeProgram) throws JavartException {
				// Integer.MAX_VALUE as maxSize leaves the length bounded only by the int range
				// that Java array lengths already have.
				value = new ReferenceArray("result", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111F;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						// Each index gets its own FloatNestedArrayRef, owned by this array, with
						// one leading 1 fewer in its signature.
						return new FloatNestedArrayRef(this, "eze$Temp31", null, "111F;");
					}
				};
			}
		};
		return fill(program, result, value);
	}

	// five dimensions

	public static ReferenceArrayRef dim5string(Program program, String[][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure57("result", null, "11111S;"), value);
	}

	public static ReferenceArrayRef dim5hex(Program program, byte[][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure58("result", null, "11111X2;"), value);
	}

	public static ReferenceArrayRef dim5boolean(Program program, boolean[][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure59("result", null, "111110;"), value);
	}

	public static ReferenceArrayRef dim5smallint(Program program, short[][][][][] value) throws JavartException {
		return fill(program, new SmallIntRef("result", null, "11111i;"), value);
	}

	public static ReferenceArrayRef dim5int(Program program, int[][][][][] value) throws JavartException {
		// IntRef heads the int chain; IntRefArray1, IntRefArray3 and IntRefArray5 are level arrays
		// in it, owned in turn by IntRef, IntRef2 and IntRef4.
		return fill(program, new IntRef("result", null, "11111I;"), value);
	}

	public static ReferenceArrayRef dim5bigint(Program program, long[][][][][] value) throws JavartException {
		return fill(program, new BigintRef("result", null, "11111B;"), value);
	}

	public static ReferenceArrayRef dim5decimal(Program program, BigDecimal[][][][][] value) throws JavartException {
		// The two upper levels are built here; DecimalArray5 and the classes below it do the rest.
		return fill(program, decimal5Level0(), value);
	}

	// six dimensions

	public static ReferenceArrayRef dim6bigint(Program program, BigInteger[][][][][][] value) throws JavartException {
		return fill(program, new BinaryLevel0Ref("result", null, "111111B;"), value);
	}

	public static ReferenceArrayRef dim6smallfloat(Program program, float[][][][][][] value) throws JavartException {
		return fill(program, new SmallfloatLevel0Ref("result", null, "111111f;"), value);
	}

	public static ReferenceArrayRef dim6float(Program program, double[][][][][][] value) throws JavartException {
		return fill(program, new FloatLevel0Ref("result", null, "111111F;"), value);
	}

	public static ReferenceArrayRef dim6date(Program program, Calendar[][][][][][] value) throws JavartException {
		// Date and time chains take Calendar elements; a null Calendar gives a NULL value and a
		// null sub-array a null reference.
		return fill(program, new DateNestedRef0("result", null, "111111K;"), value);
	}

	public static ReferenceArrayRef dim6time(Program program, Calendar[][][][][][] value) throws JavartException {
		return fill(program, new TimeNestedRef0("result", null, "111111L;"), value);
	}

	public static ReferenceArrayRef dim6timestamp(Program program, Calendar[][][][][][] value) throws JavartException {
		// The three upper levels are built here; TimestampNestedArray7 and the classes below it do
		// the rest.
		return fill(program, timestamp6Level0(), value);
	}

	public static ReferenceArrayRef dim6secondinterval(Program program, long[][][][][][] value) throws JavartException {
		// The long elements are boxed by Array.get in fill and handed to Assign.run for each
		// innermost value.
		return fill(program, new Java2Egl87Level0("result", null, "111111q'dddddddddHHmmssffffff';"), value);
	}

	// seven dimensions

	public static ReferenceArrayRef dim7char(Program program, char[][][][][][][] value) throws JavartException {
		// char elements reach Assign.run boxed as Character.
		return fill(program, new Java2Egl88Level0("result", null, "1111111C1;"), value);
	}

	public static ReferenceArrayRef dim7string(Program program, String[][][][][][][] value) throws JavartException {
		// The four upper levels are built here; Java2Egl89Level9 and the classes below it do the
		// rest.
		return fill(program, string7Level0(), value);
	}

	public static ReferenceArrayRef dim7hex(Program program, byte[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglArrayChain90("result", null, "1111111X2;"), value);
	}

	public static ReferenceArrayRef dim7boolean(Program program, boolean[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglArrayChain91("result", null, "11111110;"), value);
	}

	public static ReferenceArrayRef dim7smallint(Program program, short[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure92("result", null, "1111111i;"), value);
	}

	public static ReferenceArrayRef dim7int(Program program, int[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure93("result", null, "1111111I;"), value);
	}

	public static ReferenceArrayRef dim7bigint(Program program, long[][][][][][][] value) throws JavartException {
		// The top level and its element references are built here; BigintResultArray3 and the
		// classes below it do the rest.
		ReferenceArrayRef result = new ReferenceArrayRef("result", null, "1111111B;") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				// Same setup as the dim4float top level: empty at first, capacity 10, bounded by
				// Integer.MAX_VALUE.
				value = new ReferenceArray("result", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111111B;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						// The second level is an anonymous reference too, with one leading 1 fewer
						// in its signature.
						return new ReferenceArrayRef("eze$Temp37", null, "111111B;") {
							private static final long serialVersionUID = 70L;

							public void createNewValue(Program ezeProgram) throws JavartException {
								// BigintResultArray3 takes this reference as its owner and makes
								// the levels below it itself.
								value = new BigintResultArray3(this, "eze$Temp37", ezeProgram, 0, 10, Integer.MAX_VALUE, "111111B;");
							}
						};
					}
				};
			}
		};
		return fill(program, result, value);
	}

	public static ReferenceArrayRef dim7float(Program program, double[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure98("result", null, "1111111F;"), value);
	}

	public static ReferenceArrayRef dim7date(Program program, Calendar[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure99("result", null, "1111111K;"), value);
	}

	public static ReferenceArrayRef dim7time(Program program, Calendar[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglArrayRef100_0("result", null, "1111111L;"), value);
	}

	public static ReferenceArrayRef dim7timestamp(Program program, Calendar[][][][][][][] value) throws JavartException {
		return fill(program, new TimestampRef0("result", null, "1111111J'yyyyMMddHHmmssfff';"), value);
	}

	public static ReferenceArrayRef dim7monthinterval(Program program, long[][][][][][][] value) throws JavartException {
		return fill(program, new MonthRef0("result", null, "1111111Q'yyyyyyyyyMM';"), value);
	}

	public static ReferenceArrayRef dim7secondinterval(Program program, long[][][][][][][] value) throws JavartException {
		return fill(program, new Java2EglClosure103("result", null, "1111111q'dddddddddHHmmssffffff';"), value);
	}

	/**
	 * Fills a reference from a Java array. A null array leaves the reference null. Otherwise the
	 * reference gets a new array of the Java array's length: an element that is a reference is
	 * filled the same way from the Java element at its index, any other element (a value of the
	 * innermost level) is assigned the Java element, NULL where the Java element is null.
	 */
	private static <R extends Reference> R fill(Program program, R result, Object javaArray) throws JavartException {
		// Checked at every depth, so a null row anywhere leaves just that element reference null
		// while its siblings are still filled.
		if (javaArray != null) {
			// For the references built in this class, createNewValue assigns a new array, so any
			// array held before is replaced.
			result.createNewValue(program);
			// Every level array is read through DynamicArray, so one loop serves all element types
			// and depths.
			DynamicArray array = (DynamicArray) result.valueObject();
			// Array.getLength accepts primitive and object arrays alike; for an int[2][3] it gives
			// 2 here and 3 one call down.
			int length = Array.getLength(javaArray);
			// Resizing comes before the loop so that get(i) has an element at every index below
			// length.
			array.resize(program, length);
			for (int i = 0; i < length; i++) {
				// Upper levels yield references; only the innermost level yields values.
				Object element = array.get(i);
				// Array.get boxes primitives, so an int element arrives as Integer and a byte
				// element as Byte.
				Object javaElement = Array.get(javaArray, i);
				if (element instanceof Reference) {
					// Recursion goes one call per level; for int[2][3] the top array gets 2
					// references, each then filled with a 3-element array, six values in all.
					fill(program, (Reference) element, javaElement);
				} else {
					// Only object element types can give null here; Null.NULL takes the place of
					// Java null so that Assign.run sets the value to NULL.
					Assign.run(program, element, javaElement == null ? Null.NULL : javaElement);
				}
			}
		}
		// The reference passed in comes back unchanged in identity, typed as the caller's R, so
		// callers need no cast.
		return result;
	}

	// upper levels of the five-dimensional decimal chain ("11111d32:2;")

	private static ReferenceArrayRef decimal5Level0() {
		// Top level with five leading 1s; every index of its array gets a new second-level
		// reference from decimal5Level2.
		return new ReferenceArrayRef("result", null, "11111d32:2;") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("result", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111d32:2;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return decimal5Level2();
					}
				};
			}
		};
	}

	private static ReferenceArrayRef decimal5Level2() {
		// Second level; every index of its array gets a new "eze$Temp30" reference, whose array is
		// made only when fill reaches that index.
		return new ReferenceArrayRef("eze$Temp29", null, "1111d32:2;") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("eze$Temp29", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111d32:2;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return new ReferenceArrayRef("eze$Temp30", null, "111d32:2;") {
							private static final long serialVersionUID = 70L;

							public void createNewValue(Program ezeProgram) throws JavartException {
								// DecimalArray5 takes this reference as owner and the three-1
								// signature; its elements, DecimalRef6 references with two 1s,
								// carry the chain on to the values.
								value = new DecimalArray5(this, "eze$Temp30", ezeProgram, 0, 10, Integer.MAX_VALUE, "111d32:2;");
							}
						};
					}
				};
			}
		};
	}

	// upper levels of the six-dimensional timestamp chain ("111111J'yyyyMMddHHmmssfff';")

	private static ReferenceArrayRef timestamp6Level0() {
		// Six leading 1s at the top; the count drops by one through timestamp6Level2 and
		// timestamp6Level4 down to the three-1 references that hold TimestampNestedArray7 arrays.
		return new ReferenceArrayRef("result", null, "111111J'yyyyMMddHHmmssfff';") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("result", ezeProgram, 0, 10, Integer.MAX_VALUE, "111111J'yyyyMMddHHmmssfff';") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return timestamp6Level2();
					}
				};
			}
		};
	}

	private static ReferenceArrayRef timestamp6Level2() {
		return new ReferenceArrayRef("eze$Temp66", null, "11111J'yyyyMMddHHmmssfff';") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("eze$Temp66", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111J'yyyyMMddHHmmssfff';") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return timestamp6Level4();
					}
				};
			}
		};
	}

	private static ReferenceArrayRef timestamp6Level4() {
		return new ReferenceArrayRef("eze$Temp67", null, "1111J'yyyyMMddHHmmssfff';") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("eze$Temp67", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111J'yyyyMMddHHmmssfff';") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return new ReferenceArrayRef("eze$Temp68", null, "111J'yyyyMMddHHmmssfff';") {
							private static final long serialVersionUID = 70L;

							public void createNewValue(Program ezeProgram) throws JavartException {
								// TimestampNestedArray7 takes this "eze$Temp68" reference as owner
								// and makes the levels below it itself.
								value = new TimestampNestedArray7(this, "eze$Temp68", ezeProgram, 0, 10, Integer.MAX_VALUE, "111J'yyyyMMddHHmmssfff';");
							}
						};
					}
				};
			}
		};
	}

	// upper levels of the seven-dimensional string chain ("1111111S;")

	private static ReferenceArrayRef string7Level0() {
		// Seven leading 1s at the top; string7Level2, string7Level4 and string7Level6 each drop
		// one, and the three-1 references below them hold Java2Egl89Level9 arrays.
		return new ReferenceArrayRef("result", null, "1111111S;") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("result", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111111S;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return string7Level2();
					}
				};
			}
		};
	}

	private static ReferenceArrayRef string7Level2() {
		return new ReferenceArrayRef("eze$Temp7", null, "111111S;") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("eze$Temp7", ezeProgram, 0, 10, Integer.MAX_VALUE, "111111S;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return string7Level4();
					}
				};
			}
		};
	}

	private static ReferenceArrayRef string7Level4() {
		return new ReferenceArrayRef("eze$Temp8", null, "11111S;") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("eze$Temp8", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111S;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return string7Level6();
					}
				};
			}
		};
	}

	private static ReferenceArrayRef string7Level6() {
		return new ReferenceArrayRef("eze$Temp9", null, "1111S;") {
			private static final long serialVersionUID = 70L;

			public void createNewValue(Program ezeProgram) throws JavartException {
				value = new ReferenceArray("eze$Temp9", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111S;") {
					private static final long serialVersionUID = 70L;

					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						return new ReferenceArrayRef("eze$Temp10", null, "111S;") {
							private static final long serialVersionUID = 70L;

							public void createNewValue(Program ezeProgram) throws JavartException {
								// Java2Egl89Level9 takes this "eze$Temp10" reference as owner; its
								// own elements carry the chain the rest of the way to the string
								// values.
								value = new Java2Egl89Level9(this, "eze$Temp10", ezeProgram, 0, 10, Integer.MAX_VALUE, "111S;");
							}
						};
					}
				};
			}
		};
	}
}
