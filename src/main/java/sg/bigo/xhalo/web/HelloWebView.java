package sg.bigo.xhalo.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

import sg.bigo.web.jsbridge.core.JsManager;

/**
 * The web view of WebComponent: the X5 web view whose touch and scroll steps WebComponent's callback client takes over
 * (super_* run the view's own step), with the JS engine of its page; each page it starts is started in the engine.
 */
public class HelloWebView extends WebView {
    private JsManager jsEngine;

    public HelloWebView(Context context) {
        super(context);
    }

    public HelloWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJsEngine(JsManager engine) {
        jsEngine = engine;
    }

    public JsManager getJsEngine() {
        return jsEngine;
    }

    @Override
    public void loadUrl(String url) {
        if (jsEngine != null && url != null && url.length() > 0) {
            jsEngine.onPageStarted(url);
        }
        super.loadUrl(url);
    }

    public boolean super_onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean super_dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public boolean super_onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public boolean super_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    public void super_computeScroll() {
        super.computeScroll();
    }

    public void super_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void super_onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
