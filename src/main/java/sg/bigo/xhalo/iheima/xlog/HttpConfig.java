package sg.bigo.xhalo.iheima.xlog;

import okhttp3.OkHttpClient;

public interface HttpConfig {

    /**
     * http client
     * @return client
     */
    OkHttpClient getHttpClient();

    /**
     * http user agent
     * @return string
     */
    String getUserAgent();
}
