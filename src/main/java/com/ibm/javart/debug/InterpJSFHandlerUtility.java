package com.ibm.javart.debug;

import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.DateValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.faces.convert.ConverterUtilities;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.faces.el.EvaluationException;

/**
 * Moves values between the fields of a program interpreted in the debugger and the JSF page: the
 * same Java values a generated handler's bean properties give and take. Text items give String,
 * smallint/int/bigint Short/Integer/Long, float/smallfloat Double/Float, items with decimals
 * BigDecimal, boolean Boolean, date and time java.util.Date, timestamp java.sql.Timestamp, hex
 * byte[]; arrays give Java arrays of their elements and records themselves.
 */
public class InterpJSFHandlerUtility {

	private InterpJSFHandlerUtility() {
	}

	/**
	 * The page value of the field.
	 *
	 * @param forBoolean the field is shown as a check box: a text field is true when it holds
	 *            "Y", a numeric field when it is not 0
	 * @param zeroBase the field holds an EGL index (from 1) that the page uses from 0: numbers
	 *            are given less one
	 * @param visualBidi the field holds bidi text in visual order; the page gets it in logical
	 *            order
	 */
	public static Object doGet(Object content, Program program, boolean forBoolean, boolean zeroBase,
			boolean visualBidi) {
		try {
			return get(content, program, forBoolean, zeroBase, visualBidi);
		} catch (JavartException e) {
			throw new EvaluationException(e.getMessage(), e);
		}
	}

	private static Object get(Object content, Program program, boolean forBoolean, boolean zeroBase,
			boolean visualBidi) throws JavartException {
		// A reference is unwrapped once, and the value it holds is converted as below.
		if (content instanceof Reference) {
			content = ((Reference) content).valueObject();
		}
		if (content instanceof DynamicArray) {
			DynamicArray array = (DynamicArray) content;
			int size = array.size();
			Object[] values = new Object[size];
			boolean allStrings = true;
			// allContainers starts false for an empty array, and allStrings is guarded by size, so
			// an empty array comes back as Object[0].
			boolean allContainers = size > 0;
			for (int i = 0; i < size; i++) {
				// Each element gets the same flags, so zeroBase and forBoolean apply per element.
				values[i] = get(array.get(i), program, forBoolean, zeroBase, visualBidi);
				allStrings &= values[i] instanceof String;
				allContainers &= values[i] instanceof Container;
			}
			// Lists of text or of records come as arrays of that kind, for the select bindings.
			if (size > 0 && allStrings) {
				String[] strings = new String[size];
				System.arraycopy(values, 0, strings, 0, size);
				return strings;
			} else if (allContainers) {
				Container[] containers = new Container[size];
				System.arraycopy(values, 0, containers, 0, size);
				return containers;
			}
			return values;
		}
		if (!(content instanceof Value)) {
			return content;
		}

		Value item = (Value) content;
		// A null status of -1 gives null before any flag is looked at.
		if (item.getNullStatus() == -1) {
			return null;
		}
		int type = item.getValueType();
		// Type 25 is the BooleanValue case below, which keeps its own value even for a check box.
		if (forBoolean && type != 25) {
			if (isNumeric(type)) {
				return Boolean.valueOf(ConvertToBigDecimal.run(program, item).signum() != 0);
			}
			return Boolean.valueOf("Y".equals(item.toConcatString(program).trim()));
		}
		if (isNumeric(type)) {
			BigDecimal number = ConvertToBigDecimal.run(program, item);
			if (zeroBase) {
				// For example an EGL index of 3 reaches the page as 2.
				number = number.subtract(BigDecimal.ONE);
			}
			// The narrowing calls drop any fraction and keep only the low bits, e.g. 40000 as
			// Short gives -25536.
			switch (type) {
			case 7:
				return Short.valueOf(number.shortValue());
			case 8:
				return Integer.valueOf(number.intValue());
			case 9:
				return Long.valueOf(number.longValue());
			case 11:
				return Double.valueOf(number.doubleValue());
			case 12:
				return Float.valueOf(number.floatValue());
			// Other numeric codes in 7..16 stay BigDecimal.
			default:
				return number;
			}
		}
		switch (type) {
		case 6:
			return ((HexValue) item).getValue();
		case 17:
			return ((DateValue) item).getValue(program).getTime();
		case 18:
			return new Date(((TimeValue) item).getValue(program));
		case 19:
			return ((TimestampValue) item).toSqlTimestamp(program);
		case 25:
			return Boolean.valueOf(((BooleanValue) item).getValue());
		default:
			String text = item.toConcatString(program);
			return visualBidi ? BidiConversion.toLocalOrder(text, null) : text;
		}
	}

