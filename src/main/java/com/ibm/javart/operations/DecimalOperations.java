package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.util.Arrays;

/**
 * Operations related to binary decimal values
 */
public class DecimalOperations {
    /**
     * Static helpers only. Every decimal here is packed: one digit per nibble, most significant
     * first, with the sign in the low nibble of the last byte. So precision p takes p / 2 + 1
     * bytes, and with even p the high nibble of the first byte is padding.
     */
    private DecimalOperations() {
    }
    
    /**
     * Moves the data in one binary decimal to another binary decimal in which
     * the precision fits.
     * 
     * @param pgm
     * @param result             - Byte array to store the result in
     * @param offsetResult       - The resulting byte array's offset for the result
     * @param precisionResult    - Amount of digits the result needs to hold
     * @param source             - Byte array with operand data
     * @param offsetSource       - Offset for the source data
     * @param precisionSource    - Amount of digits the source needs to hold
     * @param errorChecking      - Whether to perform error checking
     * @param sourceName         - Name of source operand (used in case of an exception)
     * @param targetName         - Name of target operand (used in case of an exception)
     * @param sourceZeros        - Number of leading source digits that must be zero for the
     *                             move not to overflow
     * @throws JavartException
     */
    public static void move(Program pgm, byte[] result, int offsetResult, int precisionResult,
                    byte[] source, int offsetSource, int precisionSource, boolean errorChecking, String sourceName, String targetName, int sourceZeros)
                    throws JavartException
    {
        // Digits are copied right-aligned, lowest first. A shorter result drops the highest source
        // digits, which is why the leading-zero check exists. A longer result gets zeros in its
        // extra high digits.
        if (errorChecking) {
            checkDecimal(pgm, source, offsetSource, precisionSource, sourceName);
            
            //Check if all digits from the highest digit to the moved digits are zero
            if (sourceZeros > 0) {
                boolean overflowed = false;
                // zeroCheckEnd is set only when the leading digits left after an even-precision
                // first digit are odd in number, so the last of them sits alone in a high nibble.
                // Example: precision 5 with sourceZeros 3 gives index 1, the high nibble of byte
                // 1, and byte 0 is then scanned whole.
                boolean sourceLengthEven = precisionSource % 2 == 0;
                //First byte of the zero check
                int zeroCheckOffset = offsetSource;
                //Final byte for the source zeros check
                int zeroCheckEnd =
                    (sourceLengthEven == (sourceZeros % 2 == 0)) ? precisionToByteLength(sourceZeros) - 1 : -1;
                
                // With even precision the first digit is the low nibble of byte 0. It is checked
                // here and that byte is skipped, so the remaining digits start on a byte boundary.
                if (sourceLengthEven) {
                    if ((source[offsetSource] & 0x0F) != 0) {
                        overflowed = true;
                    }
                    zeroCheckOffset++;
                    sourceZeros--;
                }
                // Checks the lone trailing high nibble before the whole-byte scan.
                if (!overflowed && zeroCheckEnd >= 0) {
                    overflowed = (source[offsetSource + zeroCheckEnd] & 0xF0) != 0;
                    sourceZeros--;
                }
                // Each zero byte in this scan covers two leading digits.
                if (!overflowed && sourceZeros > 0) {
                    //If remaining length is 1, then check the first byte
                    int end = (sourceZeros == 1) ? 1 : (sourceZeros / 2);
                    for (int i = 0; i < end; i++) {
                        if (source[i + zeroCheckOffset] != 0) {
                            overflowed = true;
                            break;
                        }
                    }
                }
                
                // The overflow indicator is set even when no exception follows. In that case the
                // move below still runs and the high digits are dropped.
                if (overflowed) {
                    if (pgm.egl__core__SysVar != null) {
                        pgm.egl__core__SysVar.overflowIndicator.setValue(1);
                    }
                    
                    // Throws EGL0049E only when numeric overflow checking is on and either
                    // _v60ExceptionBehavior is false or handleOverflow is 1.
                    if (pgm._checkNumericOverflow()
                        && (!pgm._v60ExceptionBehavior() || pgm.egl__vg__VGVar.handleOverflow.getValue(pgm) == 1))
                    {
                        String message = JavartUtil.errorMessage(pgm, "EGL0049E", new Object[] { sourceName, targetName });
                        JavartUtil.throwRuntimeException("EGL0049E", message, pgm);
                    }
                }
            }
        }
        
        // Index of the sign byte, precision / 2. Example: precisions 5 and 4 both give 2.
        int srcRange = ((precisionSource + 2) / 2) - 1; // Highest byte
        int destRange = ((precisionResult + 2) / 2) - 1; // Highest byte
        // The sign nibble is copied first. The loop writes only digit nibbles, so the sign stays
        // intact.
        result[offsetResult + destRange] = (byte) ((byte) (result[offsetResult + destRange] & 0xF0) | (byte) (source[offsetSource + srcRange] & 0x0F));
        
        int i = srcRange;
        int j = destRange;
        // Both walks start at the high nibble of the sign byte, which holds the lowest digit. Each
        // then moves to the low nibble of the previous byte, then that byte's high nibble, and so
        // on.
        boolean srcHigh = true;
        boolean destHigh = true;
        // Writes exactly precisionResult digits. Once the source runs out (i < 0) the remaining
        // digits are zero.
        for (int digitsLeft = precisionResult; j >= 0 && digitsLeft > 0; --digitsLeft) {
            int currentNibble = 0;
            // Swaps the source nibbles if necessary
            if (i >= 0) {
                if (srcHigh) {
                    currentNibble = (source[offsetSource + i] >> 4) & 0x0F;
                    --i;
                    srcHigh = !srcHigh;
                }
                else {
                    currentNibble = source[offsetSource + i] & 0x0F;
                    srcHigh = !srcHigh;
                }
            }
            // Swaps the destination nibbles if necessary
            if (destHigh) {
                result[offsetResult + j] = (byte) (result[offsetResult + j] & 0x0F | currentNibble << 4);
                --j;
                destHigh = !destHigh;
            }
            else {
                result[offsetResult + j] = (byte) (result[offsetResult + j] & 0xF0 | currentNibble);
                destHigh = !destHigh;
            }
        }
    }

