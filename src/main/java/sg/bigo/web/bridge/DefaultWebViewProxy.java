/*
 * Adapts an Android WebView to the WebViewProxy interface by forwarding each call straight to the
 * wrapped view. Only loadUrl2 adds logic: it picks the loading path by the view's runtime type and
 * logs any exception instead of throwing it.
 */
package sg.bigo.web.bridge;

import android.util.Log;
import android.webkit.WebView;

import java.util.Map;

import sg.bigo.web.jsbridge.core.BaseBridgeWebView;

public final class DefaultWebViewProxy implements WebViewProxy {
    /**
     * Set once by the constructor; every method other than loadUrl2 throws if it is null.
     */
    private WebView webView;

    public DefaultWebViewProxy(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void enableJavaScript() {
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public final void addJavascriptInterface(Object anyObject, String name) {
        this.webView.addJavascriptInterface(anyObject, name);
    }

    @Override
    public final String getUrl() {
        return this.webView.getUrl();
    }

    @Override
    public final String getOriginalUrl() {
        return this.webView.getOriginalUrl();
    }

    @Override
    public final void loadUrl2(String url, Map<String, String> map) {
        try {
            // A BaseBridgeWebView is sent through loadUrlDirect; any other WebView gets the plain
            // loadUrl with the same headers.
            if (this.webView instanceof BaseBridgeWebView) {
                ((BaseBridgeWebView) this.webView).loadUrlDirect(url, map);
            } else {
                this.webView.loadUrl(url, map);
            }
        } catch (Exception e) {
            Log.e("DefaultWebViewProxy", e.toString());
        }
    }
}
