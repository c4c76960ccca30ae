/*
 * Resets operands to empty by dispatching on their runtime kind. run(Object) sends each operand to
 * the matching overload. Records feed each field back through that dispatcher, so nested records,
 * arrays and references empty recursively. Single values pick their empty value from a type code.
 * Unknown kinds raise EGL0055E, and a failing lob write raises EGL0111E.
 */
package com.ibm.javart.operations;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BlobValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.Container;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;

/**
 * The SET EMPTY statement: a value gets the initial value of its type (0, blanks or "", zero
 * bytes, false, the current date and time) and a nullable value null status 0; a record empties
 * its fields, an array its elements, a reference what it refers to, and a dictionary loses its
 * entries.
 */
public class SetEmpty {
    /*
     * Static only.
     */
    private SetEmpty() {
    }

    /**
     * The empty value is chosen by the code getValueType returns, and codes 1 and 22 share the
     * string branch. For an unknown code the return after unsupported keeps the null status from
     * being touched.
     */
    public static void run(Program program, Value value) throws JavartException {
        switch (value.getValueType()) {
            case 1:
            case 22:
                ((StringValue) value).setValue("");
                break;
            case 2:
                ((CharValue) value).setValue("");
                break;
            case 3:
                ((MbcharValue) value).setValue("", program);
                break;
            case 4:
                ((DbcharValue) value).setValue("");
                break;
            case 5:
                ((UnicodeValue) value).setValue("");
                break;
            case 6:
                ((HexValue) value).setValue(new byte[0]);
                break;
            case 7:
                ((SmallintValue) value).setValue((short) 0);
                break;
            case 8:
                ((IntValue) value).setValue(0);
                break;
            case 9:
                ((BigintValue) value).setValue(0L);
                break;
            // Zero is built with the item's own scale, so with 2 decimals BigDecimal.valueOf(0, 2)
            // gives 0.00.
            case 10:
                ((BinDecValue) value).setValue(BigDecimal.valueOf(0, ((BinDecValue) value).getDecimals()));
                break;
            case 11:
                ((FloatValue) value).setValue(0.0);
                break;
            case 12:
                ((SmallfloatValue) value).setValue(0.0f);
                break;
            case 13:
                ((SmallNumericValue) value).setValue(0);
                break;
            case 14:
                ((NumericValue) value).setValue(0L);
                break;
            case 15:
                ((BigNumericValue) value).setValue(BigInteger.ZERO);
                break;
            // Same as case 10: the zero keeps the item's declared decimals.
            case 16:
                ((NumericDecValue) value).setValue(BigDecimal.valueOf(0, ((NumericDecValue) value).getDecimals()));
                break;
            case 17:
                ((DateValue) value).setValue(DateTimeUtil.getBaseCalendar());
                break;
            // The time comes from the clock when the statement runs, so two SET EMPTY calls on the
            // same item can give different values.
            case 18:
                ((TimeValue) value).setValue(System.currentTimeMillis());
                break;
            case 19:
                ((TimestampValue) value).setValue(DateTimeUtil.getNewCalendar());
                break;
            // Lob contents are replaced in place through the object getValue returns. An
            // IOException becomes EGL0111E, which carries the item name and the exception text.
            case 20:
                try {
                    ((BlobValue) value).getValue().setBytes(new byte[0]);
                } catch (IOException e) {
                    error(program, value, e);
                }
                break;
            case 21:
                try {
                    ((ClobValue) value).getValue().setString("");
                } catch (IOException e) {
                    error(program, value, e);
                }
                break;
            case 23:
                ((MonthIntervalValue) value).setValue(0L);
                break;
            case 24:
                ((SecondIntervalValue) value).setValue(0L, 0L);
                break;
            case 25:
                ((BooleanValue) value).setValue(false);
                break;
            default:
                unsupported(program, value);
                return;
        }
        // A status of -2 is left as it is. Any other status, including -1 for null, becomes 0, so
        // the item now counts as holding its new empty value.
        if (value.getNullStatus() != -2) {
            value.setNullStatus(0);
        }
    }

    /**
     * Every field is emptied; a nullable record is no longer null.
     */
    public static void run(Program program, Container record) throws JavartException {
        // Each field goes through the Object dispatcher, so a field that is itself a record, array
        // or reference is emptied by the same rules.
        for (Iterator<Storage> it = record.contents(); it.hasNext();) {
            run(program, (Object) it.next());
        }
        // Same rule as for single values: only a status other than -2 is reset to 0.
        if (record.nullStatus() != -2) {
            record.nullStatus(0);
        }
    }

    /**
     * Every element is emptied; the array keeps its size.
     */
    public static void run(Program program, DynamicArray array) throws JavartException {
        array.setElementsEmpty(program);
    }

    public static void run(Program program, Storage storage) throws JavartException {
        // The cast picks run(Object); without it this call would resolve to this same overload and
        // recurse without end.
        run(program, (Object) storage);
    }

    /**
     * Kinds are tested in this order, so an object that is both a Value and a Container is emptied
     * as a Value. A null target matches no branch and is ignored.
     */
    public static void run(Program program, Object target) throws JavartException {
        if (target instanceof Value) {
            run(program, (Value) target);
        } else if (target instanceof Container) {
            run(program, (Container) target);
        } else if (target instanceof DynamicArray) {
            run(program, (DynamicArray) target);
        } else if (target instanceof Reference) {
            // What the reference refers to is emptied; a null reference stays null.
            Object value = ((Reference) target).valueObject();
            if (value != null) {
                run(program, value);
            }
        } else if (target instanceof Dictionary) {
            ((Dictionary) target).clear();
        } else if (target instanceof ArrayDictionary) {
            ((ArrayDictionary) target).getMap().clear();
        } else if (target != null) {
            // Any other non-null object, such as a plain Java object, is reported as EGL0055E.
            unsupported(program, target);
        }
    }

    /**
     * EGL0055E: SET EMPTY does not apply to the operand's type.
     */
    private static void unsupported(Program program, Object target) throws JavartException {
        // The operand is named by its storage name when it has one, otherwise by its string form.
        // Its type is given as ConvertToBigDecimal.typeName reports it.
        String name = target instanceof Storage ? ((Storage) target).name() : String.valueOf(target);
        String message = JavartUtil.errorMessage(program, "EGL0055E",
            new Object[] { name, ConvertToBigDecimal.typeName(target) });
        JavartUtil.throwRuntimeException("EGL0055E", message, program);
    }

    /**
     * EGL0111E: the lob could not be emptied.
     */
    private static void error(Program program, Value value, IOException e) throws JavartException {
        String message = JavartUtil.errorMessage(program, "EGL0111E", new Object[] { value.name(), e.toString() });
        JavartUtil.throwRuntimeException("EGL0111E", message, program);
    }
}
