/*
 * Shrinks and fades ViewPager pages as they move away from the centre, down to 85% scale and half
 * opacity.
 */
package sg.bigo.xhalo.iheima.chatroom;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public void transformPage(View view, float position) {
        // Pages beyond one page width from centre are left with whatever values were set last.
        if (position >= -1.0f && position <= 1.0f) {
            float scaleFactor = Math.max(0.85f, 1.0f - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Maps scale 0.85 to 1.0 onto alpha 0.5 to 1.0; for example, position 0.1 gives scale
            // 0.9 and alpha 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67.
            view.setAlpha(0.5f + (((scaleFactor - 0.85f) / 0.14999998f) * 0.5f));
        }
    }
}
