/* Stands in for the repackaged image-effect helper talriria.com.common.image.effect.BlurUtil (not in the
 * first commit): a box blur of a bitmap. */
package talriria.com.common.image.effect;

import android.graphics.Bitmap;

public final class BlurUtil {
    /** A blurred copy of src; radius in pixels (1 or more), three box passes each way. */
    public static Bitmap blur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            box(px, tmp, w, h, radius, 1, w);
            box(tmp, px, h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages along lines of n pixels (step apart); lines start lineStep apart. */
    private static void box(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, rr = 0, g = 0, b = 0, c = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++, c++) {
                    int p = in[base + k * step];
                    a += p >>> 24; rr += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
                }
                out[base + i * step] = (a / c) << 24 | (rr / c) << 16 | (g / c) << 8 | (b / c);
            }
        }
    }
}
