/* Stands in for the Tencent X5 web view SDK (com.tencent.smtt, not served by Maven Central): page-load callbacks of a web
 * view, fed from the system WebView. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

    public void onPageStarted(WebView view, String url, Bitmap favicon) { }

    public void onPageFinished(WebView view, String url) { }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { }
}