    /**
     * Moves the data in one binary decimal to another binary decimal of which
     * the precision does not fit. Shifts the decimal over in order to fit.
     * 
     * @param pgm
     * @param result             - Byte array to store the result in
     * @param offsetResult       - The resulting byte array's offset for the result
     * @param precisionResult    - Amount of digits the result needs to hold
     * @param decimalsResult     - Number of decimals in result
     * @param source             - Byte array with operand data
     * @param offsetSource       - Offset for the source data
     * @param precisionSource    - Amount of digits the source needs to hold
     * @param decimalsSource     - Number of decimals in source
     * @param errorChecking      - Whether to perform error checking
     * @param sourceName         - Name of source operand (used in case of an exception)
     * @param targetName         - Name of target operand (used in case of an exception)
     * @param sourceZeros        - Number of leading source digits that must be zero for the
     *                             move not to overflow
     * @throws JavartException
     */
    public static void moveUnaligned(Program pgm, byte[] result, int offsetResult, int precisionResult, int decimalsResult,
                    byte[] source, int offsetSource, int precisionSource, int decimalsSource, boolean errorChecking, String sourceName, String targetName, int sourceZeros)
                    throws JavartException
    {
        // Scales are aligned first, so move only deals with right-aligned digits. Extra source
        // decimals are cut off, not rounded. The intermediate goes into the shared decimalBuffer
        // at offset 66, apart from offsets 0 and 33 that moveNumUnaligned uses. Example: 7 digits
        // with 3 decimals into 1 decimal drops 2 digits and leaves precision 5.
        if (decimalsSource > decimalsResult) {
            byte[] buffer = pgm._runUnit().getFlatItemFactory().decimalBuffer;
            int amount = decimalsSource - decimalsResult;
            truncate(buffer, 66, source, offsetSource, precisionSource, amount);
            source = buffer;
            offsetSource = 66;
            precisionSource -= amount;
        }
        else if (decimalsSource < decimalsResult) {
            // Fewer source decimals: zero digits are appended. Example: 5 digits with 0 decimals
            // into 2 decimals become 7 digits ending in 00.
            byte[] buffer = pgm._runUnit().getFlatItemFactory().decimalBuffer;
            int amount = decimalsResult - decimalsSource;
            shiftLeft(buffer, 66, precisionSource + amount, source, offsetSource, precisionSource, amount);
            source = buffer;
            offsetSource = 66;
            precisionSource += amount;
        }
        // Alignment only changes low-order digits, so sourceZeros still counts the same leading
        // digits.
        move(pgm, result, offsetResult, precisionResult, source, offsetSource, precisionSource, errorChecking, sourceName, targetName, sourceZeros);
    }

