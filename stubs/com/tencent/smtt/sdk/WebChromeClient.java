/* Stands in for the Tencent X5 web view SDK (com.tencent.smtt, not served by Maven Central): page progress and title
 * callbacks of a web view, fed from the system WebView. */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) { }

    public void onReceivedTitle(WebView view, String title) { }
}
