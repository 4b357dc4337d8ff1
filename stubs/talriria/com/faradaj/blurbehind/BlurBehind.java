/* Stands in for the repackaged BlurBehind library (talriria.com.faradaj.blurbehind, not in the first
 * commit, not served): blurs a captured screen off the main thread and hands the result back on it.
 */
package talriria.com.faradaj.blurbehind;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import talriria.com.common.image.effect.BlurUtil;

public final class BlurBehind {
    private static final BlurBehind INSTANCE = new BlurBehind();

    public static BlurBehind getInstance() { return INSTANCE; }

    /** Scales src to width x height, blurs it with radius and calls listener on the main thread. */
    public void execute(Context context, final Bitmap src, final int width, final int height, final OnBlurCompleteListener listener,
                  final int radius, int flags) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap blurred = BlurUtil.blur(Bitmap.createScaledBitmap(src, width, height, true), radius);
            main.post(() -> listener.onBlurComplete(blurred));
        }, "BlurBehind").start();
    }
}