    /**
     * Moves the data from one num/numc to another num/numc through a decimal buffer.
     * 
     * @param pgm
     * @param result
     * @param offsetResult
     * @param precisionResult
     * @param resultForm
     * @param source
     * @param offsetSource
     * @param precisionSource
     * @param sourceForm
     * @param errorChecking
     * @param sourceName
     * @param targetName
     * @param sourceZeros
     * @throws JavartException
     */
    public static void moveNum(Program pgm, byte[] result, int offsetResult, int precisionResult, byte resultForm,
                                                    byte[] source, int offsetSource, int precisionSource, byte sourceForm, boolean errorChecking, String sourceName, String targetName, int sourceZeros)                                           
                    throws JavartException
    {
        // Validates the zoned source before conversion. move then validates the packed copy again
        // when errorChecking is set.
        if (errorChecking && !NumericUtil.verify(source, offsetSource, precisionSource, sourceForm, pgm)) {
            JavartUtil.throwDataFormatException(sourceName, pgm);
        }
        
        // The shared decimalBuffer holds the packed source at offset 0 and the packed result at
        // offset 33. Its contents are overwritten on every call.
        byte[] buffer = pgm._runUnit().getFlatItemFactory().decimalBuffer;
        // Form 6 selects the num positive zone and any other form the numc one. A sign zone that
        // does not match becomes negative sign 0x0D.
        convertNumToDecimal(source, offsetSource, buffer, 0, precisionSource,
                        sourceForm == 6 ? NumericUtil.LOCAL_POSITIVE_NUM_MASK : NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                        (byte) 0x0D);
        move(pgm, buffer, 33, precisionResult, buffer, 0, precisionSource, errorChecking, sourceName, targetName, sourceZeros);
        convertDecimalToNum(buffer, 33, result, offsetResult, precisionResult,
                        resultForm == 6 ? NumericUtil.LOCAL_POSITIVE_NUM_MASK : NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                        NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK);
    }
    
    /**
     * Moves the data from one num/numc to another num/numc through a decimal buffer,
     * and shifts the decimals if needed.
     * 
     * @param pgm
     * @param result
     * @param offsetResult
     * @param precisionResult
     * @param decimalsResult
     * @param resultForm
     * @param source
     * @param offsetSource
     * @param precisionSource
     * @param decimalsSource
     * @param sourceForm
     * @param errorChecking
     * @param sourceName
     * @param targetName
     * @param sourceZeros
     * @throws JavartException
     */
    public static void moveNumUnaligned(Program pgm, byte[] result, int offsetResult, int precisionResult, int decimalsResult, byte resultForm,
                    byte[] source, int offsetSource, int precisionSource, int decimalsSource, byte sourceForm, boolean errorChecking, String sourceName, String targetName, int sourceZeros)                                       
                    throws JavartException
    {
        if (errorChecking && !NumericUtil.verify(source, offsetSource, precisionSource, sourceForm, pgm)) {
            JavartUtil.throwDataFormatException(sourceName, pgm);
        }
        
        byte[] buffer = pgm._runUnit().getFlatItemFactory().decimalBuffer;
        convertNumToDecimal(source, offsetSource, buffer, 0, precisionSource,
                        sourceForm == 6 ? NumericUtil.LOCAL_POSITIVE_NUM_MASK : NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                        (byte) 0x0D);
        // Packed source at 0, packed result at 33, and moveUnaligned's scale buffer at 66, all in
        // the same array.
        moveUnaligned(pgm, buffer, 33, precisionResult, decimalsResult, buffer, 0, precisionSource, decimalsSource, errorChecking, sourceName, targetName, sourceZeros);
        convertDecimalToNum(buffer, 33, result, offsetResult, precisionResult,
                        resultForm == 6 ? NumericUtil.LOCAL_POSITIVE_NUM_MASK : NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                        NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK);
    }
    
    /**
     * Converts a num/numc to a decimal.
     * 
     * @param num
     * @param numOffset
     * @param decimal
     * @param decimalOffset
     * @param precision
     * @param numPosSign
     * @param decimalNegSign
     */
    public static void convertNumToDecimal(byte[] num, int numOffset, byte[] decimal, int decimalOffset,
                                                                                                                    int precision, byte numPosSign, byte decimalNegSign)
    {
        // Index of the last packed byte, which holds the lowest digit and the sign. Example:
        // precision 3 gives decimalOffset + 1.
        int end = decimalOffset + precisionToByteLength(precision) - 1;
        
        // With even precision the first digit fills the low nibble of a byte whose high nibble is
        // zero. Example: digits 1234 pack to 01 23 4s.
        if (precision % 2 == 0) {
            decimal[decimalOffset++] = (byte) (num[numOffset++] & 0x0F);
        }
        // Packs two zoned digits per byte, taking only their low nibbles.
        for (int i = decimalOffset; i < end; i++) {
            byte top = (byte) ((num[numOffset++] & 0x0F) << 4);
            byte bottom = (byte) (num[numOffset++] & 0x0F);
            decimal[i] = (byte) (top | bottom);
        }
        
        // The last num byte gives the lowest digit. Its zone decides the sign: a match with
        // numPosSign gives 0x0C, anything else gives decimalNegSign.
        decimal[end] = (byte) ((num[numOffset] & 0x0F) << 4);
        byte signByte = num[numOffset];
        if ((signByte & 0xF0) == numPosSign) {
            decimal[end] |= 0x0C;
        }
        else {
            decimal[end] |= decimalNegSign;
        }
    }
    
