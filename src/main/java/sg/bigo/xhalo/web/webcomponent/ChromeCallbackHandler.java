package sg.bigo.xhalo.web.webcomponent;

import com.tencent.smtt.sdk.WebView;

/** Hears the title of each page a WebComponent shows. */
public interface ChromeCallbackHandler {
    void onReceivedTitle(WebView view, String title);
}
