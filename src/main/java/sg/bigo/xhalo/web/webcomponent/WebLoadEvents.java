/*
 * Tracks one page load at a time through shared state: currentUrl, loadState, the retry count and
 * an error flag. onPageStarted marks the load as loading and clears the error flag.
 * onReceivedError sets the flag and either reloads the view or, once maxRetryTime reloads are
 * spent, marks the load failed and reports it. onPageFinished always reports the finished page to
 * a set listener, but reports success only when no error arrived since the start. URL loads the
 * view asks about are offered to a copy of the handler list, and the first handler that claims one
 * stops the search.
 */
package sg.bigo.xhalo.web.webcomponent;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.web.base.WebComponentProvider;

/**
 * The web view client of WebComponent: follows a page's load (loadState 1 loading, 2 loaded, 3 failed) and tells
 * loadListener; a failed load is retried up to maxRetryTime times before it counts as failed. Links go to the
 * callback handlers first.
 */
public class WebLoadEvents extends WebViewClient {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    /** A page's load steps; each does nothing unless overridden. */
    public static class WebLoadListener {
        public void onLoadStart(String url) {
        }

        public void onLoadSuccess(String url) {
        }

        public void onLoadFailed(String url) {
        }

        public void onLoadFinished() {
        }

        public void onPageStarted(String url) {
        }

        public void onPageFinished(String url) {
        }

        public void onPageError(String url) {
        }
    }

    public WebComponentProvider provider;
    public WebLoadListener loadListener;
    public final List<ClientCallbackHandler> callbackHandlers = new ArrayList<ClientCallbackHandler>();
    public String currentUrl;
    public int loadState = STATE_IDLE;
    /**
     * At 0 the first error fails the load at once.
     */
    public int maxRetryTime = 0;
    private int retried;
    /**
     * Set by an error and cleared by each page start; it keeps onPageFinished from turning an
     * errored load into a success.
     */
    private boolean errorInLoad;

    public WebLoadEvents(WebComponentProvider provider) {
        this.provider = provider;
    }

    public boolean isLoadFailed() {
        return loadState == STATE_FAILED;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (ClientCallbackHandler h : new ArrayList<ClientCallbackHandler>(callbackHandlers)) {
            if (h.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only a new URL resets the count, so reloads of the same URL keep counting. With
        // maxRetryTime 2, the first two errors each reload and the third sets STATE_FAILED.
        if (!url.equals(currentUrl)) {
            retried = 0;
        }
        currentUrl = url;
        loadState = STATE_LOADING;
        errorInLoad = false;
        if (loadListener != null) {
            loadListener.onLoadStart(url);
            loadListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (loadListener != null) {
            loadListener.onPageFinished(url);
        }
        if (errorInLoad) {
            return;
        }
        loadState = STATE_LOADED;
        if (loadListener != null) {
            loadListener.onLoadSuccess(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        errorInLoad = true;
        if (retried < maxRetryTime) {
            retried++;
            view.reload();
            return;
        }
        loadState = STATE_FAILED;
        if (loadListener != null) {
            loadListener.onPageError(failingUrl);
            loadListener.onLoadFailed(failingUrl);
        }
    }
}
