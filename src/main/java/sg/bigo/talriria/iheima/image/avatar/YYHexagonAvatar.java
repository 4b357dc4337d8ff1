/*
 * Avatar clipped to where a hexagon and a circle overlap. onDraw builds both paths from the view's
 * width whenever the size changes, then clips the canvas before the parent draws. Each constructor
 * sets a software layer on API levels 11 through 19, after the parent constructor returns, because
 * canvas.clipPath was not supported under hardware acceleration on older levels.
 */
package sg.bigo.talriria.iheima.image.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class YYHexagonAvatar extends YYAvatar {
    /**
     * Size the paths were last built for, 0 until the first draw with a non-zero width.
     */
    int width;
    int height;
    public YYHexagonAvatar(Context context) {
        super(context);
        initLayerType();
    }

    public YYHexagonAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayerType();
    }

    public YYHexagonAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayerType();
    }

    private void initLayerType() {
        if (Build.VERSION.SDK_INT <= 19 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paths are built at the first draw with non-zero width, and built again whenever the
        // view's size differs from the size they were built for.
        if (getWidth() != 0 && (width != getWidth() || height != getHeight())) {
            width = getWidth();
            height = getHeight();
            int centerX = width / 2;
            int centerY = height / 2;

            // Only the width sets the shape's proportions (integer half). For example, width 100
            // gives length 50, dX about 44.55, dY about 22.70 and margin about 5.45, so the side
            // edges sit about 5px in. The top and bottom vertices use the full height, so a
            // non-square view stretches the hexagon.
            double length = width / 2;

            // angle of 0.15 * PI (27 degrees)
            float dY = (float) (length * Math.sin(0.47123889803846897));
            float dX = (float) (length * Math.cos(0.47123889803846897));
            float margin = (width - dX * 2) / 2;

            hexagonPath = new Path();
            hexagonPath.moveTo(centerX, 0);
            hexagonPath.lineTo(margin, centerY - dY);
            hexagonPath.lineTo(margin, centerY + dY);
            hexagonPath.lineTo(centerX, getHeight());
            hexagonPath.lineTo(getWidth() - margin, centerY + dY);
            hexagonPath.lineTo(getWidth() - margin, centerY - dY);
            hexagonPath.close();

            // inscribed circle, clipped together with the hexagon
            circlePath = new Path();
            // The radius is the integer half-width minus 1, for example 49 for width 100, which
            // keeps the circle one pixel inside the view's edge.
            circlePath.addCircle(centerX, centerY, (float) (width / 2 - 1), Path.Direction.CW);
        }

        // Both clips intersect, so the drawable shows only inside both shapes. Before the first
        // non-zero width the paths are null and nothing is clipped.
        if (hexagonPath != null) {
            canvas.clipPath(hexagonPath, Region.Op.INTERSECT);
        }

        if (circlePath != null) {
            canvas.clipPath(circlePath, Region.Op.INTERSECT);
        }
        super.onDraw(canvas);
    }

    private Path hexagonPath;
    private Path circlePath;
}
