/*
 * Builds the OkHttp client once from the config's factory, adding the config's interceptor when
 * there is one, and sends blocking POSTs through that shared client.
 */
package sg.bigo.framework.service.http.impl;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sg.bigo.framework.service.http.HttpConfig;
import sg.bigo.framework.service.http.HttpService;

/** The HTTP service: the client comes from the config's factory, built on first use. */
public final class HttpServiceImpl implements HttpService {
    private final Context context;
    private final HttpConfig config;
    private OkHttpClient client;

    public HttpServiceImpl(Context context, HttpConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public synchronized OkHttpClient getClient() {
        // Synchronized lazy build: the factory and getInterceptor run only on the first call, and
        // later calls return the same client.
        if (client == null) {
            OkHttpClient built = config.getClientFactory().create(context, config.isRelease());
            HttpInterceptor interceptor = config.getInterceptor();
            client = interceptor == null ? built : built.newBuilder().addInterceptor(interceptor).build();
        }
        return client;
    }

    @Override
    public Response post(String url, RequestBody body, Map<String, String> headers) throws IOException {
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader appends a value rather than replacing one of the same name.
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        // Blocks the calling thread until the response arrives; the caller owns the returned
        // Response and must close it.
        return getClient().newCall(request.build()).execute();
    }
}
