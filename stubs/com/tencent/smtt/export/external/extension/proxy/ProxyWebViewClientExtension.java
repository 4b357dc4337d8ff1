/* Stands in for the Tencent X5 web view SDK (com.tencent.smtt, not served by Maven Central): the X5 core's touch and scroll
 * hooks; by default each does nothing. */
package com.tencent.smtt.export.external.extension.proxy;

import android.view.MotionEvent;
import android.view.View;

public class ProxyWebViewClientExtension {
    public boolean onTouchEvent(MotionEvent event, View view) { return false; }

    public boolean onInterceptTouchEvent(MotionEvent event, View view) { return false; }

    public boolean dispatchTouchEvent(MotionEvent event, View view) { return false; }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) { return false; }

    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) { }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) { }

    public void computeScroll(View view) { }
}