    /**
     * Converts a decimal to a num/numc
     * 
     * @param decimal
     * @param decimalOffset
     * @param num
     * @param numOffset
     * @param precision
     * @param numPosSign
     * @param numNegSign
     */
    public static void convertDecimalToNum(byte[] decimal, int decimalOffset, byte[] num, int numOffset,
                                                                                                                    int precision, byte numPosSign, byte numNegSign)
    {
        // num holds one byte per digit, precision bytes in all. Its sign replaces the zone of the
        // last byte.
        int end = decimalOffset + precisionToByteLength(precision) - 1;
        //The lowest byte with the num's sign inside it.
        int numSignOffset = numOffset + precision - 1;
        
        byte sign = (byte) (decimal[end] & 0x0F);
        //Positive sign nibbles map to the num's positive sign, all others to the negative sign
        sign = (sign == (byte) 0x0C || sign == (byte) 0x0F) ? numPosSign : numNegSign;
        //Gets the zone used by a num/numc for every byte
        byte zoneVal = numPosSign == (byte) 0x30 ? (byte) 0x30 : (byte) 0xF0;
        
        // Even precision: the pad nibble is skipped and the first digit is the low nibble of byte
        // 0.
        if (precision % 2 == 0) {
            num[numOffset++] = (byte) (zoneVal | (byte) (decimal[decimalOffset++] & 0x0F));
        }
        
        for (int i = decimalOffset; i < end; i++) {
            num[numOffset++] = (byte) (zoneVal | (byte) ((decimal[i] & 0xF0) >> 4 & 0x0F));
            num[numOffset++] = (byte) (zoneVal | (byte) (decimal[i] & 0x0F));
        }
        
        // The last digit gets a plain zone here, and the next line overwrites that zone with the
        // sign. This order is required.
        num[numOffset] = (byte) (zoneVal | (byte) ((decimal[end] & 0xF0) >> 4 & 0x0F));
        num[numSignOffset] = (byte) (num[numSignOffset] & 0x0F | sign);
    }
    
    /**
     * Returns true if the decimals match, including sign.
     * 
     * @param pgm
     * @param op1
     * @param offset1
     * @param precision1
     * @param name1
     * @param op2
     * @param offset2
     * @param precision2
     * @param name2
     * @return true if the decimals equals (including sign)
     * @throws JavartException
     */
    public static boolean equals(Program pgm, byte[] op1, int offset1, int precision1,                  String name1,
                                                                                                                                    byte[] op2, int offset2, int precision2,                  String name2)
                                    throws JavartException
    {
        // Both operands must pass checkDecimal, so each sign nibble is B, C, D or F. B and D count
        // as negative.
        checkDecimal(pgm, op1, offset1, precision1, name1);
        checkDecimal(pgm, op2, offset2, precision2, name2);
        
        // Sign of both values separated
        int range1 = ((precision1 + 2) / 2) - 1;
        int range2 = ((precision2 + 2) / 2) - 1;
        boolean positive1 =
                        (op1[offset1 + range1] & 0x0F) != 0x0B && (op1[offset1 + range1] & 0x0F) != 0x0D;
        boolean positive2 =
                        (op2[offset2 + range2] & 0x0F) != 0x0B && (op2[offset2 + range2] & 0x0F) != 0x0D;
        
        // If both signs don't match then do not compare
        if (positive1 != positive2) {
            // Signs differ: unequal even when both magnitudes are zero, so +0 != -0.
            return false;
        }
        
        boolean zero = true;
        // Digits are compared right-aligned over the longer precision. Digits above an operand's
        // own precision read as 0 without touching its bytes.
        int digitsLeft = precision1 > precision2 ? precision1 : precision2;
        // i is the byte distance back from the sign byte and is shared by both operands. Digit d
        // (1 = lowest) sits at range - d / 2, in the low nibble for even d and the high nibble for
        // odd d. Example: precision 5 against 3, digit 4 reads the low nibble of op1's byte 0 and
        // is 0 for op2.
        int i = (range1 > range2) ? range1 : range2;
        for (; digitsLeft > 0; --digitsLeft) {
            int currentNibble1;
            int currentNibble2;
            
            //The current byte nibble gathering
            if (digitsLeft % 2 == 0) {
                currentNibble1 = digitsLeft > precision1 ? 0 : op1[offset1 + range1 - i] & 0x0F;
                currentNibble2 = digitsLeft > precision2 ? 0 : op2[offset2 + range2 - i] & 0x0F;
                --i;
            }
            else {
                currentNibble1 = digitsLeft > precision1 ? 0 : (op1[offset1 + range1 - i] >> 4) & 0x0F;
                currentNibble2 = digitsLeft > precision2 ? 0 : (op2[offset2 + range2 - i] >> 4) & 0x0F;
            }
            
            if (currentNibble2 != currentNibble1) {
                return false;
            }
            
            if (currentNibble1 != 0) {
                zero = false;
            }
        }
        
        //If not both zero check if signs match
        if (!zero && positive1 != positive2) {
            return false;
        }
        
        return true;
    }

