package sg.bigo.web.inject;

import java.io.InputStream;
import java.util.Map;

/**
 * A response fetched by a download tunnel: status code, headers and the body stream.
 */
public final class HttpResponse {
    public int status;
    public Map<String, String> headers;
    public InputStream data;

    public final int getStatusCode() {
        return status;
    }

    @Override
    public String toString() {
        return "HttpResponse2{status=" + status + ", headers=" + headers + "}";
    }
}
