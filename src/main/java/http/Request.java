/*
 * Holds a request's method code, URL, content type and body; a null URL becomes empty, and any
 * query is appended after '?'.
 */
package http;

public abstract class Request {

    public int method;
    public String url;
    public String contentType;
    public byte[] body;

    public Request(String url, QueryParams query) {
        this.url = "";

        if(url != null) {
            this.url = url;
        }

        if(query != null) {
            String queryValue = query.toQueryString();
           this.url += "?" + queryValue;
        }
    }
}
