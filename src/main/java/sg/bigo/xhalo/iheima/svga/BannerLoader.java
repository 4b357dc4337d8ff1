/*
 * Plays an SVGA animation loaded from a URL inside a given image view, filling its "banner" slot
 * with either the supplied text or a blank pixel. init must run first, because each call builds
 * its parser from the stored context. Parsing reports back through the parser's completion
 * callback: on success the view becomes visible and starts animating, and on a parse error it is
 * hidden. When the view is null, the URL is empty or the URL is malformed, no parse is started,
 * and the view's own SVGACallback, if set, is told onFinished as if the animation had ended.
 */
package sg.bigo.xhalo.iheima.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Show and Hide SVGAImageView at the position
 * of the banner present in the page by a given url.
 */
public class BannerLoader {

    private static final String TAG = BannerLoader.class.getSimpleName();

    /**
     * private constructor for static util class.
     */
    private BannerLoader() {

    }

    /**
     * Stays null until init is called, and every parser in showBanner is built from it.
     */
    private static Context appContext; // context used to create the parser

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Implements every SVGACallback method as a no-op, so a subclass overrides only the events it
     * cares about.
     */
    @SuppressWarnings("unused")
    public static class EmptyAnimationCallback implements SVGACallback {

        @Override
        public void onFinished() {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int i, double v) {

        }
    }

    public static void showBanner(final SVGAImageView view, final String url, final String text) {
        // TextUtils.isEmpty treats both null and "" as empty, and either case goes to the else
        // branch.
        if (view != null && !TextUtils.isEmpty(url)) {
            try {
                new SVGAParser(appContext).parse(new URL(url),
                        new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                Logger.i(TAG, "showGarageFromUrl parse completed!!!!!");
                                view.setVisibility(View.VISIBLE);
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                if (TextUtils.isEmpty(text)) {
                                    // A single pixel of value 0 is fully transparent in ARGB_8888,
                                    // so the banner slot shows nothing when there is no text.
                                    Bitmap bitmap = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
                                    dynamicEntity.setDynamicImage(bitmap, "banner");
                                } else {
                                    TextPaint textPaint = new TextPaint();
                                    // Text is drawn at 26 px in fake bold, opaque white (all four
                                    // channels 0xFF).
                                    textPaint.setTextSize(26);
                                    textPaint.setFakeBoldText(true);
                                    textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
                                    // The key "banner" names the animation slot whose content is
                                    // replaced, and it is the same key the empty-text branch uses
                                    // for its bitmap.
                                    dynamicEntity.setDynamicText(text, textPaint, "banner");
                                }
                                view.setImageDrawable(drawable);
                                view.startAnimation();
                            }

                            @Override
                            public void onError() {
                                // Unlike the missing-input and malformed-URL paths, this path does
                                // not call the view's onFinished.
                                view.setVisibility(View.GONE);
                                Logger.e(TAG, "showGarageFromUrl parse error!!!!! url: " + url);
                            }
                        }
                );
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                Logger.e(TAG, "url error!!!!!!");
                // new URL throws before any parse starts, so the view's callback is finished
                // directly here.
                SVGACallback callback = view.getCallback();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        } else {
            Logger.e(TAG, "view = " + view + " , url = " + url);
            SVGACallback callback = null;
            if (view != null) {
                callback = view.getCallback();
            }
            if (callback != null) {
                callback.onFinished();
            }
        }
    }
}
