package sg.bigo.framework.service.http;

import sg.bigo.framework.service.http.impl.HttpClientFactory;
import sg.bigo.framework.service.http.impl.HttpInterceptor;

/** What the app tells the HTTP service: how its client is built, the build kind, an extra interceptor (or null). */
public interface HttpConfig {
    HttpClientFactory getClientFactory();

    boolean isRelease();

    HttpInterceptor getInterceptor();
}
