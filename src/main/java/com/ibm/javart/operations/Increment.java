/*
 * Adds one to a runtime numeric value of each supported kind. Each overload reads the current
 * value, widens it where needed (BigInteger, BigDecimal, long or int) and adds one in that wider
 * type, then passes the sum to Assign.run to store into the target. The two floating-point
 * overloads instead set the value directly and adjust the null status themselves.
 */
package com.ibm.javart.operations;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Increments the value of the operand.
 */
public class Increment {
    private Increment() {
    }

    public static void run(Program pgm, BigintValue target) throws JavartException {
        // Widening to BigInteger first means Long.MAX_VALUE + 1 reaches Assign.run as
        // 9223372036854775808 rather than wrapping to a negative long.
        Assign.run(pgm, target, BigInteger.valueOf(target.getValue()).add(BigInteger.ONE));
    }
    
    public static void run(Program pgm, BigNumericValue target) throws JavartException {
        Assign.run(pgm, target, (target.getValue(pgm)).add(BigInteger.ONE));
    }
    
    public static void run(Program pgm, BinDecValue target) throws JavartException {
        Assign.run(pgm, target, (target.getValue()).add(BigDecimal.ONE));
    }
    
    public static void run(Program pgm, FloatValue target) throws JavartException {
        target.setValue(target.getValue() + 1.0);
        // Floating-point targets bypass Assign.run, so the null status is updated here: a status
        // of -2 is kept, any other status becomes 0.
        if (target.getNullStatus() != -2) {
            target.setNullStatus(0);
        }
    }
    
    public static void run(Program pgm, IntValue target) throws JavartException {
        // The cast to long makes Integer.MAX_VALUE + 1 arrive as 2147483648 instead of wrapping
        // negative.
        Assign.run(pgm, target, (long) target.getValue() + 1);
    }
    
    public static void run(Program pgm, NumericDecValue target) throws JavartException {
        Assign.run(pgm, target, (target.getValue(pgm)).add(BigDecimal.ONE));
    }
    
    public static void run(Program pgm, NumericValue target) throws JavartException {
        Assign.run(pgm, target, BigInteger.valueOf(target.getValue(pgm)).add(BigInteger.ONE));
    }
    
    public static void run(Program pgm, SmallfloatValue target) throws JavartException {
        target.setValue(target.getValue() + 1.0F);
        if (target.getNullStatus() != -2) {
            target.setNullStatus(0);
        }
    }
    
    public static void run(Program pgm, SmallintValue target) throws JavartException {
        Assign.run(pgm, target, (int) target.getValue() + 1);
    }
    
    public static void run(Program pgm, SmallNumericValue target) throws JavartException {
        // Same long widening as the int overload, applied before the addition.
        Assign.run(pgm, target, (long) target.getValue(pgm) + 1);
    }
}
