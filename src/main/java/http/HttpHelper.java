/*
 * Reads whole streams into memory and decides whether a failed request may be retried, serving as
 * the client's retry policy.
 */
package http;

import app.links.LinkOpener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class HttpHelper {

    public final LinkOpener cache = new LinkOpener(4);

    /**
     * Copies in 16 KB chunks until end of stream and returns every byte; the stream is left open
     * for the caller to close.
     */
    public static byte[] readAll(InputStream is) throws IOException {
        byte[] buf = new byte[16384];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int bytes_read;
        while((bytes_read = is.read(buf)) != -1) {
            buffer.write(buf, 0, bytes_read);
        }
        buffer.flush();

        return buffer.toByteArray();
    }

    /**
     * True when the failure carried a response with an HTTP status code.
     */
    public final boolean shouldRetry(RequestException hre) {
        cache.getClass();
        return hre.response != null && hre.response.statusCode > 0;
    }
}
