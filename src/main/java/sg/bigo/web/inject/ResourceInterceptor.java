package sg.bigo.web.inject;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

import sg.bigo.web.webcache.core.WebCache;

/**
 * Answers a WebView's resource request from the web cache; null lets the WebView fetch it.
 */
public final class ResourceInterceptor {

    public WebResourceResponse intercept(WebView view, String url, String pageUrl, String method,
            Map<String, String> headers) {
        if (!"GET".equalsIgnoreCase(method)) {
            return null;
        }
        return WebCache.getInstance().interceptRequest(pageUrl, url);
    }
}
