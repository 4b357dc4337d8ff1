/*
 * Hosts child views as freely movable stickers: each added view is wrapped in a ChildNode whose
 * Matrix places, scales and rotates it, and the layout draws the views itself through those
 * matrices. dispatchTouchEvent consumes every event. On a down it hit-tests nodes from the top of
 * the list, then drags the selected node with one finger or scales and rotates it with two.
 * Dragging the bottom-right handle scales and rotates the node around its center. The selected
 * node gets a border plus delete and scale icons, and a short tap on an already selected node is
 * reported to the listener.
 */
package sg.bigo.talriria.iheima.community.mediashare.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.talriria.R;

public class FreeLayout extends RelativeLayout {

    private static final String TAG = "FreeLayout";

    private static final int MODE_NONE = 0;

    private static final int MODE_DRAG = 1;

    private static final int MODE_ZOOM = 2;

    private static final int MODE_ROTATE = 3;

    /**
     * Nodes in drawing order: later entries are drawn on top and are hit-tested first on a down,
     * so the two orders agree.
     */
    List<ChildNode> nodes = new ArrayList<ChildNode>();

    /**
     * Position of the previous touch event, updated after every event; translateBy reads it to get
     * the per-move finger delta, so it must be read before the update at the end of
     * dispatchTouchEvent.
     */
    private Point lastTouch;

    /**
     * One of the MODE_ constants; set on a down or second-pointer down and reset to MODE_NONE when
     * any pointer lifts.
     */
    private int touchMode;

    private ChildNode selectedNode;

    /**
     * Baselines from the previous event: each move divides the new spacing by lastSpacing and
     * subtracts lastRotation, so the node gets only the step since the last event.
     */
    float lastSpacing = 1f;

    float lastRotation = 0;

    PointF midPoint = new PointF();

    /**
     * Time of the down that may become a click; 0 means no click is pending.
     */
    private long downTime;

    /**
     * downX and downY hold the down position; the click is cancelled once the finger moves far
     * enough from it.
     */
    private int downX;

    private int downY;

    private Paint linePaint;

    private Paint iconPaint;

    private Bitmap deleteIcon;

    private Bitmap scaleIcon;

    /**
     * Both icons are placed and hit-tested with the delete icon's size.
     */
    private int iconWidth;

    private int iconHeight;

    /**
     * Called for a tap on a selected node and also right after addChild.
     */
    OnChildClickListener listener;

    public FreeLayout(Context context) {
        super(context);
        init(context);
    }

    public FreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public int getChildNodeCount() {
        return nodes.size();
    }

    /**
     * Only drops the selection; the next draw shows no border or icons, since dispatchDraw checks
     * selectedNode.
     */
    public void clearSelection() {
        selectedNode = null;
    }

    // polygon contains algorithm
    public static boolean isPointInPolygon(Point p, Point[] ps) {
        // Casts a horizontal ray from p to the right and counts the edges it crosses; an odd count
        // means inside, and a point lying on an edge returns true at once. For the square
        // (0,0),(10,0),(10,10),(0,10) and p=(5,5), the horizontal edges are skipped, the right
        // edge crosses at x=10>5 and the left at x=0 does not, so iCross is 1 and the result is
        // true.
        int iCross = 0;

        for (int i = 0; i < ps.length; i++) {
            Point p1 = ps[i];
            // The modulo closes the polygon by pairing the last vertex with the first.
            Point p2 = ps[(i + 1) % ps.length];
            if (p1.y == p2.y) {
                // 忽略水平线
                if (p.y == p1.y && p.x >= Math.min(p1.x, p2.x)
                        && p.x <= Math.max(p1.x, p2.x)) {
                    // 点在水平线上
                    return true;
                }
                continue;
            } else {
                if (p.y < Math.min(p1.y, p2.y)) {
                    // 做射线平行于x坐标轴，射线不相交
                    continue;
                }
                if (p.y > Math.max(p1.y, p2.y)) {
                    // 做射线平行于x坐标轴，射线不相交
                    continue;
                }
            }
            // x where the edge meets the ray's height, by linear interpolation; the checks above
            // keep p.y within the edge's y range and the denominator non-zero.
            float x = (float) (p.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y)
                    + p1.x;
            if (x > p.x) {
                // 交点在射线起点p的右侧，交点个数+1
                iCross++;
            } else if (x == p.x) {
                return true;
            }
        }
        return iCross % 2 == 1;
    }

