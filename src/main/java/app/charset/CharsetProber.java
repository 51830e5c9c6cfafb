/*
 * Scores how well bytes fit a multibyte charset: feed counts two-byte characters and those whose
 * order maps to a table entry below 512, and getConfidence turns the counts into a score.
 */
package app.charset;

public abstract class CharsetProber {
    public int matched;
    public float ratio;
    public int[] table;
    public int total;

    public abstract int getCharOrder(int offset, byte[] bytes);

    public final float getConfidence() {
        int matched;
        // Four or fewer matches give 0.01; e.g. ratio 3 with 6 of 10 matched gives 6 / 12 = 0.5.
        if (this.total <= 0 || (matched = this.matched) <= 4) {
            return 0.01f;
        }
        if (this.total == matched) {
            return 0.99f;
        }
        // Float division scaled by ratio: matched 6 of total 10 gives 6 / (4 * ratio).
        float f = matched / ((this.total - matched) * this.ratio);
        if (f < 0.99f) {
            return f;
        }
        return 0.99f;
    }

    public final void feed(byte[] bytes, int offset, int charLength) {
        int charOrder = charLength == 2 ? getCharOrder(offset, bytes) : -1;
        if (charOrder >= 0) {
            this.total++;
            // Orders past the table's end add to total but never to matched.
            if (charOrder < this.table.length && 512 > this.table[charOrder]) {
                this.matched++;
            }
        }
    }

    public CharsetProber() {
        reset();
    }

    public final void reset() {
        this.total = 0;
        this.matched = 0;
    }
}
