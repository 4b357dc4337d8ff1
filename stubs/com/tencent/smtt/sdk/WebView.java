/* Stands in for the Tencent X5 web view SDK (com.tencent.smtt, not served by Maven Central): the web view. Without the X5 core
 * it hosts a system WebView, passes calls to it and feeds its callbacks to the X5-style clients. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends FrameLayout {
    private final android.webkit.WebView sys;
    private final WebSettings settings;
    private WebViewClient webViewClient = new WebViewClient();
    private WebChromeClient webChromeClient = new WebChromeClient();
    private WebViewCallbackClient callbackClient;

    public WebView(Context context) { this(context, null); }

    public WebView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sys = new android.webkit.WebView(context);
        addView(sys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(sys.getSettings());
        final WebView self = this;
        // Only these four page-load callbacks are forwarded, each handing the client this wrapper
        // as the view; other system callbacks keep the system WebView's default handling.
        sys.setWebViewClient(new android.webkit.WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) { return webViewClient.shouldOverrideUrlLoading(self, url); }

            @Override public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) { webViewClient.onPageStarted(self, url, favicon); }

            @Override public void onPageFinished(android.webkit.WebView v, String url) { webViewClient.onPageFinished(self, url); }

            // The system WebView calls this older int-code form only for errors of the main frame,
            // so failures of sub-resources never reach the X5-style client.
            @Override public void onReceivedError(android.webkit.WebView v, int code, String description, String failingUrl) {
                webViewClient.onReceivedError(self, code, description, failingUrl);
            }
        });
        sys.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override public void onProgressChanged(android.webkit.WebView v, int progress) { webChromeClient.onProgressChanged(self, progress); }

            @Override public void onReceivedTitle(android.webkit.WebView v, String title) { webChromeClient.onReceivedTitle(self, title); }
        });
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) { android.webkit.WebView.setWebContentsDebuggingEnabled(enabled); }

    /** Null: there is no X5 core. */
    public IX5WebViewExtension getX5WebViewExtension() { return null; }

    public void setWebViewCallbackClient(WebViewCallbackClient client) { callbackClient = client; }

    public WebSettings getSettings() { return settings; }

    public WebViewClient getWebViewClient() { return webViewClient; }

    /**
     * A null client is swapped for a default no-op one, so the forwarding callbacks above never
     * meet a null client.
     */
    public void setWebViewClient(WebViewClient client) { webViewClient = client != null ? client : new WebViewClient(); }

    public WebChromeClient getWebChromeClient() { return webChromeClient; }

    public void setWebChromeClient(WebChromeClient client) { webChromeClient = client != null ? client : new WebChromeClient(); }

    public void setDownloadListener(DownloadListener listener) { sys.setDownloadListener(listener); }

    public void loadUrl(String url) { sys.loadUrl(url); }

    public void loadUrl(String url, java.util.Map<String, String> headers) { sys.loadUrl(url, headers); }

    public String getOriginalUrl() { return sys.getOriginalUrl(); }

    public void addJavascriptInterface(Object object, String name) { sys.addJavascriptInterface(object, name); }

    public void reload() { sys.reload(); }

    public String getUrl() { return sys.getUrl(); }

    public boolean canGoBack() { return sys.canGoBack(); }

    public void goBack() { sys.goBack(); }

    public void clearHistory() { sys.clearHistory(); }

    public WebBackForwardList copyBackForwardList() { return sys.copyBackForwardList(); }

    public void destroy() { sys.destroy(); }
}
