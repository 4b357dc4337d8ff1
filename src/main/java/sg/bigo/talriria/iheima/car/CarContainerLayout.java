/*
 * LinearLayout used as one cell of a three-column grid that draws its own border over its children
 * so that neighbouring cells' lines coincide. The cell's grid position comes from setIndex. All
 * three constructors set up the same 1 dp stroke paint in the divider color resource.
 */
package sg.bigo.talriria.iheima.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.talriria.R;

public class CarContainerLayout extends LinearLayout {

    /**
     * Defaults to 0, so the cell is drawn as the top-left cell until setIndex is called.
     */
    private int index;
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dividerColor = 0xffffffff;

    public CarContainerLayout(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerColor = getResources().getColor(R.color.talriria_car_store_grid_divider);
        dividerPaint.setColor(dividerColor);
        // A 1 dp stroke, converted to pixels for the current density.
        float strokeWidth = FileUtils.dpToPx(getContext(), 1f);
        dividerPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);
        // Cells in the first row or the first column of the 3-wide grid push their
        // top/left border outside the view so neighbouring cells share one line.
        if (index < 3) {
            // Index 0 starts the rectangle at (-1, -1); indices 1 and 2 at (0, -1); 3 and 6 at
            // (-1, 0); 4, 5, 7 and 8 at (0, 0).
            if (index % 3 == 0) {
                canvas.drawRect(-1, -1, getWidth(), getHeight(), dividerPaint);
            } else {
                canvas.drawRect(0, -1, getWidth(), getHeight(), dividerPaint);
            }
        } else {
            if (index % 3 == 0) {
                canvas.drawRect(-1, 0, getWidth(), getHeight(), dividerPaint);
            } else {
                canvas.drawRect(0, 0, getWidth(), getHeight(), dividerPaint);
            }
        }
    }

    public CarContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CarContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * This does not request a redraw; the new index applies on the next draw.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
