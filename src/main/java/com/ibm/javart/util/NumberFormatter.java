package com.ibm.javart.util;

import com.ibm.javart.resources.LocalizedText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

/**
 * Formats a number with a numeric format pattern (StrLib.formatNumber).
 * <p>
 * The pattern characters are:
 * <ul>
 * <li><code>#</code> a digit, or a blank where the number has no digit there</li>
 * <li><code>&amp;</code> a digit, or a zero</li>
 * <li><code>*</code> a digit, or an asterisk</li>
 * <li><code>&lt;</code> a digit, left-justified: positions without a digit are dropped</li>
 * <li><code>,</code> the locale's group separator, printed only when a digit stands to its left
 * (otherwise the fill of its neighbour)</li>
 * <li><code>.</code> the locale's decimal symbol; the digit positions after it take the fraction,
 * rounded half up</li>
 * <li><code>-</code> a minus sign for a negative number, else a blank</li>
 * <li><code>+</code> a plus or a minus sign</li>
 * <li><code>(</code> and <code>)</code> parentheses around a negative number, else blanks</li>
 * <li><code>$</code> the locale's currency symbol</li>
 * </ul>
 * A run of two or more <code>-</code>, <code>+</code>, <code>(</code> or <code>$</code> in the
 * integer part (commas between them included) floats: the run holds digits, and its symbol stands
 * just left of the leftmost digit. Any other character is copied as it is. A number with more integer digits than the
 * pattern has places gives a string of asterisks as long as the pattern.
 */
public class NumberFormatter {
    private NumberFormatter() {
    }

    public static String fmtNum(BigDecimal number, String format, LocalizedText localizedText) {
        char decimalSymbol = localizedText.getDecimalSymbol();
        char separatorSymbol = localizedText.getSeparatorSymbol();
        String currency = new DecimalFormatSymbols(localizedText.getLocale()).getCurrencySymbol();

        boolean negative = number.signum() < 0;
        int point = format.indexOf('.');
        String intFormat = point < 0 ? format : format.substring(0, point);
        String fracFormat = point < 0 ? "" : format.substring(point + 1);

        int fracDigits = 0;
        for (int i = 0; i < fracFormat.length(); i++) {
            if (isDigitPlace(fracFormat.charAt(i))) {
                fracDigits++;
            }
        }
        // Rounding happens before the digits are split, so a carry can reach the integer part:
        // 9.996 with two fraction places gives 10.00.
        BigDecimal rounded = number.abs().setScale(fracDigits, RoundingMode.HALF_UP);
        String allDigits = rounded.unscaledValue().toString();
        // Left-pad so that at least one integer digit stays in front of the fraction: 0.05 with
        // two places has unscaled value 5, which becomes "005", giving integer "0" and fraction
        // "05".
        while (allDigits.length() < fracDigits + 1) {
            allDigits = "0" + allDigits;
        }
        String intDigits = allDigits.substring(0, allDigits.length() - fracDigits);
        String fraction = allDigits.substring(allDigits.length() - fracDigits);
        // A zero integer part prints no digits: its places show their fill.
        if (intDigits.equals("0")) {
            intDigits = "";
        }
        // A negative number that rounds to zero prints without a sign: -0.004 with two places
        // gives 0.00.
        if (negative && rounded.signum() == 0) {
            negative = false;
        }

        // Integer part, right to left. Each place gets a string: a digit, a fill, a symbol or
        // nothing (a '<' place without a digit). runStart[i] is the first place of the floating
        // run that place i belongs to, or -1.
        int n = intFormat.length();
        String[] out = new String[n];
        int[] runStart = floatingRuns(intFormat);
        int d = intDigits.length() - 1;
        int leftmostDigit = n;
        for (int i = n - 1; i >= 0; i--) {
            char c = intFormat.charAt(i);
            if (runStart[i] == i) {
                // the first place of a floating run keeps room for the symbol
                out[i] = " ";
            } else if (isDigitPlace(c) || (runStart[i] >= 0 && c != ',')) {
                if (d >= 0) {
                    out[i] = String.valueOf(intDigits.charAt(d--));
                    leftmostDigit = i;
                } else {
                    out[i] = fill(c);
                }
            } else if (c == ',') {
                if (d >= 0) {
                    out[i] = String.valueOf(separatorSymbol);
                } else {
                    // With no digits left, a comma takes the fill of its left neighbour. After '&'
                    // it stays a separator, because the zeros printed there count as digits.
                    char left = i > 0 ? intFormat.charAt(i - 1) : ' ';
                    out[i] = left == '&' ? String.valueOf(separatorSymbol) : left == '*' ? "*" : left == '<' ? "" : " ";
                }
            } else {
                out[i] = symbol(c, negative, currency);
            }
        }
        // Digits remain only when the integer places have run out.
        if (d >= 0) {
            // the integer part does not fit
            StringBuilder stars = new StringBuilder();
            // The asterisks cover the whole pattern, fraction part included.
            for (int i = 0; i < format.length(); i++) {
                stars.append('*');
            }
            return stars.toString();
        }

        // Each floating run puts its symbol just left of the leftmost digit: inside the run, or
        // right of it over blank places. Without digits it takes the run's last place.
        for (int i = 0; i < n; i++) {
            if (runStart[i] == i) {
                int end = i;
                while (end + 1 < n && runStart[end + 1] == i) {
                    end++;
                }
                // Without any digit, leftmostDigit is still n, so target is the last place of the
                // pattern.
                int target = leftmostDigit - 1;
                int place;
                if (target < i) {
                    // digits fill the run: the symbol keeps the run's first place
                    place = i;
                } else if (target <= end) {
                    place = target;
                } else {
                    // the digits start right of the run: the symbol moves over blank places only
                    place = leftmostDigit < n ? target : end;
                    for (int j = end + 1; j <= place; j++) {
                        // Any non-blank place between the run and the digits, such as a literal or
                        // a zero fill, keeps the symbol at the run's end.
                        if (!" ".equals(out[j])) {
                            place = end;
                            break;
                        }
                    }
                }
                out[place] = symbol(intFormat.charAt(i), negative, currency);
                // Places up to end belong to this run, so the scan goes on after it.
                i = end;
            }
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < n; i++) {
            result.append(out[i]);
        }
        if (point >= 0) {
            result.append(decimalSymbol);
            int f = 0;
            for (int i = 0; i < fracFormat.length(); i++) {
                char c = fracFormat.charAt(i);
                if (isDigitPlace(c)) {
                    // fraction has exactly fracDigits characters, one for each digit place counted
                    // above.
                    result.append(fraction.charAt(f++));
                } else if (c == ',') {
                    result.append(separatorSymbol);
                } else {
                    // Symbols in the fraction part never float; they print where they stand.
                    result.append(symbol(c, negative, currency));
                }
            }
        }
        return result.toString();
    }