    /**
     * Receives the view of the node that was tapped or just added.
     */
    public static interface OnChildClickListener {
        public void onChildClick(View v);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        lastTouch = new Point(0, 0);
        deleteIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.talriria_ic_overlay_item_delete);
        scaleIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.talriria_ic_overlay_item_scale);
        iconWidth = deleteIcon.getWidth();
        iconHeight = deleteIcon.getHeight();
        iconPaint = new Paint();
        linePaint = new Paint();
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setAntiAlias(true);
    }

    /**
     * Wraps child so it is centered on (x, y), puts it on top of the list, selects it and notifies
     * the listener as if it had been tapped.
     */
    public void addChild(View child, int x, int y) {
        ChildNode node = new ChildNode(child, x, y);
        nodes.add(node);
        addView(child);
        selectedNode = node;
        invalidate();
        if (listener != null) {
            listener.onChildClick(node.view);
        }
    }

    /**
     * Removes only the first node holding child; the view is removed from the layout even if no
     * node matched.
     */
    public void removeChild(View child) {
        Iterator<ChildNode> it = nodes.iterator();
        while (it.hasNext()) {
            if (it.next().view == child) {
                it.remove();
                break;
            }
        }
        removeView(child);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // These are pointer 0's coordinates; every mode reads them.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        long eventTime = ev.getEventTime();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        // Walks nodes from top to bottom. For the selected node the handles are checked first, so
        // a handle overlapping another node's body wins; the first node whose body contains the
        // point becomes selected and starts a drag.
        case MotionEvent.ACTION_DOWN:
            if (nodes.size() > 0) {
                ChildNode n = null;
                for (int idx = nodes.size() - 1; idx >= 0; idx--) {
                    ChildNode node = nodes.get(idx);
                    if (selectedNode == node) {
                        // Deleting ends the search; n stays null, so the selection is cleared
                        // below as well.
                        if (node.isInDeleteHandle(x, y)) {
                            removeChild(node.view);
                            selectedNode = null;
                            break;
                        } else if (node.isInScaleHandle(x, y)) {
                            touchMode = MODE_ROTATE;
                            selectedNode = node;
                            // Baselines come from pointer 0 relative to the node's center, the
                            // same measures the MODE_ROTATE move step uses.
                            lastSpacing = getNodeSpacing(ev, node);
                            lastRotation = getNodeRotation(ev, node);
                            n = node;
                            break;
                        }
                        // Outside both handles the selected node arms a click; if the point falls
                        // in a lower node instead, that node's branch resets downTime to 0.
                        downTime = eventTime;
                    }
                    if (node.containsPoint(x, y)) {
                        // Only a down on the node that was already selected arms a click; the tap
                        // that first selects a node is not reported.
                        if (selectedNode == node) {
                            downTime = eventTime;
                        } else {
                            downTime = 0;
                        }
                        selectedNode = node;
                        touchMode = MODE_DRAG;
                        n = node;
                        break;
                    }
                }
                // A down on empty space, or a delete, deselects.
                if (n == null) {
                    selectedNode = null;
                }
            } else {
                selectedNode = null;
                downTime = 0;
            }
            downX = x;
            downY = y;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger during a handle drag is ignored, so the handle gesture keeps its
            // center-based baselines.
            if (touchMode != MODE_ROTATE) {
                touchMode = MODE_ZOOM;
                lastSpacing = getSpacing(ev);
                lastRotation = getRotation(ev);
                computeMidPoint(midPoint, ev);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            // A click needs the last finger up within 500 ms of downTime, still inside the
            // selected node. A downTime of 0 makes the difference the event's full uptime, so the
            // test fails.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                    && eventTime - downTime < 500
                    && selectedNode != null
                    && selectedNode.containsPoint(x, y)) {
                if (listener != null) {
                    listener.onChildClick(selectedNode.view);
                }
            }
            // Lifting any pointer, even one of two, ends the gesture; the remaining finger does
            // nothing until a new down.
            touchMode = MODE_NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving more than 10 px along either axis cancels the pending click.
            if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
                downTime = 0;
            }
            if (touchMode == MODE_ZOOM) {
                float curRotation = getRotation(ev);
                float rotation = curRotation - lastRotation;
                float curSpacing = getSpacing(ev);
                // Ratio of finger distances since the last event: going from 200 px to 220 px
                // gives a scale of 1.1.
                float scale = curSpacing / lastSpacing;
                if (selectedNode != null) {
                    selectedNode.scaleBy(scale);
                    selectedNode.rotateBy(rotation);
                }
                // Baselines move even when scaleBy refused a step, so later growth is measured
                // from the current spacing.
                lastSpacing = curSpacing;
                lastRotation = curRotation;
            } else if (touchMode == MODE_DRAG) {
                if (selectedNode != null) {
                    // translateBy works out the delta from lastTouch, which still holds the
                    // previous event's position here.
                    selectedNode.translateBy(x, y);
                }
            } else if (touchMode == MODE_ROTATE) {
                if (selectedNode != null) {
                    float curRotation = getNodeRotation(ev, selectedNode);
                    float rotation = curRotation - lastRotation;
                    float curSpacing = getNodeSpacing(ev, selectedNode);
                    // getNodeSpacing doubles the distance, but the factor cancels in this ratio:
                    // moving from 50 px to 75 px from the center gives 1.5.
                    float scale = curSpacing / lastSpacing;
                    selectedNode.scaleBy(scale);
                    selectedNode.rotateBy(rotation);
                    lastSpacing = curSpacing;
                    lastRotation = curRotation;
                }
            }
            break;
        }
        lastTouch.x = x;
        lastTouch.y = y;
        // Every event redraws and is consumed; super is never called, so child views receive no
        // touch events themselves.
        invalidate();
        return true;
    }

    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0 in degrees, within atan2's range of -180 to
     * 180; a step across that edge comes out near 360 degrees, which looks the same on screen.
     */
    private float getRotation(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        double angle = Math.atan2(dy, dx);
        return (float) Math.toDegrees(angle);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Twice the distance from pointer 0 to the node's transformed center; elements 16 and 17 are
     * point 8.
     */
    private float getNodeSpacing(MotionEvent event, ChildNode node) {
        float x = event.getX(0) - node.transformedPoints[16];
        float y = event.getY(0) - node.transformedPoints[17];
        return (float) (Math.sqrt(x * x + y * y) * 2.0);
    }

    /**
     * Angle in degrees of pointer 0 around the node's transformed center, so dragging the handle
     * around the center rotates the node.
     */
    private float getNodeRotation(MotionEvent event, ChildNode node) {
        float dx = event.getX(0) - node.transformedPoints[16];
        float dy = event.getY(0) - node.transformedPoints[17];
        double angle = Math.atan2(dy, dx);
        return (float) Math.toDegrees(angle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws each view itself through its node's matrix, in list order, instead of using the
        // default child drawing.
        for (ChildNode node : nodes) {
            canvas.save();
            canvas.concat(node.matrix);
            node.view.draw(canvas);
            // The border is drawn inside the node's transform, so it follows the node's scale and
            // rotation.
            if (node == selectedNode) {
                drawNodeBorder(canvas, node);
            }
            canvas.restore();
            // Icons are drawn after restore, in screen coordinates, so they keep their size at any
            // scale.
            if (node == selectedNode) {
                drawNodeControls(canvas, node);
            }
        }
    }

    private void drawNodeBorder(Canvas canvas, ChildNode node) {
        // originalPoints are local coordinates, because the canvas already carries the node's
        // matrix; the lines join the four corners and the dot marks the center.
        float p[] = node.originalPoints;
        canvas.drawLine(p[0], p[1], p[4], p[5], linePaint);
        canvas.drawLine(p[4], p[5], p[8], p[9], linePaint);
        canvas.drawLine(p[8], p[9], p[12], p[13], linePaint);
        canvas.drawLine(p[0], p[1], p[12], p[13], linePaint);
        canvas.drawPoint(p[16], p[17], linePaint);

    }

    /**
     * Each icon is centered on its corner in screen coordinates and rotated about that corner by
     * totalRotation, so it turns with the node. The delete icon sits on top-left point 0, the
     * scale icon on bottom-right point 4.
     */
    private void drawNodeControls(Canvas canvas, ChildNode node) {
        float[] p = node.transformedPoints;
        canvas.save();
        node.tempMatrix.setRotate(node.totalRotation, p[0], p[1]);
        canvas.concat(node.tempMatrix);
        canvas.drawBitmap(deleteIcon, p[0] - iconWidth / 2, p[1]
                - iconHeight / 2, iconPaint);
        canvas.restore();
        canvas.save();
        node.tempMatrix.setRotate(node.totalRotation, p[8], p[9]);
        canvas.concat(node.tempMatrix);
        canvas.drawBitmap(scaleIcon, p[8] - iconWidth / 2, p[9] - iconHeight
                / 2, iconPaint);
        canvas.restore();
    }

    /**
     * Per-view transform state: matrix maps local view coordinates to layout coordinates, and
     * every change goes through applyTransform, which refreshes the transformed points.
     */
    private class ChildNode {
        View view;

        Matrix matrix;

        /**
         * Scratch matrix reused for icon rotation.
         */
        Matrix tempMatrix;

        /**
         * Measured once in the constructor; the points are built from these values.
         */
        private int width;

        private int height;

        /**
         * Nine x,y pairs laid out as shown above applyTransform, 18 floats in all: corners at
         * indexes 0, 4, 8 and 12, edge midpoints between them, and the center at 16 and 17.
         */
        private float[] originalPoints;

        /**
         * originalPoints mapped through matrix; hit tests, handles and pivots read these.
         */
        private float[] transformedPoints;

        private RectF originalRect;

        private RectF transformedRect;

        /**
         * center and lastCenter only turn finger motion into per-move dx and dy in translateBy, so
         * their starting value cancels out.
         */
        private Point center;

        private Point lastCenter;

        private float dx = 0f;

        private float dy = 0f;

        private float scaleStep = 1f;

        private float rotateStep;

        /**
         * Sum of applied rotation steps in degrees, used to turn the icons.
         */
        private float totalRotation = 0f;

        /**
         * Product of applied scale steps, kept within 0.2 to 3 by scaleBy.
         */
        private float totalScale = 1f;

        public static final int PART_NONE = -1;

        public static final int PART_TRANSLATE = 0;

        public static final int PART_SCALE = 1;

        public static final int PART_ROTATE = 2;

        public static final int PART_BODY = 3;

        public int touchedPart = PART_NONE;

        public int lastTouchedPart = PART_NONE;

        public static final int POINT_NONE = -1;

        public static final int POINT_0 = 0;

        public static final int POINT_1 = 1;

        public static final int POINT_2 = 2;

        public static final int POINT_3 = 3;

        public static final int POINT_4 = 4;

        public static final int POINT_5 = 5;

        public static final int POINT_6 = 6;

        public static final int POINT_7 = 7;

        public static final int POINT_8 = 8;

        public ChildNode(View v, int x, int y) {
            view = v;
            matrix = new Matrix();
            tempMatrix = new Matrix();
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            Log.d(TAG, "new node: w:" + width + ", h:" + height);
            // Centers the view on (x, y); with width 101 and x = 200, integer division gives a
            // left edge of 150.
            matrix.postTranslate(x - width / 2, y - height / 2);
            originalPoints = new float[] {
                0f,
                0f,
                width / 2,
                0f,
                width,
                0f,
                width,
                height / 2,
                width,
                height,
                width / 2,
                height,
                0f,
                height,
                0f,
                height / 2,
                width / 2,
                height / 2
            };
            transformedPoints = originalPoints.clone();
            originalRect = new RectF(0f, 0f, width, height);
            transformedRect = new RectF();
            center = new Point(width / 2, height / 2);
            lastCenter = new Point(width / 2, height / 2);
            // PART_NONE only maps the points after the initial translation.
            applyTransform(PART_NONE);
        }

        // index: 0 1 2
        // 7 8 3
        // 6 5 4
        private void applyTransform(int part) {
            // Post operations act in layout coordinates after the existing transform, so scale and
            // rotate pivot on the current transformed center. The points and rect are then
            // remapped from the unchanged originals, so they always reflect the whole matrix.
            switch (part) {
                case PART_TRANSLATE:
                    matrix.postTranslate(dx, dy);
                break;
                case PART_SCALE:
                    matrix.postScale(scaleStep, scaleStep,
                            transformedPoints[POINT_8 * 2],
                            transformedPoints[POINT_8 * 2 + 1]);
                break;
                case PART_ROTATE:
                    matrix.postRotate(rotateStep, transformedPoints[POINT_8 * 2],
                            transformedPoints[POINT_8 * 2 + 1]);
                break;
            }
            matrix.mapPoints(transformedPoints, originalPoints);
            matrix.mapRect(transformedRect, originalRect);
        }

        private boolean isInDeleteHandle(int x, int y) {
            // An icon-sized box is built around the touch and tested against the top-left corner,
            // which amounts to asking whether the touch is within half an icon of that corner.
            // With a 48 px icon and the corner at (100,100), a touch at (110,95) gives a box from
            // 86 to 134 by 71 to 119, which contains the corner.
            Rect bound = new Rect(x - iconWidth / 2, y - iconHeight / 2, iconWidth / 2 + x,
                    iconHeight / 2 + y);
            return bound.contains((int) transformedPoints[0], (int) transformedPoints[1]);
        }

        private boolean isInScaleHandle(int x, int y) {
            Rect bound = new Rect(x - iconWidth / 2, y - iconHeight / 2, iconWidth / 2 + x,
                    iconHeight / 2 + y);
            // Same test, made against the bottom-right corner, point 4.
            return bound.contains((int) transformedPoints[8], (int) transformedPoints[9]);
        }

        /**
         * Tests the rotated outline through the four transformed corners in order, truncated to
         * ints.
         */
        private boolean containsPoint(int x, int y) {
            return isPointInPolygon(new Point(x, y),
                    new Point[] {
                            new Point((int) transformedPoints[0], (int) transformedPoints[1]),
                            new Point((int) transformedPoints[4], (int) transformedPoints[5]),
                            new Point((int) transformedPoints[8], (int) transformedPoints[9]),
                            new Point((int) transformedPoints[12], (int) transformedPoints[13])
                    });
        }

        private void translateBy(int x, int y) {
            // Adds the finger's move since the previous event: going from lastTouch (100,100) to
            // (104,97) moves the node by 4 and -3.
            center.x += x - lastTouch.x;
            center.y += y - lastTouch.y;
            dx = center.x - lastCenter.x;
            dy = center.y - lastCenter.y;
            lastCenter.x = center.x;
            lastCenter.y = center.y;
            applyTransform(PART_TRANSLATE);
        }

        private void scaleBy(float scaleStep) {
            // totalScale is the product of every applied step. A step is applied, and multiplied
            // in, only while that product stays within 0.2 to 3.
            float newScale = totalScale * scaleStep;
            // A rejected step leaves the matrix and totalScale untouched: at 2.8, a step of 1.1
            // gives 3.08 and is dropped.
            if ((newScale > 3f) || (newScale < 0.2f)) {
                return;
            }
            totalScale = newScale;
            this.scaleStep = scaleStep;
            applyTransform(PART_SCALE);
        }

        private void rotateBy(float angle) {
            // Every step is applied with no limit and pivots on the current center.
            totalRotation += angle;
            rotateStep = angle;
            applyTransform(PART_ROTATE);
        }

    }

}
