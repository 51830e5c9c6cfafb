/*
 * Carries the failure cause and, when one was read, the response.
 */
package http;

public final class RequestException extends Exception {

    public final Response response;

    public RequestException(Exception e, Response r) {
        super(e);
        this.response = r;
    }
}
