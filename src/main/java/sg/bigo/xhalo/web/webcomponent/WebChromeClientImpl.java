/*
 * Relays the web view's load progress to the single loadStatusListener and each received page
 * title to every registered ChromeCallbackHandler. Progress is dropped while no listener is set; a
 * value of 100 or more is reported as progress first and then as finished.
 */
package sg.bigo.xhalo.web.webcomponent;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/** The chrome client of WebComponent: a page's progress (100 finishes it) and title. */
public class WebChromeClientImpl extends WebChromeClient {
    /** A page's progress steps; each does nothing unless overridden. */
    public static class LoadStatusListener {
        public void onProgressChanged(int progress) {
        }

        public void onProgressFinished() {
        }
    }

    public LoadStatusListener loadStatusListener;
    public final List<ChromeCallbackHandler> callbackHandlers = new ArrayList<ChromeCallbackHandler>();

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (loadStatusListener != null) {
            loadStatusListener.onProgressChanged(newProgress);
            if (newProgress >= 100) {
                loadStatusListener.onProgressFinished();
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Iterates a copy, so a handler may add or remove handlers while a title is being
        // dispatched.
        for (ChromeCallbackHandler h : new ArrayList<ChromeCallbackHandler>(callbackHandlers)) {
            h.onReceivedTitle(view, title);
        }
    }
}
