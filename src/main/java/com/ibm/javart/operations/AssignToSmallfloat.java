/*
 * Converts runtime operands to a Java float for assignment to a smallfloat data item. The Object
 * and Value overloads dispatch on class or type code, and text and hex operands are parsed and fed
 * back through run. The double, BigDecimal, BigInteger and FloatValue overloads check against the
 * largest finite float, and only paths through them can reach handleOverflow. handleOverflow
 * either raises an error or keeps the source's fractional part, depending on v60 exception
 * behavior. Integer-valued inputs widen directly, and unknown operands reach
 * unsupportedAssignment.
 */
package com.ibm.javart.operations;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.DateValue;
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
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts various Java types to smallfloat values.
 */
public class AssignToSmallfloat {
    /*
     * Private constructor to enforce static nature of AssignTo classes.
     */
    private AssignToSmallfloat() {
    }
    
    /**
     * invoked for unsupported assignments to a dataitem of a type smallfloat
     * @throws JavartException
     */
    private static void unsupportedAssignment(Program program, Object source) throws JavartException {
        // Operand text for the error is "null", the string form, or the object's name when string
        // conversion throws.
        String operand;
        if (source == null) {
            operand = "null";
        }
        else {
            try {
                operand = ConvertToString.run(program, source);
            }
            catch (JavartException jx) {
                operand = JavartUtil.getName(source);
            }
        }
        JavartUtil.throwUnsupportedOperandsException(
            "=",
            "smallfloat",
            operand,
            program);
    }
    /**
     * Sets SysVar.overflowIndicator to 1 when SysVar exists. Unlike the int conversion, no
     * overflow-check flag is consulted: EGL0049E is raised unless v60 exception behavior is on
     * with VGVar.handleOverflow other than 1.
     */
    private static float handleOverflow(Program prog, BigDecimal source) throws JavartException {
        if (prog.egl__core__SysVar != null)
            prog.egl__core__SysVar.overflowIndicator.setValue(1);
        
        if (prog._v60ExceptionBehavior() && prog.egl__vg__VGVar.handleOverflow.getValue(prog) != 1) {
            // Dividing by one with ROUND_DOWN truncates toward zero, so the subtraction leaves
            // only the fractional part: 5E+38 gives 0, 5E+38 plus 0.25 gives 0.25, and a negative
            // source keeps a negative fraction. That remainder is below 1 in magnitude, so the
            // recursive BigDecimal run converts it without overflowing again.
            BigDecimal divisor = new BigDecimal(BigInteger.ONE);
            BigDecimal result = source.subtract(source.divide(divisor, 0, BigDecimal.ROUND_DOWN).multiply(divisor));
            return run(prog, result);
        }
        else {
            String message = JavartUtil.errorMessage(prog,
                "EGL0049E",
                new Object[] { source, "smallfloat" });
            JavartUtil.throwRuntimeException("EGL0049E", message, prog);
            return 0;
        }
    }

    /**
     * Widening to float is exact only up to 2^24; larger magnitudes round to the nearest float
     * (16777217 becomes 16777216.0). The float range covers every int and long, so neither
     * overload needs an overflow test.
     */
    public static float run(Program prog, int value) throws JavartException {
        return value;
    }

    public static float run(Program prog, long value) throws JavartException {
        return value;
    }

    public static float run(Program prog, double value) throws JavartException {
        // 3.4028234663852886E38 is the largest finite float. Values within it are cast with
        // rounding to the nearest float, and magnitudes too small for a float become zero. NaN and
        // infinities fail both comparisons and go to handleOverflow.
        if (value <= 3.4028234663852886E38 && value >= -3.4028234663852886E38)
            return (float) value;
        else
            return handleOverflow(prog, ConvertToBigDecimal.run(prog,value));
    }

    public static float run(Program prog, BigDecimal value) throws JavartException {
        // The test runs on the double form; a BigDecimal too large for a double becomes infinity
        // there and fails. The overflow handler receives the exact BigDecimal, not the double.
        double doubleValue = value.doubleValue();
        if (doubleValue <= 3.4028234663852886E38 && doubleValue >= -3.4028234663852886E38)
            return (float) doubleValue;
        else
            return handleOverflow(prog, value);
    }

    /**
     * Same test as the BigDecimal overload. The BigInteger is wrapped as a scale-0 BigDecimal for
     * the handler, whose fractional part, and so its v60 result, is 0.
     */
    public static float run(Program prog, BigInteger value) throws JavartException {
        double doubleValue = value.doubleValue();
        if (doubleValue <= 3.4028234663852886E38 && doubleValue >= -3.4028234663852886E38)
            return (float) doubleValue;
        else
            return handleOverflow(prog, new BigDecimal(value));
    }

    /**
     * A 64-bit value always fits the float range, so it widens directly, possibly rounding.
     */
    public static float run(Program prog, BigintValue value) throws JavartException {
        return value.getValue();
    }

    public static float run(Program prog, BigNumericValue value) throws JavartException {
        return run(prog, value.getValue(prog));
    }

    public static float run(Program prog, BinDecValue value) throws JavartException {
        return run(prog, value.getValue());
    }

    /**
     * A double-valued item needs the same range test as the double overload before narrowing.
     */
    public static float run(Program prog, FloatValue value) throws JavartException {
        double dvalue = value.getValue();
        
        if (dvalue <= 3.4028234663852886E38 && dvalue >= -3.4028234663852886E38 )
            return (float) dvalue;
        else
            return handleOverflow(prog, ConvertToBigDecimal.run(prog, dvalue));
    }