    /**
     * Checks whether the decimal's values match, and whether the sign might
     * not match. (e.g. (+0 != -0))
     * 
     * @param pgm
     * @param op1
     * @param offset1
     * @param precision1
     * @param name1
     * @param op2
     * @param offset2
     * @param precision2
     * @param name2
     * @return true if the decimal's are not equal, including sign
     * @throws JavartException
     */
    public static boolean notEquals(Program pgm, byte[] op1, int offset1, int precision1, String name1,
                                                                                    byte[] op2, int offset2, int precision2, String name2)
                                    throws JavartException
    {
        return !equals(pgm, op1, offset1, precision1, name1, op2, offset2, precision2, name2);
    }

    /**
     * Return true if the first decimal's value is greater than the second one.
     * 
     * @param pgm
     * @param op1
     * @param offset1
     * @param precision1
     * @param name1
     * @param op2
     * @param offset2
     * @param precision2
     * @param name2
     * @return true if the op1 > op2
     * @throws JavartException
     */
    public static boolean greaterThan(Program pgm, byte[] op1, int offset1, int precision1, String name1,
                                                                                                                                    byte[] op2, int offset2, int precision2, String name2)
                                    throws JavartException
    {
        checkDecimal(pgm, op1, offset1, precision1, name1);
        checkDecimal(pgm, op2, offset2, precision2, name2);
        
        // Sign of both values separated
        int range1 = ((precision1 + 2) / 2) - 1;
        int range2 = ((precision2 + 2) / 2) - 1;
        boolean positive1 =
                        (op1[offset1 + range1] & 0x0F) != 0x0B && (op1[offset1 + range1] & 0x0F) != 0x0D;
        boolean positive2 =
                        (op2[offset2 + range2] & 0x0F) != 0x0B && (op2[offset2 + range2] & 0x0F) != 0x0D;
        
        // If both signs dont match then the positive number is bigger
        if (positive1 != positive2) {
            // Signs differ: the positive operand is greater, which includes +0 over -0.
            return positive1;
        }
        
        boolean result = false;
        int digitsLeft = precision1 > precision2 ? precision1 : precision2;
        int i = (range1 > range2) ? range1 : range2;
        for (; digitsLeft > 0; --digitsLeft) {
            int currentNibble1;
            int currentNibble2;
            
            //The current byte nibble gathering
            if (digitsLeft % 2 == 0) {
                currentNibble1 = digitsLeft > precision1 ? 0 : op1[offset1 + range1 - i] & 0x0F;
                currentNibble2 = digitsLeft > precision2 ? 0 : op2[offset2 + range2 - i] & 0x0F;
                --i;
            }
            else {
                currentNibble1 =
                                digitsLeft > precision1 ? 0 : (op1[offset1 + range1 - i] >> 4) & 0x0F;
                currentNibble2 =
                                digitsLeft > precision2 ? 0 : (op2[offset2 + range2 - i] >> 4) & 0x0F;
            }
            
            // The first differing digit from the top decides the magnitude comparison.
            if (currentNibble2 > currentNibble1) {
                break;
            }
            if (currentNibble1 > currentNibble2) {
                result = true;
                break;
            }
        }
        
        //If both signs are the same, deduce the sign
        if (positive1 == positive2) {
            // The loop ran out, so the magnitudes are equal and op1 is not greater.
            if (digitsLeft == 0) {
                return false;
            }
            // Both negative: the larger magnitude is the smaller value, so the result flips.
            return (positive1) ? result : !result;
        }
        
        //If the signs don't match
        return positive1;
    }

