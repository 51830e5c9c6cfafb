/*
 * Builds a request that sends form fields either as a URL-encoded UTF-8 body or in the URL's query
 * string.
 */
package http;

import java.io.UnsupportedEncodingException;

public final class FormRequest extends Request {

    public FormRequest(String url, QueryParams form, int method) {
        super(url, method == 1 ? null : form);

        // Input 1 becomes method 2 with a body; other inputs become method 1, with the form
        // already appended to the URL by the superclass.
        if(method == 1) {
            this.method = 2;
            this.url = url;

            this.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
            if (form != null) {
                try {
                    this.body = form.toQueryString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return;
            }
        } else {
            this.method = 1;
        }
    }
}
