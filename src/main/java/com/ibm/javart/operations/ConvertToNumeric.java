package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;

/**
 * Converts text to a number: the text a character, string or unicode value holds when it is
 * assigned to, compared with or converted to a numeric type.
 */
public class ConvertToNumeric {
    /*
     * Static only.
     */
    private ConvertToNumeric() {
    }

    /**
     * Leading and trailing blanks are ignored. The rest is an optional sign, digits with at most
     * one decimal point, and an optional exponent (e or E, an optional sign and digits), for
     * example "-12.5", "+3", ".5", "1.2E3". Text that is empty or blank gives 0 when the program
     * treats blanks as zero; any other text raises EGL0102E.
     */
    public static BigDecimal run(Program program, String value) throws JavartException {
        // Blank text with a null program, or with one that does not treat blanks as zero, fails
        // the parse and raises EGL0102E.
        if (value.trim().length() == 0 && program != null && program._blanksAsZero()) {
            return BigDecimal.ZERO;
        }
        BigDecimal number = parse(value);
        if (number != null) {
            return number;
        }
        String message = JavartUtil.errorMessage(program, "EGL0102E", new Object[] { value, "string", "numeric" });
        JavartUtil.throwRuntimeException("EGL0102E", message, program);
        // Reached only if the throw call returns.
        return BigDecimal.ZERO;
    }

    /**
     * The number the text shows, in the form run accepts, or null if it shows none.
     */
    static BigDecimal parse(String value) {
        // Trimming here as well lets parse take untrimmed text.
        String text = value.trim();
        // A leading plus sign is accepted by BigDecimal itself.
        return isNumber(text) ? new BigDecimal(text) : null;
    }

    /**
     * True if the text, already trimmed, has the form run accepts.
     */
    private static boolean isNumber(String text) {
        int length = text.length();
        int i = 0;
        if (i < length && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
            i++;
        }
        int digits = 0;
        // Character.isDigit also accepts digits of other scripts. The test against 128 keeps only
        // 0 to 9.
        while (i < length && Character.isDigit(text.charAt(i)) && text.charAt(i) < 128) {
            i++;
            digits++;
        }
        if (i < length && text.charAt(i) == '.') {
            i++;
            while (i < length && Character.isDigit(text.charAt(i)) && text.charAt(i) < 128) {
                i++;
                digits++;
            }
        }
        // A lone sign or point such as "-" or ".", or text that begins with the exponent such as
        // "E5", has no digits and is rejected.
        if (digits == 0) {
            return false;
        }
        if (i < length && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
            i++;
            if (i < length && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
                i++;
            }
            int exponentDigits = 0;
            while (i < length && Character.isDigit(text.charAt(i)) && text.charAt(i) < 128) {
                i++;
                exponentDigits++;
            }
            // At most nine exponent digits keep the exponent itself within int range, so
            // "1E9999999999" is rejected here.
            if (exponentDigits == 0 || exponentDigits > 9) {
                return false;
            }
        }
        // Anything left over, as in "1.2.3" or "12abc", makes the text invalid.
        return i == length;
    }
}
