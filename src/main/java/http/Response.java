/*
 * Captures a connection's status code and body; if reading the status fails, the code stays 0,
 * which callers treat as no HTTP status.
 */
package http;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class Response {

    public final int statusCode;

    public final byte[] body;

    public Response(HttpURLConnection connection, byte[] body) {
        
        int responseCode = 0;
        try {
            responseCode = connection.getResponseCode();
            connection.getURL().toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        connection.getHeaderFields();

        this.statusCode = responseCode;
        this.body = body;
    }
}
