package egl.java;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.util.HashMap;
import java.util.Map;

/**
 * The arguments of a JavaLib call: the values generated code passed, and the Java objects they
 * stand for. An Identifier stands for the object JavaLib keeps under its name, an EGL value for
 * its Java form (text types give String, hex gives byte[], smallint/int/bigint give Short,
 * Integer, Long, smallfloat/float give Float, Double, the decimal types give BigDecimal, boolean
 * gives Boolean, date and time give java.sql.Date and java.sql.Time, a null value gives null), a
 * reference for what it refers to; any other object is passed as it is.
 */
public class ArgInfo {

	/** Widening primitive conversions: each type with the types it widens to. */
	private static final Map WIDENINGS = new HashMap();

	/** Primitive types with their wrapper classes. */
	private static final Map WRAPPERS = new HashMap();

	static {
		// Only primitive widenings are listed, with no narrowing and nothing for boolean. So an
		// Integer argument fits a long, float or double parameter but never a short or byte one.
		WIDENINGS.put(byte.class, new Class[] { short.class, int.class, long.class, float.class, double.class });
		WIDENINGS.put(short.class, new Class[] { int.class, long.class, float.class, double.class });
		WIDENINGS.put(char.class, new Class[] { int.class, long.class, float.class, double.class });
		WIDENINGS.put(int.class, new Class[] { long.class, float.class, double.class });
		WIDENINGS.put(long.class, new Class[] { float.class, double.class });
		WIDENINGS.put(float.class, new Class[] { double.class });

		// primitiveOf searches these values, so each wrapper appears once and maps back to exactly
		// one primitive.
		WRAPPERS.put(boolean.class, Boolean.class);
		WRAPPERS.put(byte.class, Byte.class);
		WRAPPERS.put(short.class, Short.class);
		WRAPPERS.put(char.class, Character.class);
		WRAPPERS.put(int.class, Integer.class);
		WRAPPERS.put(long.class, Long.class);
		WRAPPERS.put(float.class, Float.class);
		WRAPPERS.put(double.class, Double.class);
	}

	private Object[] args;

	private Object[] actualArgs;

	/**
	 * @param args the arguments as generated code passed them (null for none)
	 * @param namespace the objects JavaLib keeps, by identifier name
	 */
	public ArgInfo(Object[] args, HashMap namespace) throws JavaLibException {
		// A null args array becomes an empty one. getArgs and getActualArgs therefore never return
		// null, and a call with no arguments fits only parameterless methods.
		this.args = args == null ? new Object[0] : args;
		actualArgs = new Object[this.args.length];
		for (int i = 0; i < this.args.length; i++) {
			// Each argument is converted once, here. paramsFit and the reflective call both use
			// these results, so an unknown Identifier fails before any method or constructor is
			// looked up.
			actualArgs[i] = toJava(this.args[i], namespace);
		}
	}

	public Object[] getArgs() {
		return args;
	}

	public Object[] getActualArgs() {
		return actualArgs;
	}

