/*
 * Makes skip keep going until n bytes are passed, reading a single byte whenever the wrapped
 * stream skips none, so fewer are returned only at end of stream.
 */
package app.loader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ForcedSkipInputStream extends FilterInputStream {
	public ForcedSkipInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public final long skip(long n) throws IOException {
		long toSkip = n;
		long skipped = 0;
		while (skipped < toSkip) {
			long skip = this.in.skip(toSkip - skipped);
			if (skip != 0) {
				skipped += skip;
			} else if (read() >= 0) {
				// the stream skipped nothing, so consume one byte by reading it
				skipped++;
			} else {
				return skipped;
			}
		}
		return skipped;
	}
}