    /**
     * Return true if the op1 >= op2.
     * 
     * @param pgm
     * @param op1
     * @param offset1
     * @param precision1
     * @param name1
     * @param op2
     * @param offset2
     * @param precision2
     * @param name2
     * @return true if (op1 >= op2)
     * @throws JavartException
     */
    public static boolean greaterThanOrEquals(Program pgm, byte[] op1, int offset1, int precision1, String name1,
                                                                                                                    byte[] op2, int offset2, int precision2, String name2)
                                    throws JavartException
    {
        // Defined as not lessThan, so +0 >= -0 is true and -0 >= +0 is false.
        return !lessThan(pgm, op1, offset1, precision1, name1, op2, offset2, precision2, name2);
    }

    /**
     * Returns true if the op1 < op2.
     * 
     * @param pgm
     * @param op1
     * @param offset1
     * @param precision1
     * @param name1
     * @param op2
     * @param offset2
     * @param precision2
     * @param name2
     * @return true if op1 < op2
     * @throws JavartException
     */
    public static boolean lessThan(Program pgm, byte[] op1, int offset1, int precision1, String name1,
                                                                                                                byte[] op2, int offset2, int precision2, String name2)
                                    throws JavartException
    {
        checkDecimal(pgm, op1, offset1, precision1, name1);
        checkDecimal(pgm, op2, offset2, precision2, name2);
        
        // Sign of both values separated
        int range1 = ((precision1 + 2) / 2) - 1;
        int range2 = ((precision2 + 2) / 2) - 1;
        boolean positive1 =
                        (op1[offset1 + range1] & 0x0F) != 0x0B && (op1[offset1 + range1] & 0x0F) != 0x0D;
        boolean positive2 =
                        (op2[offset2 + range2] & 0x0F) != 0x0B && (op2[offset2 + range2] & 0x0F) != 0x0D;
        
        // If both signs dont match then the positive number is bigger
        if (positive1 != positive2) {
            // Signs differ: op1 is less exactly when op2 is the positive one.
            return positive2;
        }
        
        // result stays true when op2 has the larger first differing digit.
        boolean result = true;
        int digitsLeft = precision1 > precision2 ? precision1 : precision2;
        int i = (range1 > range2) ? range1 : range2;
        for (; digitsLeft > 0; --digitsLeft) {
            int currentNibble1;
            int currentNibble2;
            
            //The current byte nibble gathering
            if (digitsLeft % 2 == 0) {
                currentNibble1 = digitsLeft > precision1 ? 0 : op1[offset1 + range1 - i] & 0x0F;
                currentNibble2 = digitsLeft > precision2 ? 0 : op2[offset2 + range2 - i] & 0x0F;
                --i;
            }
            else {
                currentNibble1 =
                                digitsLeft > precision1 ? 0 : (op1[offset1 + range1 - i] >> 4) & 0x0F;
                currentNibble2 =
                                digitsLeft > precision2 ? 0 : (op2[offset2 + range2 - i] >> 4) & 0x0F;
            }
            
            if (currentNibble2 > currentNibble1) {
                break;
            }
            if (currentNibble1 > currentNibble2) {
                result = false;
                break;
            }
        }
        
        //If both signs are the same, deduce the sign
        if (positive1 == positive2) {
            if (digitsLeft == 0) {
                // Equal magnitudes and equal signs: not less.
                return false;
            }
            // Both negative: the larger magnitude is the smaller value, so the result flips.
            return (positive1) ? result : !result;
        }
        
        //If the signs don't match
        return !positive1;
    }

    /**
     * Returns true if the op1 <= op2.
     * 
     * @param pgm
     * @param op1
     * @param offset1
     * @param precision1
     * @param name1
     * @param op2
     * @param offset2
     * @param precision2
     * @param name2
     * @return true if op1 <= op2
     * @throws JavartException
     */
    public static boolean lessThanOrEquals(Program pgm, byte[] op1, int offset1, int precision1, String name1,
                                                                                                                                    byte[] op2, int offset2, int precision2, String name2)
                                    throws JavartException
    {
        // Defined as not greaterThan, so -0 <= +0 is true and +0 <= -0 is false.
        return !greaterThan(pgm, op1, offset1, precision1, name1, op2, offset2, precision2, name2);
    }