	/**
	 * Tells whether each actual argument can be passed for the parameter of the same position:
	 * null for any reference type, otherwise by assignment, unboxing and primitive widening, as
	 * reflection passes arguments.
	 */
	public boolean paramsFit(Class[] paramTypes) {
		if (paramTypes.length != actualArgs.length) {
			return false;
		}
		for (int i = 0; i < paramTypes.length; i++) {
			Object arg = actualArgs[i];
			// A null actual argument fits any reference parameter and no primitive one.
			if (arg == null) {
				if (paramTypes[i].isPrimitive()) {
					return false;
				}
			}
			else if (!conversionExists(arg.getClass(), paramTypes[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tells whether a value of type from can be passed where type to is expected: assignment,
	 * boxing, unboxing and widening of primitive types.
	 */
	public static boolean conversionExists(Class from, Class to) {
		// Covers identical types, including the same primitive on both sides, and ordinary class
		// or interface assignment.
		if (to.isAssignableFrom(from)) {
			return true;
		}
		// A wrapper class is mapped to its primitive so it can take part in unboxing and widening.
		// Any other class gives null.
		Class fromPrimitive = from.isPrimitive() ? from : primitiveOf(from);
		if (to.isPrimitive()) {
			if (fromPrimitive == null) {
				return false;
			}
			if (fromPrimitive == to) {
				return true;
			}
			// For example, from Short gives fromPrimitive short. Its widenings include long, so a
			// Short fits a long parameter.
			Class[] widenings = (Class[]) WIDENINGS.get(fromPrimitive);
			if (widenings != null) {
				for (int i = 0; i < widenings.length; i++) {
					if (widenings[i] == to) {
						return true;
					}
				}
			}
			return false;
		}
		// Boxing: a primitive passed where its wrapper or a supertype of it is expected.
		if (from.isPrimitive()) {
			// Reached only for a primitive from with a reference to, as when moreSpecific compares
			// parameter types. For example, int to Number is true, because Integer is assignable
			// to Number.
			return to.isAssignableFrom((Class) WRAPPERS.get(from));
		}
		return false;
	}

	/**
	 * A linear search of the eight wrappers. It returns null for any class that is not one of
	 * them.
	 */
	private static Class primitiveOf(Class wrapper) {
		java.util.Iterator it = WRAPPERS.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue() == wrapper) {
				return (Class) entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Identifier is tested first, so the object kept under a name is returned as it is and never
	 * converted.
	 */
	private static Object toJava(Object arg, HashMap namespace) throws JavaLibException {
		if (arg instanceof Identifier) {
			String name = ((Identifier) arg).getName();
			Object object = namespace.get(name);
			// A name bound to null cannot be told apart from a missing one here; both fail with
			// EGL1001E.
			if (object == null) {
				throw new JavaLibException("EGL1001E", new Object[] { null, name }, false, null);
			}
			return object;
		}
		if (arg instanceof Reference) {
			// Recurses on the referenced object, so a reference to a Value or Identifier is
			// handled exactly as that object would be.
			return toJava(((Reference) arg).valueObject(), namespace);
		}
		if (arg instanceof Value) {
			try {
				return valueToJava((Value) arg);
			}
			catch (JavartException jx) {
				// The conversion failure goes in the third insert. The first insert stays null for
				// getInserts to fill with the function name.
				throw new JavaLibException("EGL1003E", new Object[] { null, ((Value) arg).name(), jx }, false, null);
			}
		}
		return arg;
	}

	private static Object valueToJava(Value value) throws JavartException {
		// A null status of -1 gives a Java null whatever the value type.
		if (value.getNullStatus() == -1) {
			return null;
		}
		// The conversions below take a Program; the one from _dummyProgram is used, not the
		// caller's.
		Program program = Program._dummyProgram();
		switch (value.getValueType()) {
			case 1:
			case 22:
				return ((StringValue) value).getValue();
			case 2:
				return ((CharValue) value).getValueAsString();
			case 3:
				return ((MbcharValue) value).getValueAsString();
			case 4:
				return ((DbcharValue) value).getValueAsString();
			case 5:
				return ((UnicodeValue) value).getValue();
			case 6:
				return ((HexValue) value).getValue();
			case 7:
				return Short.valueOf(((SmallintValue) value).getValue());
			case 8:
				return Integer.valueOf(((IntValue) value).getValue());
			case 9:
				return Long.valueOf(((BigintValue) value).getValue());
			case 10:
				return ((BinDecValue) value).getValue();
			case 11:
				return Double.valueOf(((FloatValue) value).getValue());
			case 12:
				return Float.valueOf(((SmallfloatValue) value).getValue());
			case 13:
				return ConvertToBigDecimal.run(program, (SmallNumericValue) value);
			case 14:
				return ConvertToBigDecimal.run(program, (NumericValue) value);
			case 15:
				return ConvertToBigDecimal.run(program, (BigNumericValue) value);
			case 16:
				return ((NumericDecValue) value).getValue(program);
			case 17:
				// Only the instant from getTimeInMillis is carried into the java.sql.Date.
				return new java.sql.Date(((DateValue) value).getValue(program).getTimeInMillis());
			case 18:
				return new java.sql.Time(((TimeValue) value).getValue(program));
			case 25:
				return Boolean.valueOf(((BooleanValue) value).getValue());
			default:
				// timestamps and intervals go as their text
				return ConvertToString.run(program, value);
		}
	}
}
