/*
 * A call-answer control: pressing the center button fades in the enabled targets, dragging moves
 * the button, and releasing near a target reports that target's number to a SlideResultListener.
 * Each ACTION_MOVE clamps the drag offset, measures squared distances from the dragged point to
 * each enabled target's center, and snaps the button onto the nearest one within snapDistance.
 * selectedTarget carries the choice from move events to ACTION_UP. Releasing with no target hides
 * the targets, recenters the button and starts a looping ripple drawn by the inner CircleView.
 * rippleStartTime, ringCount, dotAlphas and ringDelays are shared between the touch handler and
 * CircleView.onDraw.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.xhalo.iheima.widget.SlideResultListener;

public final class SlideCallView extends FrameLayout {
    /**
     * Alpha of each ring for the next frame, indexed from the innermost ring; allocated on the
     * first draw once ringCount is known.
     */
    int[] dotAlphas;
    /**
     * Zero means no ripple is drawn; ACTION_DOWN sets it to 0 and a release with no target sets it
     * to the current time.
     */
    long rippleStartTime;
    /**
     * Where ACTION_DOWN landed, in this view's coordinates; each ACTION_MOVE measures its drag
     * from this point.
     */
    int touchStartX;
    int touchStartY;
    private SlideResultListener mISlideResult;
    View circleView;
    ImageView centerView;
    ImageView leftView;
    ImageView rightView;
    ImageView topView;
    ImageView bigCircleView;
    Animation showTopAnim;
    Animation hideTopAnim;
    Animation showLeftAnim;
    Animation hideLeftAnim;
    Animation showRightAnim;
    Animation hideRightAnim;
    Animation showBottomAnim;
    Animation hideBottomAnim;
    Animation showCircleAnim;
    Animation hideCircleAnim;
    TextView bottomView;
    /**
     * The center button's own LayoutParams, kept so each move can change its margins and hand the
     * same object back.
     */
    FrameLayout.LayoutParams centerParams;
    Paint dotPaint;
    /**
     * Delay of each ring after rippleStartTime before it starts to fade; filled on the first draw.
     */
    long[] ringDelays;
    final float innerRadius = DisplayUtil.dpToPxSafe(getContext(), 28.0F);
    final float ringGap = DisplayUtil.dpToPxSafe(getContext(), 10.0F);
    final float maxDotRadius = DisplayUtil.dpToPxSafe(getContext(), 2.2F);
    final float dotRadiusStep = DisplayUtil.dpToPxSafe(getContext(), 0.2F);
    final float dotSpacing = DisplayUtil.dpToPxSafe(getContext(), 6.0F);
    /**
     * Zero until the first onDraw derives it from the view height.
     */
    int ringCount = 0;
    /**
     * Time over which ring delays are spread, and how long one ring takes to fade.
     */
    long spreadDuration = 300L;
    long fadeDuration = 520L;
    /**
     * Index 0 is shown on the right target when it is not selected, index 1 when it is.
     */
    int[] acceptDrawables = {R.drawable.talriria_drawable_slide_call_accept_normal, R.drawable.talriria_drawable_slide_call_accept_touch};
    // 0 none, 1 left, 2 top, 3 right, 4 bottom
    int selectedTarget = 0;
    /**
     * A disabled target is never shown and gets Integer.MAX_VALUE as its distance, so it can never
     * be picked.
     */
    boolean leftEnabled = true;
    boolean topEnabled = true;
    boolean rightEnabled = true;
    boolean bottomEnabled = true;
    /**
     * Largest straight-line distance, in pixels, at which a target can be picked; it is squared
     * before comparing.
     */
    final int snapDistance = DisplayUtil.dpToPx(getContext(), 40.0F);

    public SlideCallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SlideCallView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        // Added before the layout is inflated, so the ripple is drawn beneath the buttons.
        circleView = new CircleView(getContext());
        addView(circleView);
        View.inflate(getContext(), R.layout.talriria_layout_slide_call, this);
        centerView = (ImageView) findViewById(R.id.slide_call_center);
        centerParams = (FrameLayout.LayoutParams) centerView.getLayoutParams();
        leftView = (ImageView) findViewById(R.id.slide_call_left);
        rightView = (ImageView) findViewById(R.id.slide_call_right);
        topView = (ImageView) findViewById(R.id.slide_call_top);
        bottomView = (TextView) findViewById(R.id.slide_call_bottom);
        bigCircleView = (ImageView) findViewById(R.id.slide_call_big_circle);
        showTopAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_show_top);
        hideTopAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_hide_top);
        showLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_show_left);
        hideLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_hide_left);
        showRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_show_right);
        hideRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_hide_right);
        showBottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_show_bottom);
        hideBottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_hide_bottom);
        showCircleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_show_circle);
        hideCircleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.talriria_slide_call_hide_circle);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(-16664610);
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN: a press outside the center button's bounds returns false, so this view does
        // not take the gesture.
        if (action == 0) {
            if (!(centerView.getLeft() <= motionEvent.getX()) || !(motionEvent.getX() <= centerView.getRight())
                    || !(centerView.getTop() <= motionEvent.getY())
                    || !(motionEvent.getY() <= centerView.getBottom())) {
                return false;
            }
            centerView.setImageResource(R.drawable.talriria_drawable_slide_call_center_touch);
            bigCircleView.setVisibility(View.VISIBLE);
            bigCircleView.startAnimation(showCircleAnim);
            if (topEnabled) {
                topView.setVisibility(View.VISIBLE);
                topView.startAnimation(showTopAnim);
            }
            if (leftEnabled) {
                leftView.setVisibility(View.VISIBLE);
                leftView.startAnimation(showLeftAnim);
            }
            if (rightEnabled) {
                rightView.setVisibility(View.VISIBLE);
                rightView.startAnimation(showRightAnim);
            }
            if (bottomEnabled) {
                bottomView.setVisibility(View.VISIBLE);
                bottomView.startAnimation(showBottomAnim);
            }
            // Later moves are measured from here; clearing rippleStartTime stops any ripple still
            // running.
            touchStartX = (int) motionEvent.getX();
            touchStartY = (int) motionEvent.getY();
            rippleStartTime = 0L;
        } else if (action == 2) {
            // ACTION_MOVE: the drag offset from the press point.
            int dx = (int) motionEvent.getX() - touchStartX;
            int dy = (int) motionEvent.getY() - touchStartY;
            // Horizontal offset from this view's center to the right target's center; the drag can
            // go no farther than this in any direction.
            int maxDistance = rightView.getLeft() + rightView.getRight() - getWidth() >> 1;
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            // Keep the center button within reach of the side targets
            if (distance > maxDistance) {
                // Scales the offset back along the same direction, e.g. dx 300, dy 400, distance
                // 500 and limit 250 give dx 150, dy 200.
                float maxF = maxDistance;
                float distanceF = distance;
                dx = (int) (dx * maxF / distanceF);
                dy = (int) (dy * maxF / distanceF);
            }
            // The dragged point, taken as the view's center moved by the clamped offset rather
            // than the raw touch position.
            int touchX = (getWidth() >> 1) + dx;
            int touchY = (getHeight() >> 1) + dy;
            int leftDist;
            if (leftEnabled) {
                // Squared distance to the left target's center; the square root is never taken
                // because only the order matters.
                int dxSquared = ((leftView.getLeft() + leftView.getRight() >> 1) - touchX)
                        * ((leftView.getLeft() + leftView.getRight() >> 1) - touchX);
                leftDist = ((leftView.getTop() + leftView.getBottom() >> 1) - touchY)
                        * ((leftView.getTop() + leftView.getBottom() >> 1) - touchY) + dxSquared;
            } else {
                leftDist = Integer.MAX_VALUE;
            }
            int rightDist;
            if (rightEnabled) {
                rightDist = ((rightView.getLeft() + rightView.getRight() >> 1) - touchX)
                        * ((rightView.getLeft() + rightView.getRight() >> 1) - touchX)
                        + ((rightView.getTop() + rightView.getBottom() >> 1) - touchY)
                        * ((rightView.getTop() + rightView.getBottom() >> 1) - touchY);
            } else {
                rightDist = Integer.MAX_VALUE;
            }
            int topDist;
            if (topEnabled) {
                topDist = ((topView.getLeft() + topView.getRight() >> 1) - touchX)
                        * ((topView.getLeft() + topView.getRight() >> 1) - touchX)
                        + ((topView.getTop() + topView.getBottom() >> 1) - touchY)
                        * ((topView.getTop() + topView.getBottom() >> 1) - touchY);
            } else {
                topDist = Integer.MAX_VALUE;
            }
            int bottomDist;
            if (bottomEnabled) {
                bottomDist = ((bottomView.getLeft() + bottomView.getRight() >> 1) - touchX)
                        * ((bottomView.getLeft() + bottomView.getRight() >> 1) - touchX)
                        + ((bottomView.getTop() + bottomView.getBottom() >> 1) - touchY)
                        * ((bottomView.getTop() + bottomView.getBottom() >> 1) - touchY);
            } else {
                bottomDist = Integer.MAX_VALUE;
            }
            // With every target disabled this is Integer.MAX_VALUE, above snap squared, so the
            // target is 0.
            int min = Math.min(Math.min(leftDist, rightDist), Math.min(topDist, bottomDist));
            int snap = snapDistance;
            int target;
            if (min <= snap * snap) {
                // Ties go to the first match in the order left, top, right, bottom.
                if (min == leftDist) {
                    target = 1;
                } else if (min == topDist) {
                    target = 2;
                } else if (min == rightDist) {
                    target = 3;
                } else if (min == bottomDist) {
                    target = 4;
                } else {
                    target = 0;
                }
            } else {
                target = 0;
            }
            // Only when the choice changes are every target's normal images and the center
            // button's visibility put back.
            if (target != selectedTarget) {
                selectedTarget = target;
                leftView.setImageResource(R.drawable.talriria_drawable_slide_call_rejust_normal);
                topView.setImageResource(R.drawable.talriria_drawable_slide_call_msg_normal);
                rightView.setImageResource(acceptDrawables[0]);
                bottomView.setBackgroundResource(R.drawable.talriria_drawable_slide_call_bottom_view_bg);
                bottomView.setTextColor(getContext().getResources()
                        .getColor(R.color.talriria_p2pcall_slide_call_voice_accept_normal));
                centerView.setVisibility(View.VISIBLE);
            }
            // Snap the center button onto the selected target
            if (target == 1) {
                // Offset from this view's center to the target's center, which replaces the drag
                // offset so the button sits on the target.
                dx = leftView.getLeft() + leftView.getRight() - getWidth() >> 1;
                dy = leftView.getTop() + leftView.getBottom() - getHeight() >> 1;
                leftView.setImageResource(R.drawable.talriria_drawable_slide_call_rejust_touch);
            } else if (target == 2) {
                dx = topView.getLeft() + topView.getRight() - getWidth() >> 1;
                dy = topView.getTop() + topView.getBottom() - getHeight() >> 1;
                topView.setImageResource(R.drawable.talriria_drawable_slide_call_msg_touch);
            } else if (target == 3) {
                dx = rightView.getLeft() + rightView.getRight() - getWidth() >> 1;
                dy = rightView.getTop() + rightView.getBottom() - getHeight() >> 1;
                rightView.setImageResource(acceptDrawables[1]);
            } else if (target == 4) {
                dx = bottomView.getLeft() + bottomView.getRight() - getWidth() >> 1;
                dy = bottomView.getTop() + bottomView.getBottom() - getHeight() >> 1;
                bottomView.setBackgroundResource(R.drawable.talriria_drawable_slide_call_bottom_view_bg_touch);
                bottomView.setTextColor(getContext().getResources().getColor(R.color.talriria_p2pcall_slide_call_voice_accept_touch));
                // Over the bottom target the center button is hidden; it is made visible again
                // when the choice changes.
                centerView.setVisibility(View.INVISIBLE);
            }
            // Margins are the offset computed above, either the clamped drag or the snap onto a
            // target.
            FrameLayout.LayoutParams params = centerParams;
            params.leftMargin = dx;
            params.topMargin = dy;
            centerView.setLayoutParams(params);
        } else if (action == 1 || action == 3) {
            // ACTION_UP or ACTION_CANCEL: a chosen target is only reported; selection, images and
            // button position are left as they are.
            int target = selectedTarget;
            if (target != 0) {
                SlideResultListener listener = mISlideResult;
                if (listener != null) {
                    listener.slideResultByType(target);
                }
            } else {
                // No target: put back the normal images, animate the targets out and return the
                // button to zero margins.
                selectedTarget = 0;
                leftView.setImageResource(R.drawable.talriria_drawable_slide_call_rejust_normal);
                topView.setImageResource(R.drawable.talriria_drawable_slide_call_msg_normal);
                rightView.setImageResource(acceptDrawables[0]);
                bottomView.setBackgroundResource(R.drawable.talriria_drawable_slide_call_bottom_view_bg);
                bottomView.setTextColor(getContext().getResources()
                        .getColor(R.color.talriria_p2pcall_slide_call_voice_accept_normal));
                if (topEnabled) {
                    topView.startAnimation(hideTopAnim);
                }
                if (leftEnabled) {
                    leftView.startAnimation(hideLeftAnim);
                }
                if (rightEnabled) {
                    rightView.startAnimation(hideRightAnim);
                }
                if (bottomEnabled) {
                    bottomView.startAnimation(hideBottomAnim);
                }
                bigCircleView.startAnimation(hideCircleAnim);
                centerView.setImageResource(R.drawable.talriria_drawable_slide_call_center_normal);
                FrameLayout.LayoutParams params = centerParams;
                params.leftMargin = 0;
                params.topMargin = 0;
                centerView.setLayoutParams(params);
                // Clears every ring's alpha so the ripple starts dark; skipped before the first
                // draw has allocated the array.
                if (dotAlphas != null && ringCount > 0) {
                    int index = 0;
                    while (true) {
                        int[] alphas = dotAlphas;
                        if (index >= alphas.length) {
                            break;
                        }
                        alphas[index] = 0;
                        index++;
                    }
                }
                // Starting the clock makes CircleView draw and keep redrawing itself.
                rippleStartTime = System.currentTimeMillis();
                circleView.invalidate();
            }
        }
        // Every event after an accepted ACTION_DOWN is consumed.
        return true;
    }

    /**
     * The listener receives 1 to 4 as kept in selectedTarget; without one a release on a target
     * has no effect.
     */
    public final void setmISlideResult(SlideResultListener slideResultListener) {
        this.mISlideResult = slideResultListener;
    }

    // Draws the expanding rings of dots behind the center button
    class CircleView extends View {
        public CircleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // On the first draw, fits as many rings as the space from innerRadius to half the
            // height allows, less three: with half height 200 px, innerRadius 56 px and ringGap
            // plus maxDotRadius 24.4 px, 144 / 24.4 = 5.9, truncated to 5, gives 2 rings.
            int count = SlideCallView.this.ringCount;
            int ring = 0;
            if (count == 0) {
                SlideCallView.this.ringCount = (int) (((getHeight() >> 1) - SlideCallView.this.innerRadius)
                        / (SlideCallView.this.ringGap + SlideCallView.this.maxDotRadius)) - 3;
                SlideCallView outer = SlideCallView.this;
                outer.dotAlphas = new int[outer.ringCount];
                for (int index = 0; index < SlideCallView.this.dotAlphas.length; index++) {
                    SlideCallView.this.dotAlphas[index] = 0;
                }
                outer.ringDelays = new long[outer.ringCount];
                // Each ring's delay comes from its index times spreadDuration / ringCount, passed
                // through DisplayUtil.interpolate with the bounds 0 and 800.
                float step = (float) SlideCallView.this.spreadDuration / SlideCallView.this.ringCount;
                for (int index = 0; index < SlideCallView.this.ringCount; index++) {
                    SlideCallView.this.ringDelays[index] = (long) DisplayUtil.interpolate(0.0F, 800.0F,
                            SlideCallView.this.spreadDuration, (int) (index * step));
                }
            }
            // Nothing is drawn and no redraw is scheduled while no ripple is running.
            if (SlideCallView.this.rippleStartTime != 0L) {
                float radius = SlideCallView.this.innerRadius;
                int next;
                for (int index = 0; index < SlideCallView.this.ringCount; index = next) {
                    // Dots shrink by dotRadiusStep per ring outward, never below zero.
                    float dotRadius = Math.max(SlideCallView.this.maxDotRadius - SlideCallView.this.dotRadiusStep * index, 0.0F);
                    float maxRadius = SlideCallView.this.maxDotRadius;
                    float radiusStep = SlideCallView.this.dotRadiusStep;
                    next = index + 1;
                    // Each ring sits one gap plus this ring's and the next ring's dot radii beyond
                    // the last, so spacing follows the dot sizes.
                    radius = radius + dotRadius + Math.max(maxRadius - radiusStep * next, 0.0F) + SlideCallView.this.ringGap;
                    double diameter = radius * 2.0F;
                    double dotPitch = 2.0F * dotRadius + SlideCallView.this.dotSpacing;
                    // As many dots as fit around the circumference, e.g. radius 100 px, dot radius
                    // 4 px and spacing 12 px give 628.3 / 20 = 31 dots, 11.6 degrees apart.
                    int dotCount = (int) (diameter * 3.141592653589793 / dotPitch);
                    float angleStep = 360.0F / dotCount;
                    // Uses the alpha worked out on the previous frame; this frame's values are
                    // computed after drawing.
                    SlideCallView.this.dotPaint.setAlpha(SlideCallView.this.dotAlphas[index]);
                    for (int dot = 0; dot < dotCount; dot++) {
                        canvas.save();
                        // Rotating the canvas about the center and always drawing at the top puts
                        // each dot at its angle without trigonometry.
                        canvas.rotate(dot * angleStep, getWidth() >> 1, getHeight() >> 1);
                        canvas.drawCircle(getWidth() >> 1, (getHeight() >> 1) - radius, dotRadius, SlideCallView.this.dotPaint);
                        canvas.restore();
                    }
                }
                long elapsed = System.currentTimeMillis() - SlideCallView.this.rippleStartTime;
                // Only rings whose delay has passed get a new alpha; later rings keep theirs until
                // their turn.
                for (; ring < SlideCallView.this.ringCount && elapsed >= SlideCallView.this.ringDelays[ring]; ring++) {
                    SlideCallView.this.dotAlphas[ring] = (int) DisplayUtil.interpolate(255.0F, 0.0F, SlideCallView.this.fadeDuration,
                            elapsed - SlideCallView.this.ringDelays[ring]);
                }
                // Once the last ring has finished fading the clock restarts, so the ripple loops
                // until the next ACTION_DOWN.
                if (elapsed > SlideCallView.this.ringDelays[SlideCallView.this.ringCount - 1] + SlideCallView.this.fadeDuration) {
                    SlideCallView.this.rippleStartTime = System.currentTimeMillis();
                }
                // Requests the next frame, so drawing continues as long as rippleStartTime is
                // nonzero.
                invalidate();
            }
        }
    }
}