    public static float run(Program prog, IntValue value) throws JavartException {
        return value.getValue();
    }

    public static float run(Program prog, NumericValue value) throws JavartException {
        // getValue(prog) is returned through an implicit widening conversion only, so no range
        // test applies here.
        return value.getValue(prog);
    }

    public static float run(Program prog, NumericDecValue value) throws JavartException {
        return run(prog, value.getValue(prog));
    }

    public static float run(Program prog, SmallfloatValue value) throws JavartException {
        return value.getValue();
    }

    public static float run(Program prog, SmallintValue value) throws JavartException {
        return value.getValue();
    }

    public static float run(Program prog, SmallNumericValue value) throws JavartException {
        return value.getValue(prog);
    }

    public static float run(Program prog, DateValue value) throws JavartException {
        // The day count minus 2415020 is a long and widens to float without a range test.
        return DateTimeUtil.julianDayCount(value.getValue(prog)) - 2415020L;
    }
    
    public static float run(Program prog, CharValue value) throws JavartException {
        // Null status -1 assigns 0. Otherwise ConvertToNumeric parses the text, and the result
        // re-enters the matching run overload.
        if ( value.getNullStatus() == -1 )
            return 0;
        
        return run(prog, ConvertToNumeric.run(prog, value.getValueAsString()));
    }
    
    public static float run(Program prog, MbcharValue value) throws JavartException {
        if ( value.getNullStatus() == -1 )
            return 0;
        
        return run(prog, ConvertToNumeric.run(prog, value.getValueAsString()));
    }
    
    public static float run(Program prog, StringValue value) throws JavartException {
        if ( value.getNullStatus() == -1 )
            return 0;
        
        return run(prog, ConvertToNumeric.run(prog, value.getValue()));
    }
    
    public static float run(Program prog, UnicodeValue value) throws JavartException {
        if ( value.getNullStatus() == -1 )
            return 0;
        
        return run(prog, ConvertToNumeric.run(prog, value.getValue()));
    }
    
    public static float run(Program prog, HexValue value) throws JavartException
    {
        // Hex data goes through ConvertToDouble and then back through run for that result.
        return run(prog, ConvertToDouble.run(prog, value));
    }

    public static float run(Program prog, String value) throws JavartException
    {
        return run(prog, ConvertToNumeric.run(prog, value));
    }

    public static float run(Program prog, Value value) throws JavartException
    {
        // Bigint, int, smallint, small numeric, numeric and smallfloat values are read and widened
        // directly, and the others use their typed overloads. Codes 1 and 22 both take the
        // StringValue path, and unknown codes raise the unsupported-assignment error.
        switch (value.getValueType()) {
                
            case 9:
                return ((BigintValue)value).getValue();
    
            case 15:
                return run(prog, (BigNumericValue)value);
    
            case 10:
                return run(prog, (BinDecValue)value);
    
            case 8:
                return ((IntValue)value).getValue();
    
            case 14:
                return ((NumericValue) value).getValue(prog);
    
            case 16:
                return run(prog, (NumericDecValue)value);
    
            case 7:
                return ((SmallintValue)value).getValue();
    
            case 13:
                return ((SmallNumericValue)value).getValue(prog);
                            
            case 2:
                return run(prog, (CharValue) value);
                

            case 3:
                return run(prog, (MbcharValue) value);
        
            case 5:
                return run(prog, (UnicodeValue) value);
                
            case 6:
                return run(prog, (HexValue) value);
                
            case 1:
                return run(prog, (StringValue) value);
                
            case 11:
                return run(prog, (FloatValue) value);
                
            case 12:
                return ((SmallfloatValue) value).getValue();
                
            case 22:
                return run(prog, (StringValue) value);
                
            default:
                unsupportedAssignment(prog, value);
                return 0;
        }
    }
    
    public static float run(Program prog, Object value) throws JavartException
    { 
        // Java null and the runtime Null both assign 0.
        if (value == null || value instanceof Null )
            return 0;
        
        if (value instanceof Value)
            return run(prog, (Value)value);
        if (value instanceof BigInteger)
            return run (prog, (BigInteger) value);
        if (value instanceof BigDecimal)
            return run (prog, (BigDecimal) value);
        if (value instanceof String)
            return run (prog, (String) value);
        // A Reference is unwrapped with valueObject and dispatched again.
        if (value instanceof Reference) 
            return run(prog, ((Reference)value).valueObject());
        // Long, Integer, Float, Short and Byte always fit the float range and widen directly; only
        // Double goes through the range-checked overload.
        if (value instanceof Long) 
            return ((Long)value).longValue();
        if (value instanceof Integer)
            return ((Integer)value).intValue();
        if (value instanceof Double)
            return run(prog, ((Double)value).doubleValue());
        if (value instanceof Float)
            return ((Float)value).floatValue();
        if (value instanceof Short)
            return ((Short) value).intValue();
        if (value instanceof Byte)
            return (float)((Byte)value).intValue();
        // true assigns 1 and false assigns 0.
        if ( value instanceof Boolean )
            return ((Boolean)value).booleanValue() ? 1 : 0 ;
        
        // Any other class raises the unsupported-assignment error.
        unsupportedAssignment(prog, value);
        return 0;
    }
}
