/*
 * Static string helpers plus a shared UTC TimeZone. isCharAt tests one position, and
 * parseNegativeInt reads an unsigned decimal range.
 */
package util;

import java.util.TimeZone;

public abstract class ParseUtils {

    public final static TimeZone UTC;

    static {
        UTC = TimeZone.getTimeZone("UTC");
    }

    public static boolean isCharAt(String string, int offset, char c) {
        // An offset at or past the end gives false rather than throwing. A negative offset still
        // throws from charAt.
        return offset < string.length() && string.charAt(offset) == c;
    }

    /**
     * Parses the decimal digits of source between offset and end without allocating an object.
     * The value is accumulated negatively and returned as a non-negative number.
     */
    public static int parseNegativeInt(int offset, int end, String source) {
        // The range must satisfy 0 <= offset <= end <= length, or NumberFormatException is thrown.
        // An empty range returns 0.
        if (offset < 0 || end > source.length() || offset > end) {
            throw new NumberFormatException(source);
        }
        final int start = offset;
        int result = 0;
        if (offset < end) {
            int digit = Character.digit(source.charAt(offset++), 10);
            if (digit < 0) {
                throw new NumberFormatException("Invalid number: " + source.substring(offset - 1, end));
            }
            result = -digit;
        }
        while (offset < end) {
            int digit = Character.digit(source.charAt(offset++), 10);
            if (digit < 0) {
                throw new NumberFormatException("Invalid number: "
                        + source.substring(start, end));
            }
            // Accumulating as a negative number keeps the running value in range. For example,
            // "123" steps through -1, -12 and -123, then returns 123.
            result *= 10;
            result -= digit;
        }
        return -result;
    }
}
