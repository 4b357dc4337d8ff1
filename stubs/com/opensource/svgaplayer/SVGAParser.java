/* Stands in for the SVGA animation player (com.opensource.svgaplayer): loads animations. The stand-in
 * fetches and decodes nothing: every parse reports onError() on the main thread. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(URL url, ParseCompletion callback) { fail(callback); }

    /** Parses an animation from the app's assets. */
    public void parse(String assetName, ParseCompletion callback) { fail(callback); }

    private static void fail(final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(callback::onError);
    }
}
