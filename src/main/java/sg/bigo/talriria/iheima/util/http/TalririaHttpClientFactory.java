package sg.bigo.talriria.iheima.util.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import sg.bigo.framework.service.http.dns.HttpDnsResolver;
import sg.bigo.framework.service.http.impl.HttpClientFactory;

/**
 * The app's HTTP client: host names go through the app's DNS resolver (which also watches the
 * connections), 15 s to connect, 30 s to read and write.
 */
public final class TalririaHttpClientFactory implements HttpClientFactory {
    @Override
    public OkHttpClient create(Context context, boolean release) {
        HttpDnsResolver resolver = new HttpDnsResolver();
        return new OkHttpClient.Builder()
                .dns(resolver)
                .eventListener(resolver)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