	/**
	 * Sets the field to the page value. A null value makes a nullable field null and empties any
	 * other. A Boolean sets a text field to "Y" or "N" and a numeric field to 1 or 0. A String for
	 * a date, time or timestamp field is read with the field's format (getFormatName). An array or
	 * list (the values a multiple selection chose) sets the elements of an array field.
	 *
	 * @param visualBidi the field holds bidi text in visual order; the page gives it in logical
	 *            order
	 */
	public static void doSet(Object content, Object newVal, String formatName, Program program, boolean visualBidi) {
		try {
			set(content, newVal, formatName, program, visualBidi);
		} catch (JavartException e) {
			throw new EvaluationException(e.getMessage(), e);
		}
	}

	private static void set(Object content, Object newVal, String formatName, Program program, boolean visualBidi)
			throws JavartException {
		if (content instanceof DynamicArray) {
			// A Collection is copied to an array first; a null value empties the array field.
			Object values = newVal instanceof Collection ? ((Collection) newVal).toArray() : newVal;
			if (values == null) {
				((DynamicArray) content).removeAll(program);
			} else {
				((DynamicArray) content).setFromArray(program, values);
			}
			return;
		}
		if (!(content instanceof Value)) {
			return;
		}

		Value item = (Value) content;
		if (newVal == null) {
			// Status -2 marks a field that cannot be null, which is emptied instead.
			if (item.getNullStatus() != -2) {
				item.setNullStatus(-1);
			} else {
				SetEmpty.run(program, item);
			}
			return;
		}

		int type = item.getValueType();
		Object value = newVal;
		if (newVal instanceof Boolean && type != 25) {
			boolean on = ((Boolean) newVal).booleanValue();
			if (isNumeric(type)) {
				value = Integer.valueOf(on ? 1 : 0);
			} else {
				value = on ? "Y" : "N";
			}
		} else if (newVal instanceof String && formatName != null && formatName.length() > 0 && (type == 17 || type == 18 || type == 19)) {
			try {
				Date date = ConverterUtilities.convertStringToDateTime((String) newVal, formatName);
				value = date;
				if (type == 19) {
					// Timestamp fields are assigned a Calendar on the base calendar rather than
					// the Date.
					Calendar calendar = DateTimeUtil.getBaseCalendar();
					calendar.setTime(date);
					value = calendar;
				}
			} catch (ParseException e) {
				// the text goes to the field as it is, and the assignment reports it
			}
		} else if (newVal instanceof String && visualBidi) {
			value = BidiConversion.toRemoteOrder((String) newVal, null);
		}
		// The null status is cleared before the assignment, so a field that was null takes the new
		// value.
		if (item.getNullStatus() == -1) {
			item.setNullStatus(0);
		}
		Assign.run(program, (Object) item, value);
	}

	/**
	 * The format the page text of the field is in, for a text value given to a date, time or
	 * timestamp field: the program's default date or time format, the timestamp field's own
	 * pattern; null for other fields.
	 */
	public static String getFormatName(Program program, Container container, Storage field) {
		if (field instanceof TimestampValue) {
			return ((TimestampValue) field).getFormattingPattern();
		} else if (field instanceof DateValue) {
			return program.egl__core__StrLib.defaultDateFormat.getValue();
		} else if (field instanceof TimeValue) {
			return program.egl__core__StrLib.defaultTimeFormat.getValue();
		}
		return null;
	}

	private static boolean isNumeric(int type) {
		return type >= 7 && type <= 16;
	}
}
