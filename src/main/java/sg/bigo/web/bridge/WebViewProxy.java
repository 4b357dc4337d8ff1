/*
 * Abstracts the WebView calls the bridge needs, letting NativeCallbackJS run script without
 * holding a WebView.
 */
package sg.bigo.web.bridge;

import java.util.Map;

public interface WebViewProxy {
    void enableJavaScript();

    void addJavascriptInterface(Object javascriptInterface, String name);

    void loadUrl2(String url, Map<String, String> headers);

    String getOriginalUrl();

    String getUrl();
}
