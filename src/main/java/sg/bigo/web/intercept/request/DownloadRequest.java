/*
 * Holds one request's state between a tunnel and its caller: fetch stores its open connection
 * here, and finish() disconnects it and clears the field, so a second finish() does nothing.
 */
package sg.bigo.web.intercept.request;

import java.net.HttpURLConnection;

/**
 * One tunnelled request: method, url, filter tag; finish() closes its connection.
 */
public final class DownloadRequest {
    public String url;
    public String filter;
    public HttpURLConnection connection;
    private String method = "GET";

    public final void setMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return method;
    }

    public final void finish() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
