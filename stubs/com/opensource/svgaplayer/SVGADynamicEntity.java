/* Stands in for the SVGA animation player (com.opensource.svgaplayer): images and texts that replace
 * named layers of an animation. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    public final Map<String, Bitmap> images = new HashMap<>();
    public final Map<String, String> texts = new HashMap<>();
    public final Map<String, TextPaint> textPaints = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) { images.put(forKey, bitmap); }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }

    public final Map<String, StaticLayout> layoutTexts = new HashMap<>();

    public void setDynamicText(StaticLayout layoutText, String forKey) { layoutTexts.put(forKey, layoutText); }
}
