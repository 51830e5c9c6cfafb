/*
 * Wraps a buffered stream and passes every call straight through, except that available always
 * reports the fixed limit given at construction.
 */
package app.loader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final int limit;
    public final InputStream wrapped;

    public LimitedInputStream(BufferedInputStream wrapped, int limit) {
        this.wrapped = wrapped;
        this.limit = limit;
    }

    @Override
    public final int read() throws IOException {
        return this.wrapped.read();
    }

    /**
     * The value never drops as bytes are read and reads are not capped by it, so callers sizing
     * buffers from available see the same number throughout.
     */
    @Override
    public final int available() {
        return this.limit;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return this.wrapped.read(buffer);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return this.wrapped.read(buffer, offset, length);
    }

    @Override
    public final long skip(long n) throws IOException {
        return this.wrapped.skip(n);
    }

    /**
     * Mark and reset go to the wrapped BufferedInputStream, which supports them.
     */
    @Override
    public final void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override
    public final void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public final boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }
}
