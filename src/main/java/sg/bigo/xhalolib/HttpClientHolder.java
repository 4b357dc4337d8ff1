package sg.bigo.xhalolib;

import okhttp3.OkHttpClient;

/** The one OkHttpClient the app's plain downloads share, made on first use. */
public final class HttpClientHolder {

    private static HttpClientHolder instance;

    private OkHttpClient client;

    private HttpClientHolder() {
    }

    public static synchronized HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
