package sg.bigo.xhalo.web.webcomponent;

import com.tencent.smtt.sdk.WebView;

/** A WebComponent page's links: the first handler that takes a URL keeps it from the web view. */
public interface ClientCallbackHandler {
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
