package sg.bigo.xhalolib.iheima.util;

import android.content.Context;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The picture decodes of the chat rows: a rounded thumbnail, a picture sampled to a width, and a
 * thumbnail turned upright by the file's EXIF orientation.
 */
public final class BitmapBlurUtil {
    private BitmapBlurUtil() {
    }

    /** The picture fitted within max x max pixels, corners rounded by roundPx; null when it does not decode. */
    public static Bitmap decodeThumbnail(String path, int max, float roundPx) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        Bitmap src = bounds.outWidth >= bounds.outHeight
                ? ImageUtil.decodeSampledByWidth(path, max) : ImageUtil.decodeSampledByHeight(path, max);
        if (src == null) {
            return null;
        }
        float scale = Math.min(1f, (float) max / Math.max(src.getWidth(), src.getHeight()));
        return ImageUtil.createRoundedBitmap(src, Math.round(src.getWidth() * scale),
                Math.round(src.getHeight() * scale), roundPx);
    }

    public static Bitmap decodeScaled(String path, int width) {
        return ImageUtil.decodeSampledByWidth(path, width);
    }

    /** The thumbnail of the file turned as the file's EXIF orientation says; null stays null. */
    public static Bitmap decodeWithThumbnail(String path, Bitmap thumbnail) {
        if (thumbnail == null) {
            return null;
        }
        return ImageUtil.rotateByExif(path, thumbnail);
    }

    /** The bitmap blurred for a notification's background (the image helper's box blur). */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        return talriria.com.common.image.effect.BlurUtil.blur(bitmap, 10);
    }
}
