/*
 * Implements the runtime's math functions and its checked long and VGJBigNumber arithmetic as
 * static helpers. Each EZE function has the same shape: it traces entry, checks the indexes it
 * receives, computes inside a try block, then reports through finishWithError or
 * finishWithoutError. Those two helpers either store a return code in EZERT8 or throw, depending
 * on EZEREPLY. The add, sub, mult, div and mod helpers detect overflow or an arithmetic failure
 * and pass it to handleOverflow, which throws or records the overflow according to EZEOVER.
 * Wherever a function offers both paths, useBigNumbers picks VGJBigNumber arithmetic for every
 * parameter except a VGJHex, which goes through doubles.
 */
package com.ibm.vgj.wgs;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This is a utility class that contains math functions.
 */
public final class VGJMath {
    public final static String COPYRIGHT = "(C) Copyright Example Corp. 1999, 2004";
    
    /**
     * Return code stored in EZERT8 for an argument outside a function's domain; several functions
     * use the same literal inline rather than this constant.
     */
    public static final String DOMAIN_ERROR = "00000008";
    /**
     * Return code stored in EZERT8 for a range error; it is also the fallback for any exception
     * inside an EZE function that no domain check has classified.
     */
    public static final String RANGE_ERROR = "00000012";
    
    /**
     * Computed once; EZELOG10 divides ln(x) by it, since log10(x) = ln(x) / ln(10).
     */
    private static final double LOG_OF_10 = Math.log(10);
    
    /**
     * In the IEEE 754 double layout, 52 mantissa bits sit below an 11-bit exponent field and the
     * sign bit, so shifting right by this count brings the exponent field down to the low bits.
     */
    private static final int DOUBLE_MANTISSA_LENGTH = 52;
    private static final long DOUBLE_MANTISSA_MASK = 0x000FFFFFFFFFFFFFL;
    private static final long DOUBLE_EXPONENT_MASK = 0x7FF0000000000000L;
    private static final long DOUBLE_SIGN_MASK = 0x8000000000000000L;
    /**
     * Keeps the sign and mantissa bits and clears the exponent field, so that a new exponent can
     * be OR-ed in.
     */
    private static final long DOUBLE_NO_EXPONENT_MASK = 0x800FFFFFFFFFFFFFL;
    /**
     * One less than the standard bias of 1023, so EZEFREXP reports the power for a mantissa in
     * [0.5, 1) rather than [1, 2); for 8.0 the biased field 1026 becomes 4, since 8 = 0.5 * 2^4.
     */
    private static final int DOUBLE_EXPONENT_BIAS = 1022;
    /**
     * Exponent field 1022 with sign and mantissa clear; OR-ing it into a normal value's sign and
     * mantissa bits gives a magnitude in [0.5, 1).
     */
    private static final long DOUBLE_ZERO_EXPONENT = 0x3FE0000000000000L;
    /**
     * Field value 0 marks zero and subnormal doubles; EZEFREXP leaves those unscaled, and EZELDEXP
     * rejects a shifted field below it.
     */
    private static final int DOUBLE_MIN_EXPONENT = 0x000;
    /**
     * Largest field of a finite double; EZEFREXP treats anything above it as not normal, and
     * EZELDEXP rejects a shifted field above it.
     */
    private static final int DOUBLE_MAX_EXPONENT = 0x7FE; // 0x7FF is NaN, Inf
        
    /**
     * No instances are created; every member is static.
     */
    private VGJMath() {}
    
    /**
     * For Long.MAX_VALUE + 1 both operands are positive and the sum wraps to Long.MIN_VALUE, so
     * the overflow path runs; if handleOverflow returns instead of throwing, the wrapped sum is
     * still returned.
     */
    public static long add(VGJApp app, long op1, long op2)
    throws VGJMaximumValueOverflowException {
        // Adding a negative number to a positive number will
        // never produce an overflow
        // If both numbers are negative or positive and the sign
        // of the result changes, there was an overflow
        long result = op1 + op2;
        if (op1 > 0 && op2 > 0 && result < 0 ||
            op1 < 0 && op2 < 0 && result >= 0) {
            handleOverflow(app, Long.toString(op1) + " + " + Long.toString(op2));
        }
        return result;
    }
    
    /**
     * Delegates to VGJBigNumber.add; any VGJBigNumberException is treated as an overflow.
     */
    public static VGJBigNumber add(VGJApp app, VGJBigNumber op1, VGJBigNumber op2)
    throws VGJMaximumValueOverflowException {
        // Zero is kept as the result when the add fails and handleOverflow returns rather than
        // throws.
        VGJBigNumber result = VGJNumericItem.BIG_NUMBER_ZERO;
        try {
            result = op1.add(op2);
        } catch (VGJBigNumberException ex) {
            // Possibly overflow
            VGJTrace trace = app.getRunUnit().getTrace();
            // The underlying exception text is traced before the overflow is reported, but only
            // when tracing is on.
            if (trace.traceIsOn()) {
                trace.put(ex.toString());
                trace.put("Creating overflow error");
            }
            handleOverflow(app, op1.toString() + " + " + op2.toString());
        }
        return result;
    }
    
    /**
     * Any VGJBigNumberException from the division goes through the overflow path, whatever its
     * cause; zero is returned when handleOverflow does not throw.
     */
    public static VGJBigNumber div(VGJApp app, VGJBigNumber op1, VGJBigNumber op2)
    throws VGJMaximumValueOverflowException {
        VGJBigNumber result = VGJNumericItem.BIG_NUMBER_ZERO;
        try {
            result = op1.divide(op2);
        } catch (VGJBigNumberException ex) {
            // Possibly overflow
            VGJTrace trace = app.getRunUnit().getTrace();
            if (trace.traceIsOn()) {
                trace.put(ex.toString());
                trace.put("Creating overflow error");
            }
            handleOverflow(app, op1.toString() + " / " + op2.toString());
        }
        return result;
    }
    