    private static boolean isDigitPlace(char c) {
        return c == '#' || c == '&' || c == '*' || c == '<';
    }

    private static String fill(char c) {
        switch (c) {
            case '&':
                return "0";
            case '*':
                return "*";
            case '<':
                return "";
            default:
                return " ";
        }
    }

    private static String symbol(char c, boolean negative, String currency) {
        switch (c) {
            case '-':
                return negative ? "-" : " ";
            case '+':
                return negative ? "-" : "+";
            case '(':
                return negative ? "(" : " ";
            case ')':
                return negative ? ")" : " ";
            case '$':
                return currency;
            default:
                return String.valueOf(c);
        }
    }

    /**
     * Finds the runs of two or more of the same floating character ('-', '+', '(' or '$'); a run
     * goes on over the commas between its characters. Returns for each place the first place of
     * its run, or -1.
     */
    private static int[] floatingRuns(String intFormat) {
        int n = intFormat.length();
        int[] runStart = new int[n];
        Arrays.fill(runStart, -1);
        for (int i = 0; i < n; ) {
            char c = intFormat.charAt(i);
            int end = i;
            int count = 1;
            if (c == '-' || c == '+' || c == '(' || c == '$') {
                int j = i + 1;
                while (j < n) {
                    int k = j;
                    // Commas are taken into the run only when the same character follows them, so
                    // trailing commas stay outside.
                    while (k < n && intFormat.charAt(k) == ',') {
                        k++;
                    }
                    if (k < n && intFormat.charAt(k) == c) {
                        end = k;
                        count++;
                        j = k + 1;
                    } else {
                        break;
                    }
                }
            }
            if (count > 1) {
                for (int j = i; j <= end; j++) {
                    runStart[j] = i;
                }
            }
            i = end + 1;
        }
        return runStart;
    }
}
