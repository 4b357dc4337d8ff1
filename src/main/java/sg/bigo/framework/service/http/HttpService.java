package sg.bigo.framework.service.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's one HTTP client, shared through the service registry. */
public interface HttpService {
    OkHttpClient getClient();

    /** A blocking POST of the body to the url with the given headers. */
    Response post(String url, RequestBody body, Map<String, String> headers) throws IOException;
}