    /**
     * Absolute value: sources that are not VGJHex keep VGJBigNumber precision, and VGJHex sources
     * go through Math.abs on a double.
     */
    public static void EZEABS(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEABS");
        
        // Indexes are checked before any work and outside the try block, so an invalid index
        // propagates as VGJInvalidIndexException instead of becoming RANGE_ERROR.
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(source)) {
                VGJBigNumber value = source.toVGJBigNumber(sourceIndex);
                result.assignMathResult(resultIndex, value.abs());
            } else {
                // A VGJHex source is read as a double, so the result carries double precision.
                double value = source.doubleValue(sourceIndex);
                result.assignMathResult(resultIndex, Math.abs(value));
            }
        } catch (Exception ex) {
            // Any exception while reading or assigning lands here, including one raised by
            // assignMathResult. When EZEREPLY is off, finishWithError throws, so the traceReturn
            // below runs only in the reply case.
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEABS");
            traceReturn(trace, "EZEABS");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEABS");
    }
    
    /**
     * Arc cosine. The domain check runs before Math.acos, so 1.5 reports 00000008 with its own
     * message, while 0.5 yields about 1.0472 radians.
     */
    public static void EZEACOS(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEACOS");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        // errorCode stays null unless the domain check sets it; the catch block relies on this to
        // tell a domain error from any other failure.
        String errorCode = null;
        String msgID = null;
        try {
            // NaN fails both bound comparisons, so it is not treated as a domain error and reaches
            // Math.acos.
            double value = source.doubleValue(sourceIndex);
            // Check for domain error
            if (value < -1.0 || value > 1.0) {
                errorCode = "00000008";
                msgID = "VGJ0161E";   
                // A bare Exception is thrown only to jump to the shared catch block with errorCode
                // and msgID already set.
                throw new Exception();             
            }
            result.assignMathResult(resultIndex, Math.acos(value));
        } catch (Exception ex) {
            // Only failures the domain check did not classify fall back to the range error code
            // and its message.
            if (errorCode == null) {
                // Set defaults
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZEACOS");
            traceReturn(trace, "EZEACOS");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEACOS");
    }
    
    /**
     * Arc sine, built like EZEACOS: -2 falls outside [-1, 1] and reports 00000008, while 1.0
     * yields about 1.5708 radians.
     */
    public static void EZEASIN(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEASIN");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            double value = source.doubleValue(sourceIndex);
            // Check for domain error
            if (value < -1.0 || value > 1.0) {
                errorCode = "00000008";
                msgID = "VGJ0161E";
                // The error code is set before throwing, so the domain error takes the same catch
                // and reporting path as any other failure.
                throw new Exception();
            }
            result.assignMathResult(resultIndex, Math.asin(value));
        } catch (Exception ex) {
            if (errorCode == null) {
                // Set defaults
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZEASIN");
            traceReturn(trace, "EZEASIN");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEASIN");
    }
    
    /**
     * Arc tangent is defined for every double, so only an exception while reading or assigning
     * produces the range error.
     */
    public static void EZEATAN(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEATAN");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            double value = source.doubleValue(sourceIndex);
            result.assignMathResult(resultIndex, Math.atan(value));
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEATAN");
            traceReturn(trace, "EZEATAN");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEATAN");
    }
    
    /**
     * Two-argument arc tangent. op1 is passed as Math.atan2's first (y) argument and op2 as x, so
     * op1 = 1, op2 = 0 gives about 1.5708.
     */
    public static void EZEATAN2(
        VGJApp app,
        VGJMathParameter op1, 
        int op1Index,
        VGJMathParameter op2, 
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEATAN2");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            double op1Value = op1.doubleValue(op1Index);
            double op2Value = op2.doubleValue(op2Index);
            // Check for domain error
            if (op1Value == 0.0 && op2Value == 0.0) {
                // Both operands zero is the only domain error here; -0.0 compares equal to 0.0, so
                // signed zeros are caught too.
                errorCode = "00000008";
                msgID = "VGJ0162E";
                throw new Exception();
            }

            result.assignMathResult(resultIndex, Math.atan2(op1Value, op2Value));
        } catch (Exception ex) {
            if (errorCode == null) {
                // Set defaults
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZEATAN2");
            traceReturn(trace, "EZEATAN2");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEATAN2");
    }
    
    /**
     * Ceiling: VGJBigNumber.ceiling for sources that are not VGJHex, Math.ceil otherwise; on the
     * double path -2.5 becomes -2.0.
     */
    public static void EZECEIL(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZECEIL");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(source)) {
                VGJBigNumber value = source.toVGJBigNumber(sourceIndex);
                result.assignMathResult(resultIndex, value.ceiling());
            } else {
                double value = source.doubleValue(sourceIndex);
                result.assignMathResult(resultIndex, Math.ceil(value));
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZECEIL");
            traceReturn(trace, "EZECEIL");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZECEIL");
    }

    /**
     * Cosine of a radian argument through Math.cos, with no domain check.
     */
    public static void EZECOS(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZECOS");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            double value = source.doubleValue(sourceIndex);
            result.assignMathResult(resultIndex, Math.cos(value));
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZECOS");
            traceReturn(trace, "EZECOS");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZECOS");
    }
    
    /**
     * Computes the hyperbolic cosine by splitting on the magnitude of
     * the argument; results that would overflow raise a range error.
     */
    public static void EZECOSH(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZECOSH");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            // cosh is even, so each branch works on |x|; the high 32 bits of the double, with the
            // sign bit masked off, choose the branch by magnitude.
            double value = source.doubleValue(sourceIndex);
            // An infinite argument throws at once and is reported as a range error, before the
            // branch on magnitude.
            if (Double.isInfinite(value)) throw new Exception();
            if (Double.isNaN(value)) {
                // NaN is passed through unchanged
            } else {                
                long bits = Double.doubleToLongBits(value);
                // highWordAbs holds the exponent and top mantissa bits of |x|, which is enough to
                // compare the magnitude against each branch bound.
                int highWordAbs = (int)(bits >> 32) & 0x7fffffff;
                                     /* |x| < 0.5*ln2 */
                if (highWordAbs < 0x3fd62e43) {
                    // t is e^|x| - 1, so value becomes e^|x| and value + value is 2e^|x|.
                    double t = Math.exp(Math.abs(value)) - 1.0;
                    value = 1.0 + t;
                                     /* |x| >= 2**-55 */
                    if (highWordAbs >= 0x3c800000) {
                        // The added term equals cosh(x) - 1, because (e^a - 1)^2 / (2e^a) = (e^a +
                        // e^-a)/2 - 1. For the tiniest arguments it is skipped and the result
                        // stays 1 + t.
                        value = 1.0 + (t * t) / (value + value);
                    }
                    
                } else if (highWordAbs < 0x40360000) {  // |x| < 22
                    double t = Math.exp(Math.abs(value));
                    // The defining formula is used directly; for x = 1, t ≈ 2.71828, and 0.5t +
                    // 0.5/t ≈ 1.35914 + 0.18394 = 1.54308.
                    value = (0.5 * t + 0.5 / t);
                    
                                     /* |x| < log(maxdouble) */
                } else if (highWordAbs < 0x40862e42) {
                    // From 22 upward the dropped e^-|x| term is smaller than e^|x| by a factor of
                    // about e^-44, far below double precision, so cosh is taken as half of e^|x|.
                    value = 0.5 * Math.exp(Math.abs(value));
                    
                                     /* |x| >= log(maxdouble) */
                } else {
                    long lowWord = bits & 0xFFFFFFFFL;
                    // Arguments whose high and low words reach the fixed bound throw here, which
                    // gives the range error the method's comment describes.
                    if (highWordAbs >= 0x408633ce &&
                        (highWordAbs != 0x408633ce ||
                        lowWord >= 0x8fb9f87dL)) {
                        throw new Exception();
                    } else {
                        // Below that bound the exponent is halved and the result rebuilt as 0.5 *
                        // w * w, which equals 0.5 * e^|x| without evaluating e^|x| in one step.
                        double w =
                        Math.exp(0.5 * Math.abs(value));
                                        
                        value = 0.5 * w * w;
                    }
                }
            } 

            // value now holds cosh(x), or the NaN that was passed through unchanged.
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZECOSH");
            traceReturn(trace, "EZECOSH");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZECOSH");
    }
    
    /**
     * Exponential via Math.exp. An infinite or zero result counts as a range error, so exp(1000),
     * which overflows to Infinity, and exp(-1000), which underflows to 0.0, both report 00000012;
     * exp(1) yields about 2.71828.
     */
    public static void EZEEXP(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEEXP");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);

        try {
            double value = Math.exp(source.doubleValue(sourceIndex));
            // Check for range error
            if (Double.isInfinite(value) || value == 0.0) {
                throw new Exception();
            }
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEEXP");
            traceReturn(trace, "EZEEXP");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEEXP");
    }
    
    /**
     * Double addition. The sum itself is not checked here, so only an exception from reading an
     * operand or from assignMathResult produces the range error.
     */
    public static void EZEFLADD(
        VGJApp app,
        VGJMathParameter op1, 
        int op1Index,
        VGJMathParameter op2, 
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFLADD");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        try {
            double value = op1.doubleValue(op1Index) + op2.doubleValue(op2Index);
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEFLADD");
            traceReturn(trace, "EZEFLADD");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFLADD");
    }
    
    /**
     * Double division with a domain check on the divisor; the divisor is read before the dividend.
     */
    public static void EZEFLDIV(
        VGJApp app,
        VGJMathParameter op1, 
        int op1Index,
        VGJMathParameter op2, 
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFLDIV");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            // Check for domain error
            double divisor = op2.doubleValue(op2Index);
            // -0.0 also equals 0.0, so either signed zero gives DOMAIN_ERROR with its own message
            // instead of an infinite or NaN quotient.
            if (divisor == 0.0) {
                errorCode = "00000008";
                msgID = "VGJ0163E";
                throw new Exception();
            }
            double value = op1.doubleValue(op1Index) / divisor;
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZEFLDIV");
            traceReturn(trace, "EZEFLDIV");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFLDIV");
    }
    
    /**
     * Floating remainder by Java's % operator, whose result takes the dividend's sign: -7 % 3 is
     * -1.0 and 7 % -3 is 1.0. A zero divisor is a domain error, as in EZEFLDIV.
     */
    public static void EZEFLMOD(
        VGJApp app,
        VGJMathParameter op1, 
        int op1Index,
        VGJMathParameter op2, 
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFLMOD");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            // Check for domain error
            double divisor = op2.doubleValue(op2Index);
            if (divisor == 0.0) {
                errorCode = "00000008";
                msgID = "VGJ0163E";
                throw new Exception();
            }
            double value = op1.doubleValue(op1Index) % divisor;
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZEFLMOD");
            traceReturn(trace, "EZEFLMOD");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFLMOD");
    }
    
    /**
     * Double product; as in EZEFLADD, the product is passed to assignMathResult without its own
     * check.
     */
    public static void EZEFLMUL(
        VGJApp app,
        VGJMathParameter op1, 
        int op1Index,
        VGJMathParameter op2, 
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFLMUL");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        try {
            double value = op1.doubleValue(op1Index) * op2.doubleValue(op2Index);
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEFLMUL");
            traceReturn(trace, "EZEFLMUL");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFLMUL");
    }
    
    /**
     * Floor: VGJBigNumber.floor for sources that are not VGJHex, Math.floor otherwise; on the
     * double path -2.5 becomes -3.0.
     */
    public static void EZEFLOOR(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFLOOR");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(source)) {
                VGJBigNumber value = source.toVGJBigNumber(sourceIndex);
                result.assignMathResult(resultIndex, value.floor());
            } else {
                double value = source.doubleValue(sourceIndex);
                result.assignMathResult(resultIndex, Math.floor(value));
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEFLOOR");
            traceReturn(trace, "EZEFLOOR");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFLOOR");
    }
    
    /**
     * Copies the source into the result. It is read as a VGJBigNumber unless the source is a
     * VGJHex, in which case a double is passed.
     */
    public static void EZEFLSET(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFLSET");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(source)) {
                result.assignMathResult(resultIndex, source.toVGJBigNumber(sourceIndex));
            } else {
                result.assignMathResult(resultIndex, source.doubleValue(sourceIndex));
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEFLSET");
            traceReturn(trace, "EZEFLSET");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFLSET");
    }
    
    /**
     * Double difference op1 - op2, assigned without further checks.
     */
    public static void EZEFLSUB(
        VGJApp app,
        VGJMathParameter op1, 
        int op1Index,
        VGJMathParameter op2, 
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException{
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFLSUB");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        try {
            double value = op1.doubleValue(op1Index) - op2.doubleValue(op2Index);
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEFLSUB");
            traceReturn(trace, "EZEFLSUB");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFLSUB");
    }
    
    /**
     * Splits the source into a mantissa written to result and a power of two written to exponent,
     * so that for normal values result * 2^exponent equals the source.
     */
    public static void EZEFREXP(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJBin4Int exponent,
        int exponentIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEFREXP");
        
        source.checkIndex(sourceIndex);
        exponent.checkIndex(exponentIndex);
        result.checkIndex(resultIndex);
        
        try {
            double value = source.doubleValue(sourceIndex);
            
            // Get the double bits
            long bits = Double.doubleToLongBits(value);
            
            // Get the exponent
            int exp = (int)((bits & DOUBLE_EXPONENT_MASK) >> DOUBLE_MANTISSA_LENGTH);
            
            // Determine if the value is a normal exponent
            if (exp > DOUBLE_MIN_EXPONENT && exp <= DOUBLE_MAX_EXPONENT) {
                // Subtracting 1022 rather than 1023 puts the mantissa in [0.5, 1). For 8.0 the
                // field 1026 gives exponent 4 and mantissa 0.5; for -3.0 the field 1024 gives 2
                // and mantissa -0.75.
                exp -= DOUBLE_EXPONENT_BIAS;
                exponent.assign(exponentIndex, exp);
                
                // Set the value to the same thing with an exponent of -1
                bits &= DOUBLE_NO_EXPONENT_MASK;
                // Sign and mantissa bits are kept and the exponent field is set to 1022, which
                // scales the magnitude into [0.5, 1).
                bits |= DOUBLE_ZERO_EXPONENT;
                value = Double.longBitsToDouble(bits);
            } else {
                // Zero, subnormal, infinite and NaN sources take this branch: the exponent is set
                // to 0 and the value goes to result unchanged.
                exponent.assign(exponentIndex, 0L);
            }
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEFREXP");
            traceReturn(trace, "EZEFREXP");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEFREXP");
    }
    
    /**
     * Multiplies the source by 2^power by adding power to the IEEE exponent field directly. For
     * 3.0 and power 2, the field 1024 becomes 1026 and the result is 12.0.
     */
    public static void EZELDEXP(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJBin4Int power,
        int powerIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZELDEXP");
        
        source.checkIndex(sourceIndex);
        power.checkIndex(powerIndex);
        result.checkIndex(resultIndex);
        
        try {
            int pow = power.intValue(powerIndex);
            double value = source.doubleValue(sourceIndex);
            long bits = Double.doubleToLongBits(value);
            long exp = (bits & DOUBLE_EXPONENT_MASK) >> DOUBLE_MANTISSA_LENGTH;
            // The old exponent field is cleared here so that the adjusted one can be OR-ed in
            // after the range check.
            bits = bits & DOUBLE_NO_EXPONENT_MASK;
            exp += pow;
            // A subnormal source keeps a biased exponent of 0, so adding pow does not
            // scale it correctly. A zero source stays zero for any power.
            if (value == 0.0) {
                // The sign bit survives the mask, so -0.0 stays -0.0 for any power.
                exp = 0;
            } else if (exp < DOUBLE_MIN_EXPONENT || exp > DOUBLE_MAX_EXPONENT) {
                // A shifted field below 0 or above 0x7FE is not a finite normal double; for
                // example, 1.0 with power 1024 would need field 2047 and reports RANGE_ERROR.
                throw new Exception();
            }
            // exp is a long, so shifting it left by 52 bits does not overflow, and the field lands
            // back in the exponent bits.
            bits |= (exp << DOUBLE_MANTISSA_LENGTH);
            result.assignMathResult(resultIndex, Double.longBitsToDouble(bits));
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZELDEXP");
            traceReturn(trace, "EZELDEXP");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZELDEXP");
    }

    /**
     * Natural logarithm. Zero and negative inputs are domain errors, so 0 and -1 both give
     * 00000008, while 1.0 yields 0.0.
     */
    public static void EZELOG(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace(); 
        traceCall(trace, "EZELOG");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            // NaN fails the input <= 0 test, so it passes on to Math.log rather than being
            // reported as a domain error.
            double input = source.doubleValue(sourceIndex);
            // Check for domain error
            if (input <= 0) {
                errorCode = "00000008";
                msgID = "VGJ0164E";
                throw new Exception();
            }
            result.assignMathResult(resultIndex, Math.log(input));
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZELOG");
            traceReturn(trace, "EZELOG");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZELOG");
    }
    
    /**
     * Base-10 logarithm computed as ln(x) / LOG_OF_10, with the same domain rule as EZELOG. For
     * 1000 the quotient is about 3, within double rounding rather than guaranteed exact.
     */
    public static void EZELOG10(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZELOG10");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);

        String errorCode = null;
        String msgID = null;
        try {
            double input = source.doubleValue(sourceIndex);
            // Check for domain error
            if (input <= 0) {
                errorCode = "00000008";
                msgID = "VGJ0164E";
                throw new Exception();
            }
            result.assignMathResult(resultIndex, Math.log(input) / LOG_OF_10);
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZELOG10");
            traceReturn(trace, "EZELOG10");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZELOG10");
    }
    
    /**
     * Larger of two values. VGJBigNumber comparison is used only when neither operand is a VGJHex;
     * otherwise doubles are compared.
     */
    public static void EZEMAX(
        VGJApp app,
        VGJMathParameter op1,
        int op1Index,
        VGJMathParameter op2,
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEMAX");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(op1) && useBigNumbers(op2)) {
                VGJBigNumber val1 = op1.toVGJBigNumber(op1Index);
                VGJBigNumber val2 = op2.toVGJBigNumber(op2Index);
                
                // compareTo must be strictly positive, so on a tie op2's value is assigned.
                if (val1.compareTo(val2) > 0) {
                    result.assignMathResult(resultIndex, val1);
                } else {
                    result.assignMathResult(resultIndex, val2);
                }
            } else {
                double val1 = op1.doubleValue(op1Index);
                double val2 = op2.doubleValue(op2Index);
                
                // On the double path a comparison with NaN is false, so op2 is assigned whenever
                // either operand is NaN.
                if (val1 > val2) {
                    result.assignMathResult(resultIndex, val1);
                } else {
                    result.assignMathResult(resultIndex, val2);
                }
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEMAX");
            traceReturn(trace, "EZEMAX");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEMAX");
    }
    
    /**
     * Smaller of two values, mirroring EZEMAX: the big-number path needs both operands to be
     * non-VGJHex, and ties assign op2.
     */
    public static void EZEMIN(
        VGJApp app,
        VGJMathParameter op1,
        int op1Index,
        VGJMathParameter op2,
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEMIN");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(op1) && useBigNumbers(op2)) {
                VGJBigNumber val1 = op1.toVGJBigNumber(op1Index);
                VGJBigNumber val2 = op2.toVGJBigNumber(op2Index);
                
                if (val1.compareTo(val2) < 0) {
                    result.assignMathResult(resultIndex, val1);
                } else {
                    result.assignMathResult(resultIndex, val2);
                }
            } else {
                double val1 = op1.doubleValue(op1Index);
                double val2 = op2.doubleValue(op2Index);
                
                // A NaN operand makes the comparison false, so op2 is assigned.
                if (val1 < val2) {
                    result.assignMathResult(resultIndex, val1);
                } else {
                    result.assignMathResult(resultIndex, val2);
                }
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEMIN");
            traceReturn(trace, "EZEMIN");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEMIN");
    }
       
    /**
     * Splits op1 into its integer part, written to op2, and its fractional part, written to
     * result; both parts keep op1's sign, so -3.75 gives -3 and -0.75. op2 is an output here, and
     * only op1's type selects the arithmetic.
     */
    public static void EZEMODF(
        VGJApp app,
        VGJMathParameter op1,
        int op1Index,
        VGJMathParameter op2,
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEMODF");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(op1)) {
                VGJBigNumber bn = op1.toVGJBigNumber(op1Index);
                // The integer part comes from VGJBigNumber.longValue, and fractPart supplies the
                // remainder.
                op2.assignMathResult(op2Index, new VGJBigNumber(bn.longValue()));
                result.assignMathResult(resultIndex, bn.fractPart());
            } else {
                // new BigDecimal(double) holds the double's exact binary value, and toBigInteger
                // drops the fraction toward zero.
                BigDecimal bd = new BigDecimal(op1.doubleValue(op1Index));
                BigInteger intPart = bd.toBigInteger();
                // This is bd - intPart written as a negated difference: for bd = -3.75, intPart =
                // -3 and -(-3 - (-3.75)) = -0.75.
                BigDecimal fractPart = new BigDecimal(intPart).subtract(bd).negate();
                op2.assignMathResult(op2Index, intPart.doubleValue());
                result.assignMathResult(resultIndex, fractPart.doubleValue());
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEMODF");
            traceReturn(trace, "EZEMODF");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEMODF");
    }
    
    /**
     * Three-way comparison that writes 1, -1 or 0 into the VGJBin4Int result as a VGJBigNumber;
     * comparing 2 with 5 gives -1.
     */
    public static void EZENCMPR(
        VGJApp app,
        VGJMathParameter op1,
        int op1Index,
        VGJMathParameter op2,
        int op2Index,
        VGJBin4Int result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZENCMPR");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        try {
            if (useBigNumbers(op1) && useBigNumbers(op2)) {
                VGJBigNumber val1 = op1.toVGJBigNumber(op1Index);
                VGJBigNumber val2 = op2.toVGJBigNumber(op2Index);
                
                // compareTo's sign is all that is used, so any positive or negative magnitude
                // collapses to 1 or -1.
                int comp = val1.compareTo(val2);
                if (comp > 0) {
                    result.assignMathResult(resultIndex, new VGJBigNumber(1L));
                } else if (comp < 0) {
                    result.assignMathResult(resultIndex, new VGJBigNumber(-1L));
                } else {
                    result.assignMathResult(resultIndex, new VGJBigNumber(0L));
                }
            } else {
                // If either side is NaN, neither comparison below holds, so the double path
                // reports 0.
                double val1 = op1.doubleValue(op1Index);
                double val2 = op2.doubleValue(op2Index);
                
                if (val1 > val2) {
                    result.assignMathResult(resultIndex, new VGJBigNumber(1L));
                } else if (val1 < val2) {
                    result.assignMathResult(
                        resultIndex, new VGJBigNumber(-1L));
                } else {
                    result.assignMathResult(resultIndex, new VGJBigNumber(0L));
                }
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZENCMPR");
            traceReturn(trace, "EZENCMPR");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZENCMPR");
    }

    /**
     * op1 raised to op2 through Math.pow, with domain checks before the call and a range check
     * after it.
     */
    public static void EZEPOW(
        VGJApp app,
        VGJMathParameter op1,
        int op1Index,
        VGJMathParameter op2,
        int op2Index,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEPOW");
        
        op1.checkIndex(op1Index);
        op2.checkIndex(op2Index);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            double op1Value = op1.doubleValue(op1Index);
            double op2Value = op2.doubleValue(op2Index);
            // Check for domain error
            if (op1Value == 0.0 && op2Value <= 0.0 ||
                op1Value < 0.0 && op2Value > Math.floor(op2Value)) {
                // Domain errors are a zero base with a non-positive exponent (0^-1, 0^0) and a
                // negative base with a non-integral exponent, detected as op2 > floor(op2).
                // (-8)^0.5 fails since 0.5 > 0, while (-8)^2 passes and gives 64.
                errorCode = "00000008";    
                // The message tells the zero-base case apart from the negative-base case.
                if (op1Value == 0.0) {
                    msgID = "VGJ0165E";
                } else {
                    msgID = "VGJ0166E";
                }
                throw new Exception();    
            }
            
            double value = Math.pow(op1Value, op2Value);
            // An overflowing power such as 10^400 comes back as Infinity and becomes a range
            // error.
            if (Double.isInfinite(value)) {
                throw new Exception();
            }
            result.assignMathResult(resultIndex, value);
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZEPOW");
            traceReturn(trace, "EZEPOW");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEPOW");
    }
    
    /**
     * Writes the source parameter's precision into result; the source takes no index, so only the
     * result index is checked.
     */
    public static void EZEPRCSN(
        VGJApp app,
        VGJMathParameter source,
        VGJBin4Int result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEPRCSN");
        
        result.checkIndex(resultIndex);
        
        try {
            // getPrecision is read from the parameter itself, without an element index.
            result.assign(resultIndex, source.getPrecision());
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEPRCSN");
            traceReturn(trace, "EZEPRCSN");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEPRCSN");
    }
    
    /**
     * Rounds the source at the decimal place given by power. Positive powers round to tens,
     * hundreds and so on, zero rounds to a whole number, and negative powers round to that many
     * decimal places.
     */
    public static void EZEROUND(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJBin4Int power,
        int powerIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZEROUND");
        
        source.checkIndex(sourceIndex);
        power.checkIndex(powerIndex);
        result.checkIndex(resultIndex);

        try {
            // VGJBigNumber arithmetic is used only for sources below precision 18 that are not
            // VGJHex; every other source goes through the double variant.
            if (source.getPrecision() < 18 && useBigNumbers(source)) {
                EZEROUNDInternal(source.toVGJBigNumber(sourceIndex),
                        power.intValue(powerIndex),
                        result, resultIndex);
            } else {
                EZEROUNDInternal(source.doubleValue(sourceIndex),
                        power.intValue(powerIndex),
                        result, resultIndex);
            }
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZEROUND");
            traceReturn(trace, "EZEROUND");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZEROUND");
    }
    
    /**
     * Rounds half away from zero by pushing the value half a unit of the target place away from
     * zero, then truncating at that place. For 1234.5678 and exp -2: rounder 0.005, sum 1234.5728,
     * shifted 123457.28, truncated 123457, shifted back 1234.57. With exp 2 the rounder is 50 and
     * the result 1200.
     */
    private static void EZEROUNDInternal(
        double val,
        int exp,
        VGJMathParameter result,
        int resultIndex
    )
    throws Exception {
        // The BigDecimal carries the double's exact binary value, so 2.675, which is stored
        // slightly below that decimal, rounds to 2.67 at exp -2.
        BigDecimal value = new BigDecimal(val);
        BigDecimal rounder;
        
        // First, make some BigDecimal that has a value of .5 that is
        // shifted over to the place of the rounder
        if (exp > 0) {
            // For exp 3 this is 5 moved two places right, giving 500; in the other branch exp 0
            // gives scale 1, i.e. 0.5, and exp -2 gives scale 3, i.e. 0.005.
            rounder = BigDecimal.valueOf(5);
            rounder = rounder.movePointRight(exp - 1);
        } else {
            rounder = BigDecimal.valueOf(5, -exp + 1);
        }
        
        // Add or subtract the rounder from the value
        if (val >= 0.0) {
            // Adding pushes positive values away from zero and subtracting does the same for
            // negatives; this matters because the truncation below is toward zero.
            value = value.add(rounder);
        } else {
            value = value.subtract(rounder);
        }
        
        // Move the value back the way it came and toss off the excess
        if (exp > 0) {
            value = value.movePointLeft(exp);
            // toBigInteger truncates toward zero, discarding every digit below the target place
            // before the point is moved back.
            value = new BigDecimal(value.toBigInteger());
            value = value.movePointRight(exp);
        } else {
            value = value.movePointRight(-exp);
            value = new BigDecimal(value.toBigInteger());
            value = value.movePointLeft(-exp);
        }
        
        // The rounded decimal is converted back to a double, so the stored value is the double
        // closest to it.
        result.assignMathResult(resultIndex, value.doubleValue());
    }
    
    /*
     * NOTE: this variant is used only when useBigNumbers() is true and the
     * source precision is less than 18.
     */
    private static void EZEROUNDInternal(VGJBigNumber val, int exp, 
        VGJMathParameter result, int resultIndex) throws Exception {        
        // Powers beyond 18 in either direction skip the arithmetic entirely: large positive ones
        // give zero and large negative ones keep the value.
        if (exp > 18) {
            // Simply zero the value
            val = VGJNumericItem.BIG_NUMBER_ZERO;
        } else if (exp < -18) {
            // Do nothing - the value is too small to round
        } else {
            // Within those bounds the steps mirror the double variant using VGJBigNumber
            // operations: build half a unit of the target place, push the value away from zero by
            // it, then cut off everything below that place.
            VGJBigNumber rounder;
            // First, make some BigNumber that has a value of .5 that is
            // shifted over to the place of the rounder
            if (exp > 0) {
                rounder = new VGJBigNumber(5L);
                rounder = rounder.moveDecimalRight(exp - 1);
            } else {
                rounder = new VGJBigNumber(5L, -exp + 1);
            }
            
            // Add or subtract the rounder from the value
            if (val.compareTo(VGJNumericItem.BIG_NUMBER_ZERO) >= 0) {
                val = val.add(rounder);
            } else {
                val = val.subtract(rounder);
            }
            
            // Move the value back the way it came and toss off the excess
            if (exp > 0) {
                val = val.moveDecimalLeft(exp);
                // longValue discards the digits below the target place before the decimal is moved
                // back right.
                val = new VGJBigNumber(val.longValue());
                val = val.moveDecimalRight(exp);
            } else {
                val = val.moveDecimalRight(-exp);
                // The truncated long is rebuilt with -exp as the constructor's second argument,
                // the same pattern used for the rounder above, instead of a separate call moving
                // the decimal back left.
                val = new VGJBigNumber(val.longValue(), -exp);
            }
        }
        
        result.assignMathResult(resultIndex, val);
    }
    
    /**
     * Sine of a radian argument through Math.sin, with no domain check.
     */
    public static void EZESIN(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZESIN");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            double value = source.doubleValue(sourceIndex);
            result.assignMathResult(resultIndex, Math.sin(value));
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZESIN");
            traceReturn(trace, "EZESIN");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZESIN");
    }
    
    /**
     * Computes the hyperbolic sine by splitting on the magnitude of
     * the argument; NaN is a domain error and results that would
     * overflow raise a range error.
     */
    public static void EZESINH(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZESINH");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            double value = source.doubleValue(sourceIndex);
            // Check for domain error
            if (Double.isNaN(value)) {
                // Here NaN is rejected as a domain error, unlike EZECOSH, which passes it through.
                errorCode = "00000008";  
                msgID = "VGJ0160E";
                throw new Exception();
            } else {                
                long bits = Double.doubleToLongBits(value);
                int highWord = (int)(bits >> 32);
                int highWordAbs = highWord & 0x7fffffff;
                // sinh is odd, so the magnitude is computed from |x| and then multiplied by +0.5
                // or -0.5, chosen by the high word's sign bit.
                double h = (highWord >= 0) ? 0.5 : -0.5;
                                     /* |x| < 22 */
                if (highWordAbs < 0x40360000) {
                    // Below 2^-28 no branch assigns value, so the argument itself is returned;
                    // sinh(x) differs from x there by less than double precision.
                    if (highWordAbs >= 0x3e300000) {  /* |x|>=2**-28 */
                        // t is e^|x| - 1, and t + t/(t+1) equals e^a - e^-a exactly. For x = 1, t
                        // ≈ 1.71828 and 0.5 * (1.71828 + 0.63212) ≈ 1.17520.
                        double t = Math.exp(Math.abs(value)) - 1.0;
                        if (highWordAbs < 0x3FF00000) {
                            // For |x| < 1 the form 2t - t*t/(t+1) is used; it equals t + t/(t+1)
                            // algebraically, since both reduce to (t*t + 2t)/(t+1).
                            value = h * (2.0 * t - t * t / (t + 1.0));
                        } else {
                            value = h * (t + t / (t + 1.0));
                        }
                    }
                                     /* |x| in [22, log(maxdouble)] */
                } else if (highWordAbs < 0x40862e42) {
                    // From 22 upward the e^-|x| term no longer affects the result, so sinh is ±0.5
                    // * e^|x|.
                    value = h * Math.exp(Math.abs(value));
                                     /* |x| >= log(maxdouble) */
                } else {
                    // Infinite arguments also reach this branch and, with their large high word,
                    // throw like any other argument past the bound.
                    long lowWord = bits & 0xFFFFFFFFL;
                    if (highWordAbs >= 0x408633ce &&
                        (highWordAbs != 0x408633ce ||
                            lowWord >= 0x8fb9f87dL)) {
                        throw new Exception();
                    } else {
                        // As in EZECOSH, half the exponent is computed and squared, so h * t * t
                        // equals ±0.5 * e^|x|.
                        double t =
                            Math.exp(0.5 * Math.abs(value));

                        value = h * t * t;
                    }
                }
            } 
                    
            result.assignMathResult(resultIndex, value);                            
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZESINH");
            traceReturn(trace, "EZESINH");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZESINH");
    }
    
    /**
     * Square root. Negative inputs are domain errors, so -4 gives 00000008, while 2.25 yields 1.5;
     * -0.0 is not below 0.0, so it passes to Math.sqrt.
     */
    public static void EZESQRT(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZESQRT");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            double input = source.doubleValue(sourceIndex);
            // Check for domain error
            if (input < 0.0) {
                errorCode = "00000008";
                msgID = "VGJ0167E";
                throw new Exception();
            }
            result.assignMathResult(resultIndex, Math.sqrt(input));            
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZESQRT");
            traceReturn(trace, "EZESQRT");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZESQRT");
    }
    
    /**
     * Tangent through Math.tan. No domain check is made, and near odd multiples of π/2 the double
     * result is large but finite.
     */
    public static void EZETAN(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZETAN");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        try {
            double value = source.doubleValue(sourceIndex);
            result.assignMathResult(resultIndex, Math.tan(value));
        } catch (Exception ex) {
            finishWithError(app, RANGE_ERROR, "VGJ0168E", "EZETAN");
            traceReturn(trace, "EZETAN");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZETAN");
    }
    
    /**
     * Computes the hyperbolic tangent by splitting on the magnitude of
     * the argument; NaN is a domain error.
     */
    public static void EZETANH(
        VGJApp app,
        VGJMathParameter source,
        int sourceIndex,
        VGJMathParameter result,
        int resultIndex
    )
    throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
        VGJTrace trace = app.getRunUnit().getTrace();
        traceCall(trace, "EZETANH");
        
        source.checkIndex(sourceIndex);
        result.checkIndex(resultIndex);
        
        String errorCode = null;
        String msgID = null;
        try {
            double value = source.doubleValue(sourceIndex);
            // Check for domain error
            if (Double.isNaN(value)) {
                errorCode = "00000008";
                msgID = "VGJ0160E";
                throw new Exception();
            } else {
                // tanh is odd, so the magnitude is computed from |x| and the sign is restored at
                // the end from highWord.
                long bits = Double.doubleToLongBits(value);
                int highWord = (int)(bits >> 32);
                int highWordAbs = highWord & 0x7fffffff;
                
                if (highWordAbs < 0x40360000) {        /* |x|<22 */
                    if (highWordAbs < 0x3c800000) {     /* |x|<2**-55 */
                        // For tiny x, x * (1 + x) equals x to double precision. value already
                        // carries its own sign, so highWord is forced to 0 to stop the final step
                        // from negating it a second time.
                        value *= (1.0 + value);
                        highWord = 0;
                    } else {
                        if (highWordAbs >= 0x3ff00000) { /* |x|>=1 */
                            // With t = e^(2a) - 1, the expression 1 - 2/(t+2) equals tanh(a); for
                            // x = 1, t ≈ 6.38906 and the result ≈ 0.76159.
                            double t = Math.exp(2.0 * Math.abs(value)) - 1.0;
                            value = 1.0 - 2.0 / (t + 2.0);
                        } else {
                            // Below 1 the same identity uses a negative exponent: with t = e^(-2a)
                            // - 1, -t/(t+2) equals tanh(a); for x = 0.5, t ≈ -0.63212 and the
                            // result ≈ 0.46212.
                            double t = Math.exp(-2.0 * Math.abs(value)) - 1.0;
                            value = -t / (t + 2.0);
                        }
                    }                    
                } else {
                    // From 22 upward tanh rounds to 1. Infinite arguments also land here, so
                    // ±Infinity yields ±1.
                    value = 1.0;
                }                
                
                // A set sign bit makes highWord negative, which selects the negated value.
                if (highWord >= 0) {
                    result.assignMathResult(resultIndex, value);
                } else {
                    result.assignMathResult(resultIndex, -value);
                }
            }            
        } catch (Exception ex) {
            if (errorCode == null) {
                errorCode = "00000012";
                msgID = "VGJ0168E";
            }
            finishWithError(app, errorCode, msgID, "EZETANH");
            traceReturn(trace, "EZETANH");
            return;
        }
        
        finishWithoutError(app);
        traceReturn(trace, "EZETANH");
    }
    
    /**
     * Reports an error: stores the error code in EZERT8 when EZEREPLY
     * is set, otherwise throws a VGJEZEException.
     */
    private static void finishWithError(VGJApp app, String errorCode, String msgID, String functionName)
    throws VGJEZEException {
        // With EZEREPLY set, the error becomes a return code and the EZE function returns
        // normally. Otherwise the VGJEZEException carries msgID and the function name, and the
        // caller's traceReturn is never reached.
        if (app.EZEREPLYIsTrue()) {
            try {
                // The code goes to index 0 of EZERT8; index and resource exceptions from this
                // store are caught and ignored here.
                app.EZERT8.assign(0, errorCode);
            } catch(VGJInvalidIndexException | VGJResourceAccessException ex) {}
        } else {
            throw new VGJEZEException(app, msgID, new Object[] {functionName});
        }
    }
    
    /**
     * Stores the success code in EZERT8 when EZEREPLY is set.
     */
    private static void finishWithoutError(VGJApp app) {
        // Without EZEREPLY nothing is written, so EZERT8 is updated by these functions only when
        // return codes were requested.
        if (app.EZEREPLYIsTrue()) {
            try {
                // Writing the success code means a later check of EZERT8 sees this call's outcome
                // rather than an earlier function's error.
                app.EZERT8.assign(0, "00000000");
            } catch(VGJInvalidIndexException | VGJResourceAccessException ex) {}
        }
    }
    
    /**
     * This method handles all overflow situations for all math
     * functions.  sub holds the substituted expression for
     * traces and exception messages.
     */
    private static void handleOverflow(VGJApp app, String sub)
    throws VGJMaximumValueOverflowException {
        // The substituted expression, such as "9223372036854775807 + 1", is traced before the
        // EZEOVER setting is consulted.
        VGJTrace trace = app.getRunUnit().getTrace();
        if (trace.traceIsOn()) {
            trace.put("Overflow occurred: " + sub);
        }
        
        try {
            int ezeover = app.EZEOVER.intValue(0);
            // EZEOVER values 0 and 1 make the overflow fatal by throwing. Any other value records
            // it in EZEOVERS and returns, leaving the caller to return its wrapped or zero result.
            if (ezeover == 0 || ezeover == 1) {
                throw new VGJMaximumValueOverflowException(app, new Object[] {sub});
            } else {
                app.EZEOVERS.assign(0, 1L);
            }
        } catch (VGJDataFormatException ex) {
            // Do nothing
        } catch (VGJInvalidIndexException ex) {
            // Do nothing
        } catch (VGJResourceAccessException ex) {
            // Do nothing
        } catch (VGJUserOverflowException ex) {
            // Do nothing
        }
    }
    
    /**
     * Java remainder, whose sign follows the dividend (-7 % 3 is -1). A zero divisor raises
     * ArithmeticException, which is reported as an overflow, and 0 is returned if handleOverflow
     * does not throw.
     */
    public static long mod(VGJApp app, long op1, long op2)
    throws VGJMaximumValueOverflowException {
        long result = 0;
        try {
            result = op1 % op2;
        } catch (ArithmeticException ae) {
            // Division by zero
            handleOverflow(app, Long.toString(op1) + " // " + op2);
        }
        return result;
    }
    
    /**
     * Any VGJBigNumberException from modulus goes to the overflow path, and zero is returned when
     * handleOverflow does not throw.
     */
    public static VGJBigNumber mod(VGJApp app, VGJBigNumber op1, VGJBigNumber op2)
    throws VGJMaximumValueOverflowException {
        VGJBigNumber result =VGJNumericItem.BIG_NUMBER_ZERO;
        try {
            result = op1.modulus(op2);
        } catch (VGJBigNumberException ex) {
            // Some kind of problem occurred internal to BigNumber
            handleOverflow(app, op1.toString() + " // " + op2.toString());
        }
        return result;
    }
    
    /**
     * Detects overflow by dividing back. For 2^62 * 4 the product wraps to 0, and 0 / 4 = 0
     * differs from 2^62, so the overflow path runs; op2 == 0 short-circuits before the division.
     */
    public static long mult(VGJApp app, long op1, long op2)
    throws VGJMaximumValueOverflowException{
        long result = op1 * op2;
        if ( !(op2 == 0 || ((result / op2) == op1) )) {
            handleOverflow(app, Long.toString(op1) + " * " + Long.toString(op2) );
        }
        return result;
    }
    
    /**
     * Any VGJBigNumberException from multiply is traced when tracing is on and treated as an
     * overflow; zero is returned if handleOverflow does not throw.
     */
    public static VGJBigNumber mult(VGJApp app, VGJBigNumber op1, VGJBigNumber op2)
    throws VGJMaximumValueOverflowException {
        VGJBigNumber result = VGJNumericItem.BIG_NUMBER_ZERO;
        try {
            result = op1.multiply(op2);
        } catch (VGJBigNumberException ex) {
            // Possibly overflow
            VGJTrace trace = app.getRunUnit().getTrace();
            if (trace.traceIsOn()) {
                trace.put(ex.toString());
                trace.put("Creating overflow error");
            }
            handleOverflow(app, op1.toString() + " * " + op2.toString());
        }
        return result;
    }
    
    /**
     * For Long.MIN_VALUE - 1 the signs differ and the difference wraps to Long.MAX_VALUE, which is
     * positive, so the overflow path runs; the wrapped value is still returned if handleOverflow
     * returns.
     */
    public static long sub(VGJApp app, long op1, long op2) throws
    VGJMaximumValueOverflowException {
        // Subtracting two numbers with the same sign will
        // never produce an overflow
        // If the signs differ and the result takes the sign
        // of op2, there was an overflow
        long result = op1 - op2;
        if ((op1 > 0 && op2 < 0 && result < 0) ||
            (op1 < 0 && op2 > 0 && result > 0)) {
            handleOverflow(app, Long.toString(op1) + " - " + Long.toString(op2));
        }
        return result;
    }
    
    /**
     * Any VGJBigNumberException from subtract is treated as an overflow, and zero is returned if
     * handleOverflow does not throw.
     */
    public static VGJBigNumber sub(VGJApp app, VGJBigNumber op1, VGJBigNumber op2)
    throws VGJMaximumValueOverflowException {
        VGJBigNumber result = VGJNumericItem.BIG_NUMBER_ZERO;
        try {
            result = op1.subtract(op2);
        } catch (VGJBigNumberException ex) {
            // Possibly overflow
            VGJTrace trace = app.getRunUnit().getTrace();
            if (trace.traceIsOn()) {
                trace.put(ex.toString());
                trace.put("Creating overflow error");
            }
            handleOverflow(app, op1.toString() + " - " + op2.toString());
        }
        return result;
    }
    
    /**
     * Writes an entry marker only when the EZEMATH_TRACE category is on; it pairs with traceReturn
     * on the paths that return normally.
     */
    private static void traceCall(VGJTrace trace, String funcName) {
        if (trace.traceIsOn(VGJTrace.EZEMATH_TRACE)) {
            trace.put("   ==> " + funcName);
        }
    }
    
    /**
     * This exit marker is not written when finishWithError throws, so a trace can show an entry
     * with no matching return.
     */
    private static void traceReturn(VGJTrace trace, String funcName) {
        if (trace.traceIsOn(VGJTrace.EZEMATH_TRACE)) {
            trace.put("   <== " + funcName);
        }
    }
    
    /**
     * Where a function offers both paths, any parameter that is not a VGJHex is handled as a
     * VGJBigNumber.
     */
    private static boolean useBigNumbers(VGJMathParameter param) {
        return !(param instanceof VGJHex);
    }
}
