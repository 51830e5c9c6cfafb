/*
 * Sends HTTP requests over HttpURLConnection with per-attempt connect timeouts, optional
 * certificate pinning and retries. execute loops over attempts, and each attempt calls
 * executeRequest. executeRequest opens, configures and connects a connection, pins it when trust
 * sets are given, writes any body and reads the reply. When a step other than pinning fails, the
 * error stream is read instead, and a positive status there is returned as an ordinary response.
 * The timeoutMs and connected fields carry state from one step to the next.
 */
package http;

import analytics.events.EventCodes;
import app.links.LinkOpener;
import app.media.AppServices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

public final class HttpClient {

    /**
     * Connect timeouts in seconds, read at index attempt + 2.
     */
    public static final int[] RETRY_DELAYS = new int[20];

    static {
        // Installs a process-wide CookieManager only when no handler exists, so connections keep
        // and resend cookies without replacing a handler set elsewhere.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public final LinkOpener pool = new LinkOpener(3);

    public final LinkOpener cache = new LinkOpener(4);

    /**
     * Counts total attempts: execute runs attempts 0 to maxRetries-1 and reads
     * RETRY_DELAYS[attempt + 2], so this must stay at most 18. At 0 or below, execute returns null
     * without sending.
     */
    public int maxRetries = 3;

    /**
     * Connect timeout and delay between retries, in milliseconds.
     */
    public int timeoutMs = 2000;

    /**
     * Set once connect() returns; execute then judges a failure against the 8000 ms read timeout
     * rather than the connect timeout.
     */
    public boolean connected;

    /**
     * Applied in sorted name order after configureConnection's defaults, so an entry such as
     * Content-Type replaces that default; values must be Strings.
     */
    public final TreeMap headers = new TreeMap();

    public final DefaultHttpHelper retryPolicy = new DefaultHttpHelper();

    public Set trustedHosts, trustedCerts;

    /**
     * Parses first so a malformed URL fails as an IllegalArgumentException naming it.
     */
    public final HttpURLConnection openConnection2(String url) throws IOException {
        try {
            new URL(url);
        } catch (MalformedURLException invalidUrl) {
            throw new IllegalArgumentException(android.support.v4.media.b_2.r(url, " is not a valid URL"), invalidUrl);
        }
        retryPolicy.getClass();
        return (HttpURLConnection)(new URL(url)).openConnection();
    }

    /**
     * For error statuses getInputStream throws, and executeRequest then falls back to
     * readErrorResponse; close failures are ignored so they can't replace the result.
     */
    public final Response readResponse(HttpURLConnection c) throws IOException {
        DefaultHttpHelper retryPolicy = this.retryPolicy;
        InputStream responseStream = null;

        Response response;
        byte[] body;
        try {
            retryPolicy.getClass();
            responseStream = c.getInputStream();
            body = responseStream != null ? HttpHelper.readAll(responseStream) : null;
            response = new Response(c, body);
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception ignored) {
                    ;
                }
            }
        }

