/*
 * Turns a two-byte character into a table order for CharsetProber.feed.
 */
package app.charset;

public final class MultibyteCharsetProber extends CharsetProberBase {
    public final int charsetType;

    public MultibyteCharsetProber(int charsetType) {
        this.charsetType = charsetType;
    }

    @Override
    public final int getCharOrder(int offset, byte[] bytes) {
        int charsetType = this.charsetType;
        int order = -1;
        // Type 0 gives 94 orders per lead byte, e.g. 0xB0 0xA1 gives 15 * 94 + 0 = 1410;
        // bytes[offset + 1] must exist.
        if (charsetType == 0) {
            int first = bytes[offset] & 0xff;
            if (first >= 161) {
                order = ((first - 161) * 94) + (bytes[offset + 1] & 0xff) + (-161);
            }
            return order;
        }
        // Other types give 188 orders per lead byte, with second bytes from 128 up shifted one
        // lower, e.g. 0x82 0xA0 gives 188 + 96 - 1 = 283.
        int first = bytes[offset] & 0xff;
        if (first >= 129 && first <= 159) {
            order = (first + -129) * 188;
        } else if (first >= 224 && first <= 239) {
            order = (first + -224 + 31) * 188;
        } else {
            return -1;
        }
        int second = bytes[offset + 1] & 0xff;
        int result = order + (second + -64);
        return second >= 128 ? result + -1 : result;
    }
}