    /**
     * Shift the digits in a binary decimal with a certain amount of times to the left, filling the digits 
     * on the right out with zero's (0). Does not alter the data in the selected byte array, therefore
     * putting the result in a second array.
     * 
     * @param result            - Byte array to store the result in
     * @param offsetResult      - The resulting byte array's offset for the result
     * @param precisionResult   - Amount of digits the result needs to hold
     * @param source            - Byte array with operand data
     * @param offsetSource      - The source operands offset where the data can be found
     * @param precisionSource   - Amount of digits the source needs to hold
     * @param shiftAmount       - Amount of times to shift the source data (digits)
     */
    public static void shiftLeft(byte[] result, int offsetResult, int precisionResult, byte[] source,
                                                                                                                    int offsetSource, int precisionSource, int shiftAmount)
    {
        // moveUnaligned passes precisionResult = precisionSource + shiftAmount. An even shift
        // keeps every digit in its nibble position, so whole bytes are copied and the old sign
        // nibble becomes a zero digit. Example: 12 3C shifted by 2 into precision 5 gives 12 30
        // 0C.
        if (shiftAmount % 2 == 0) {
            //Byte-wise shifting for an even shift amount
            int srcLength = precisionToByteLength(precisionSource);
            int resLength = precisionToByteLength(precisionResult);
            byte sign = (byte) (source[offsetSource + srcLength - 1] & 0x0F);
            
            int copyAmount = Math.min(srcLength, resLength);
            System.arraycopy(source, offsetSource, result, offsetResult, copyAmount);
            // Clears the old sign nibble, which is now the lowest copied digit.
            result[offsetResult + copyAmount - 1] &= 0xF0;
            int end = offsetResult + precisionToByteLength(precisionResult) - 1;
            // With a shift of 2 the only new byte is the sign byte, written whole below. Larger
            // shifts also zero the bytes in between.
            if (shiftAmount > 2) {
                Arrays.fill(result, offsetResult + copyAmount, end, (byte) 0x00);
            }
            // Written whole, so its digit nibble is zero.
            result[end] = sign;
        }
        else {
            //Nibble-wise shifting for an uneven shift amount
            int srcRange = ((precisionSource + 2) / 2) - 1; // Highest byte
            int destRange = ((precisionResult + 2) / 2) - 1; // Highest byte
    
            // When result and source share an array and their ranges overlap, writing from the low
            // end could overwrite source bytes not yet read. The source is copied first for that
            // reason.
            if (result == source) {
                byte[] temp = new byte[srcRange + 1];
                System.arraycopy(source, offsetSource, temp, 0, srcRange + 1);
                source = temp;
                offsetSource = 0;
            }
            
            // With even precision the loop never writes the pad nibble, so it is cleared here.
            if (precisionResult % 2 == 0) {
                result[offsetResult] &= 0x0F;
            }
            
            //Sign
            result[offsetResult + destRange] = (byte) ((byte) (result[offsetResult + destRange] & 0xF0) | (byte) (source[offsetSource + srcRange] & 0x0F));
    
            int i = srcRange; //index in source
            int j = destRange; //index in result
            boolean srcHigh = true;
            boolean destHigh = true;
            
            for (int digitsLeft = precisionResult; j >= 0 && digitsLeft > 0; --digitsLeft) {
                int currentNibble = 0;
                // The first shiftAmount iterations write zero digits at the low end. After that,
                // source digits are copied lowest first. Example: 123 shifted by 1 into precision
                // 4 gives digits 1230.
                if (shiftAmount == 0) {
                    // Swaps the source nibbles if necessary
                    if (i >= 0) {
                        if (srcHigh) {
                            currentNibble = (source[offsetSource + i] >> 4) & 0x0F;
                            --i;
                            srcHigh = !srcHigh;
                        }
                        else {
                            currentNibble = source[offsetSource + i] & 0x0F;
                            srcHigh = !srcHigh;
                        }
                    }
                }
                else if (shiftAmount > 0) {
                    //Adds a zeroed nibble
                    --shiftAmount;
                }
                
                // Swaps the destination nibbles if necessary
                if (destHigh) {
                    result[offsetResult + j] = (byte) (result[offsetResult + j] & 0x0F | currentNibble << 4);
                    --j;
                    destHigh = !destHigh;
                }
                else {
                    result[offsetResult + j] = (byte) (result[offsetResult + j] & 0xF0 | currentNibble);
                    destHigh = !destHigh;
                }
            }
        }
    }
    
