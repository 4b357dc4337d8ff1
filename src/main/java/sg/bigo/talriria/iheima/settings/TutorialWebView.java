/*
 * A WebView that, after each normal draw, keeps whatever getDrawingCache returns in cachedBitmap
 * and replaces the earlier reference. The value can be null when the drawing cache is not enabled.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TutorialWebView extends WebView {
    private Bitmap cachedBitmap = null;

    public TutorialWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TutorialWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.cachedBitmap = getDrawingCache();
    }
}
