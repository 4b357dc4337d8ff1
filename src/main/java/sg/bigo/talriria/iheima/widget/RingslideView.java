/*
 * Slide-to-choose control: the user drags a centre ball toward up to four buttons (left, top,
 * right, bottom) inflated from talriria_widget_callingslideview. onTouchEvent accepts a drag only
 * when it starts near the ball and moves the ball by rewriting its FrameLayout margins. It clamps
 * the ball to a circle and snaps it onto the nearest enabled button within snapDistance, recording
 * that button in selectedSlot. Releasing on a slot reports the slot number to the
 * SlideResultListener; otherwise the ball, its image and the ripple animation reset.
 * disableDirection hides a button and takes it out of the snapping search.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.xhalo.iheima.widget.SlideResultListener;

public class RingslideView extends FrameLayout {

    /**
     * Receives slot numbers 1 to 4 on release, using the numbering noted at selectedSlot.
     */
    SlideResultListener listener;

    public void setmISlideResult(SlideResultListener listener) {
        this.listener = listener;
    }

    CorrugatedView ringView;// 波纹动画
    ImageView centerImage;// 中心圆球
    LayoutParams centerParams;// 中心圆球的布局参数
    ImageView leftImage;// 左侧按钮
    ImageView rightImage;// 右侧按钮
    ImageView topImage;// 上侧按钮
    ImageView bottomImage;// 下侧按钮

    /**
     * A press within 20 dp outside the ball's bounds still starts a drag.
     */
    final int touchSlop = DisplayUtil.dpToPx(getContext(), 20.0F);// 点击误差
    int touchStartX, touchStartY;// 点击位置

    int selectedSlot = 0;// 0:未选择1:左边2:上边3:右边4:下边

    boolean leftEnabled = true;
    boolean topEnabled = true;
    boolean rightEnabled = true;
    boolean bottomEnabled = true;

    /**
     * Snap radius of 45 dp, compared against squared distances.
     */
    final int snapDistance = DisplayUtil.dpToPx(getContext(), 45.0F);

    public RingslideView(Context context) {
        this(context, null);
    }

    public RingslideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingslideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 加载布局
        View.inflate(context, R.layout.talriria_widget_callingslideview, this);
        // 加载ringView
        ringView = (CorrugatedView) findViewById(R.id.slidecallview);
        // 加载中心按钮
        centerImage = (ImageView) findViewById(R.id.slide_call_center);
        // Margins are written as the ball's offset from its resting place, so 0,0 puts it back at
        // rest.
        centerParams = (LayoutParams) centerImage.getLayoutParams();
        // 加载左侧按钮
        leftImage = (ImageView) findViewById(R.id.slide_call_left);
        // 加载右侧按钮
        rightImage = (ImageView) findViewById(R.id.slide_call_right);
        // 加载上侧按钮
        topImage = (ImageView) findViewById(R.id.slide_call_top);
        // 加载下部按钮
        bottomImage = (ImageView) findViewById(R.id.slide_call_bottom);
        // 开启动画
        ringView.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (centerImage.getLeft() - touchSlop <= event.getX()
                    && event.getX() <= centerImage.getRight() + touchSlop
                    && centerImage.getTop() - touchSlop <= event.getY()
                    && event.getY() <= centerImage.getBottom() + touchSlop) {
                // 切换为按下状态的图片
                centerImage.setImageResource(R.drawable.talriria_callingfloat_touch);
                touchStartX = (int) event.getX();
                touchStartY = (int) event.getY();
                // The ripple stops while the ball is held and restarts on release or cancel.
                ringView.running = false;
                ringView.invalidate();
            } else {
                // Returning false on ACTION_DOWN means the rest of this gesture is not delivered
                // to this view.
                return false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 相对按下位置的偏移
            int x = (int) event.getX() - touchStartX, y = (int) event.getY() - touchStartY;
            // 计算最大范围
            int maxRadius =
                    (rightImage.getLeft() + rightImage.getRight() - getWidth() >> 1);
            // 如果超出范围，收敛
            int distance = (int) Math.sqrt(x * x + y * y);
            if (distance > maxRadius) {
                // Scales the offset back onto the limit circle while keeping its direction.
                // Example: (300, 400) is 500 away, and with a limit of 240 it becomes (144, 192).
                x = (int) (x * 1f * maxRadius / distance);
                y = (int) (y * 1f * maxRadius / distance);
            }
            // 居中偏移
            int cx = (getWidth() >> 1) + x;
            int cy = (getHeight() >> 1) + y;
            // 计算距离的平方
            int dr;// 距离的平方
            // Disabled directions keep MAX_VALUE, so they never win while any direction is
            // enabled; with all four disabled, d fails the snap test.
            int dleft = Integer.MAX_VALUE;
            int dtop = Integer.MAX_VALUE;
            int dright = Integer.MAX_VALUE;
            int dbottom = Integer.MAX_VALUE;
            if (leftEnabled) {
                dr =
                        (((leftImage.getLeft() + leftImage.getRight()) >> 1) - cx)
                        * (((leftImage.getLeft() + leftImage.getRight()) >> 1) - cx)
                                + (((leftImage.getTop() + leftImage.getBottom()) >> 1) - cy)
                                * (((leftImage.getTop() + leftImage.getBottom()) >> 1) - cy);
                dleft = dr;
            }
            if (rightEnabled) {
                dr =
                        (((rightImage.getLeft() + rightImage.getRight()) >> 1) - cx)
                        * (((rightImage.getLeft() + rightImage.getRight()) >> 1) - cx)
                                + (((rightImage.getTop() + rightImage.getBottom()) >> 1) - cy)
                                * (((rightImage.getTop() + rightImage.getBottom()) >> 1) - cy);
                dright = dr;
            }
            if (topEnabled) {
                dr =
                        (((topImage.getLeft() + topImage.getRight()) >> 1) - cx)
                        * (((topImage.getLeft() + topImage.getRight()) >> 1) - cx)
                                + (((topImage.getTop() + topImage.getBottom()) >> 1) - cy)
                                * (((topImage.getTop() + topImage.getBottom()) >> 1) - cy);
                dtop = dr;
            }
            if (bottomEnabled) {
                dr =
                        (((bottomImage.getLeft() + bottomImage.getRight()) >> 1) - cx)
                        * (((bottomImage.getLeft() + bottomImage.getRight()) >> 1) - cx)
                                + (((bottomImage.getTop() + bottomImage.getBottom()) >> 1) - cy)
                                * (((bottomImage.getTop() + bottomImage.getBottom()) >> 1) - cy);
                dbottom = dr;
            }

            int ds = Math.min(dleft, dright);
            dr = Math.min(dtop, dbottom);
            int d = Math.min(ds, dr);
            // 超出取值范围则不处理
            int slot = 0;
            // Comparing squares avoids a square root; anything beyond 45 dp leaves slot at 0.
            if (d <= snapDistance * snapDistance) {
                // 选出距离最近的方向
                if (d == dleft) {
                    slot = 1;
                } else if (d == dtop) {
                    slot = 2;
                } else if (d == dright) {
                    slot = 3;
                } else if (d == dbottom) {
                    slot = 4;
                }
            }
            if (slot != selectedSlot) {
                selectedSlot = slot;
            }
            // A snapped ball takes the button centre's offset so it sits exactly on the button;
            // with slot 0 the clamped drag offset stays.
            switch (slot) {
                case 1:
                    x = (leftImage.getLeft() + leftImage.getRight() - getWidth()) >> 1;
                    y = (leftImage.getTop() + leftImage.getBottom() - getHeight()) >> 1;
                    break;
                case 2:
                    x = (topImage.getLeft() + topImage.getRight() - getWidth()) >> 1;
                    y = (topImage.getTop() + topImage.getBottom() - getHeight()) >> 1;
                    break;
                case 3:
                    x = (rightImage.getLeft() + rightImage.getRight() - getWidth()) >> 1;
                    y = (rightImage.getTop() + rightImage.getBottom() - getHeight()) >> 1;
                    break;
                case 4:
                    x = (bottomImage.getLeft() + bottomImage.getRight() - getWidth()) >> 1;
                    y = (bottomImage.getTop() + bottomImage.getBottom() - getHeight()) >> 1;
                    break;
            }
            centerParams.leftMargin = x;
            centerParams.topMargin = y;
            centerImage.setLayoutParams(centerParams);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // With no slot, or on cancel, the ball, image and ripple are reset. With a slot on
            // release, only the listener is called and the ball stays on the button.
            if (selectedSlot == 0 || action == MotionEvent.ACTION_CANCEL) {
                selectedSlot = 0;
                centerParams.leftMargin = 0;
                centerParams.topMargin = 0;
                centerImage.setLayoutParams(centerParams);
                centerImage.setImageResource(R.drawable.talriria_callingfloat_normal);
                ringView.start();
            } else {
                if (listener != null) {
                    listener.slideResultByType(selectedSlot);
                }
            }
        }
        // Once a drag has started, every later event is consumed.
        return true;
    }

    /**
     * 禁用某一侧的方向响应.
     * 
     * @param slot 方向
     */
    public final void disableDirection(int slot) {
        // INVISIBLE keeps the button's layout space, so the other buttons do not move; the arrow
        // is removed entirely. Values other than 1 to 4 change nothing.
        if (slot == 1) {
            // 左侧
            leftEnabled = false;
            leftImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_left_arrow).setVisibility(View.GONE);
        } else if (slot == 2) {
            // 上侧
            topEnabled = false;
            topImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_top_arrow).setVisibility(View.GONE);
        } else if (slot == 3) {
            // 右侧
            rightEnabled = false;
            rightImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_right_arrow).setVisibility(View.GONE);
        } else if (slot == 4) {
            // 下侧
            bottomEnabled = false;
            bottomImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.slide_call_bottom_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * Only swaps the right button's image; its snapping and enabled state stay as they are.
     */
    public void setRightResourseId(int id) {
        if (rightImage != null) {
            rightImage.setImageResource(id);
        }
    }

}