    /**
     * Truncates or cuts off the source's digits to fit in the result's precision.
     * 
     * @param result            - Byte array to store the result in
     * @param offsetResult      - The resulting byte array's offset for the result
     * @param source            - Byte array with operand data
     * @param offsetSource      - The source operands offset where the data can be found
     * @param precisionSource   - Amount of digits the source needs to hold
     * @param amount            - The amount of digits to be cut off
     */
    public static void truncate(byte[] result, int offsetResult, byte[] source, int offsetSource, int precisionSource,
                                                                                                                                    int amount)
    {
        // Drops the amount lowest digits without rounding and keeps the sign. Example: 12 34 5C
        // with amount 2 gives 12 3C, and with amount 1 gives 01 23 4C.
        int precisionResult = precisionSource - amount;
        int srcLength = precisionToByteLength(precisionSource);
        //Sign of the decimal byte array
        byte sign = (byte) (source[offsetSource + srcLength - 1] & 0x0F);
        
        //Nibble-wise copy if the truncate amount is uneven.
        if (amount % 2 != 0) {
            //If the source precision is uneven then the first nibble is skipped on the first loop
            boolean copyHigh;
            // An odd source precision makes the result precision even. Result byte 0 then starts
            // with a zero pad nibble and receives the first digit in its low nibble.
            if (precisionSource % 2 == 1) {
                copyHigh = true;
                result[offsetResult] = 0;
            }
            else {
                copyHigh = false;
            }
            
            // copyHigh moves a source high nibble into the current result low nibble, then
            // advances the result. Otherwise a source low nibble starts a fresh result high nibble
            // and the source advances.
            for (; precisionResult > 0; --precisionResult) {
                //Copies from source byte to the result byte and shifts
                if (copyHigh) {
                    result[offsetResult] |= (byte) ((source[offsetSource] & 0xF0) >> 4);
                    ++offsetResult;
                }
                else {
                    result[offsetResult] = (byte) ((source[offsetSource] & 0x0F) << 4);
                    ++offsetSource;
                }
                copyHigh = !copyHigh;
            }
            
            // offsetResult now points at the byte whose high nibble holds the last kept digit.
            result[offsetResult] = (byte) (result[offsetResult] & 0xF0 | sign);
            return;
        }
        
        //Performs an array copy action to totally fill in all the bytes of the destination array except for the last byte.
        int resLength = precisionToByteLength(precisionResult);
        // An even amount keeps nibble positions, so the leading bytes are copied unchanged. The
        // last copied byte's low nibble is a digit, and it is replaced by the sign.
        System.arraycopy(source, offsetSource, result, offsetResult, resLength);
        //Copies the sign over to the last byte of the destination array
        int signIndex = offsetResult + resLength - 1;
        result[signIndex] = (byte) (result[signIndex] & 0xF0 | sign);
    }

    /*------------------------------------Utility Methods-------------------------------------*/

    /**
     * Calculates the bytelength of a decimal.
     * 
     * @param precision int - The precision of the decimal/binary decimal
     * @return int byteLength to store this amount of nibbles in
     */
    private static int precisionToByteLength(int precision) {
        // Always precision / 2 + 1: the digits plus the sign nibble, rounded up to whole bytes.
        // Example: 5 gives 3 and 4 gives 3.
        return (precision + 1) / 2 + (precision % 2 == 0 ? 1 : 0);
    }
    
    /**
     * Checks whether the bytes/hex are valid combinations for a decimal/binary decimal 
     * and whether or not the sign (the last byte) is a valid sign.
     * 
     * @param pgm  -  The executing program
     * @param op - A byte[] containing the decimal/binary decimal data in bytes/hexadecimal.
     * @param offset - The offset to read this data at.
     * @param precision - The precision of the decimal/binary decimal
     * @param name - The item's name containing the decimal/binary decimal data.
     */
    private static void checkDecimal(Program pgm, byte[] op, int offset, int precision, String name) throws JavartException {
        // Raises a data format exception unless every digit nibble is 0 to 9 and the sign nibble
        // is B, C, D or F.
        int i  = offset;
        
        if (precision % 2 == 0) {
            if ((op[offset] & 0x0F) > 0x09) {
                JavartUtil.throwDataFormatException(name, pgm);
            }
            ++i;
        }
        
        // Stops at the sign byte and leaves i on it for the checks below.
        for (; i < offset + (((precision + 2) / 2) - 1); ++i) {
            if ((op[i] & 0xF0) >> 4 > 0x09 || (op[i] & 0x0F) > 0x09) {
                JavartUtil.throwDataFormatException(name, pgm);
            }
        }
        
        if ((op[i] & 0xF0) >> 4 > 0x09) {
            JavartUtil.throwDataFormatException(name, pgm);
        }
        
        switch(op[i] & 0x0F) {
            case 0x0B:
            case 0x0C:
            case 0x0D:
            case 0x0F:
                break;
            default:
                JavartUtil.throwDataFormatException(name, pgm);
                break;
        }
    }
}