        return response;
    }

    public final Response execute(Request request) throws RequestException {

        long rft = System.currentTimeMillis();
        int attempt = 0; Response response = null;

        while (attempt < maxRetries) {
            try {
                this.timeoutMs = RETRY_DELAYS[attempt + 2] * 1000;
                this.cache.getClass();

                rft = System.currentTimeMillis();

                response = executeRequest(request.url, request.method, request.contentType, request.body);
                break;
            } catch (RequestException hre) {
                // Example: not connected, timeoutMs 2000, and a failure after 2100 ms gives
                // elapsed 2110, which counts as a timeout. On any attempt but the last, the loop
                // then retries at once without sleeping.
                long elapsed = System.currentTimeMillis() - rft + 10L;
                this.cache.getClass();
                boolean timedOut = elapsed >= (long)(this.connected ? 8000 : this.timeoutMs);
                // A failure that did not time out is retried, after sleeping timeoutMs, only when
                // shouldRetry accepts it; on the last attempt every failure is rethrown.
                if (!timedOut || attempt >= this.maxRetries - 1) {
                    if (!this.retryPolicy.shouldRetry(hre) || attempt >= this.maxRetries - 1) {
                        throw hre;
                    }

                    try {
                        Thread.sleep((long)this.timeoutMs);
                    } catch (InterruptedException interrupted) {
                        throw hre;
                    }
                }

                // retry attempt
                attempt++;
            }
        }

        return response;
    }

    public final void writeBody(HttpURLConnection c, byte[] postBody) throws IOException {
        DefaultHttpHelper retryPolicy = this.retryPolicy;
        OutputStream out = null;

        try {
            retryPolicy.getClass();
            out = c.getOutputStream();
            if (out != null) {
                out.write(postBody);
            }
            // Makes the connection send the request and read the status line before the output
            // stream is closed.
            c.getResponseCode();
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    ;
                }
            }
        }
    }

    public final Response executeRequest(String url, int method, String contentType, byte[] body) throws RequestException {
        HttpURLConnection c = null;
        Response response = null;

        try {
            this.connected = false;

            c = openConnection2(url);
            configureConnection(c, method, contentType);
            applyHeaders(c);
            c.connect();

            this.connected = true;
            if ((this.trustedHosts != null && !this.trustedHosts.isEmpty()
                    || this.trustedCerts != null && !this.trustedCerts.isEmpty()
            ) && c instanceof HttpsURLConnection) {
                // A pin failure becomes a RequestException with no response, which shouldRetry
                // rejects and the catch below rethrows unchanged.
                try {
                    AppServices.pinConnection((HttpsURLConnection)c, this.trustedHosts, this.trustedCerts);
                } catch (Exception pinFailure) {
                    throw new RequestException(pinFailure, null);
                }
            }

            if (c.getDoOutput() && body != null) {
                writeBody(c, body);
            }

            if (c.getDoInput()) {
                response = readResponse(c);
            } else {
                response = new Response(c, null);
            }

        } catch (RequestException pinFailure) {
            throw pinFailure;
        } catch (Exception cause) {
            // fall back to the error body; only a real status code counts as a response
            Response errorResponse;
            try {
                // If openConnection2 failed, c is still null and this read throws, so a malformed
                // URL ends as a RequestException without a response.
                errorResponse = readErrorResponse(c);
            } catch (Exception readFailure) {
                cause.printStackTrace();
                throw new RequestException(cause, null);
            }

            // A status of 0 or below means no HTTP status was read, so the failure is thrown with
            // that response attached. A positive one, such as 404, is returned with its error
            // body.
            if (errorResponse.statusCode <= 0) {
                throw new RequestException(cause, errorResponse);
            }

            response = errorResponse;
        } finally {
            if(c != null) {
                this.cache.getClass();
                c.disconnect();
            }
        }

        return response;
    }

    public final void configureConnection(HttpURLConnection c, int method, String contentType) throws ProtocolException {
        c.setConnectTimeout(this.timeoutMs);
        // Fixed at 8000 ms, the same budget execute applies once connected; the connect timeout is
        // the per-attempt value.
        c.setReadTimeout(8000);
        retryPolicy.getClass();
        c.setRequestMethod(EventCodes.httpMethodShort(method));
        c.setDoOutput(EventCodes.toBoolean(method));
        c.setDoInput(true);
        if (contentType != null) {
            c.setRequestProperty("Content-Type", contentType);
        }

        c.setRequestProperty("Accept-Charset", "UTF-8");
    }

    public final Response readErrorResponse(HttpURLConnection c) throws IOException {
        InputStream errorStream = null;

        Response response;
        byte[] body;
        try {
            errorStream = c.getErrorStream();
            body = errorStream != null ? HttpHelper.readAll(errorStream) : null;
            response = new Response(c, body);
        } finally {
            if (errorStream != null) {
                try {
                    errorStream.close();
                } catch (Exception ignored) {
                    ;
                }
            }

        }

        return response;
    }

    /**
     * Makes one attempt without execute's retry loop; it never throws, and any failure yields
     * null.
     */
    public final Response executeSafe(FormRequest r) {
        Response response = null;
        try {
            response = executeRequest(r.url, r.method, r.contentType, r.body);
        } catch (RequestException hre) {
            retryPolicy.shouldRetry(hre);
        } catch (Exception failure) {
            retryPolicy.shouldRetry(new RequestException(failure, null));
        }
        return response;
    }

    public final void applyHeaders(HttpURLConnection c) {
        Iterator iterator = this.headers.keySet().iterator();

        while(iterator.hasNext()) {
            String name = (String)iterator.next();
            String value = (String)this.headers.get(name);
            c.setRequestProperty(name, value);
        }

    }
}
