/*
 * Shows one full-screen notice at a time over a given bitmap background: a gift panel, a face
 * animation, a being-owner panel or an exit panel. Each show method clears the current children,
 * sets the background and adds its panel, which is inflated once and reused. Gift, face and owner
 * notices schedule dismissTask on a main-thread handler, and a newer schedule replaces any older
 * one. The exit panel toggles preExit, and while it is set the other notices are ignored. Its
 * buttons clear the view and report the choice through EventCallBack.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * 全屏通知
 * 
 */
public class FullScreenNotifyView extends FrameLayout implements View.OnClickListener {

    private final String TAG = FullScreenNotifyView.class.getSimpleName();
    /**
     * These are static and public, so a change affects every instance. The face notice is
     * dismissed after ENTER_DURATION plus its stay time, and EXIT_DURATION is only passed on to
     * the face view.
     */
    public static int ENTER_DURATION = 200;// 礼物飞入动画时间
    public static int EXIT_DURATION = 300;// face消失动画时间
    /**
     * Set by scheduleDismiss and cleared by clearView, or set directly through setAnimating.
     */
    boolean animating = false;
    private boolean preExit = false;// 显示全屏退出页面
    /**
     * Bound to the main looper, so dismissTask runs on the UI thread whatever thread schedules it.
     */
    private Handler handler;
    private Runnable dismissTask;

    // 小花
    ViewGroup flowerSendView;
    // 成为主持人
    ViewGroup beingOwnerView;
    // 退出
    ViewGroup exitView;
    // face
    FaceRootView faceView;

    // -----------------flower-----------------------

    TextView sendText;
    TextView getText;
    TextView numText;
    TextView nameText;
    SquareNetworkImageView giftIcon;

    public FullScreenNotifyView(Context context) {
        this(context, null);
    }

    public FullScreenNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FullScreenNotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler(Looper.getMainLooper());
        // dismissTask is created once and kept, so removeCallbacks can find and cancel a pending
        // post.
        dismissTask = new FullScreenNotifyTask(this);
    }

    /**
     * 退出页面。应对 退出／最小化／最后退出
     */
    public interface EventCallBack {
        /**
         * Called when the exit panel is closed, either by showExit while the panel is up or by a
         * room_pre_exit click.
         */
        void onPreExit();

        void onMinimize();

        void onExit();

        /** The shown notice went away (its dismiss ran). */
        default void onFinish() {
        }
    }

    EventCallBack eventCallBack;

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    // -----------------flower-----------------------
    /**
     * @param background 图片背景
     * @param info JSON格式的礼物信息
     */
    public void showGift(Bitmap background, String info) {
        LogUtil.i(TAG, "playFullScreenAnimate onHandleGift  isPreExit:" + preExit + " info:" + info);
        // While the exit panel is up, gift notices are dropped, not queued.
        if (!preExit) {
            removeAllViews();
            setBackgroundSafety(background);

            if (flowerSendView == null) {
                flowerSendView = (ViewGroup) inflate(getContext(), R.layout.talriria_widget_room_flower_send,
                        null);
                flowerSendView.setOnClickListener(this);
                numText = (TextView) flowerSendView.findViewById(R.id.num);
                sendText = (TextView) flowerSendView.findViewById(R.id.send);
                getText = (TextView) flowerSendView.findViewById(R.id.get);
                nameText = (TextView) flowerSendView.findViewById(R.id.txt);
                giftIcon = (SquareNetworkImageView) flowerSendView.findViewById(R.id.gift_icon);
            }

            // If info is not valid JSON, the panel is still shown with whatever texts it held
            // before; a num of 5 shows as "X5".
            try {
                JSONObject json = new JSONObject(info);
                sendText.setText(json.optString("send"));
                getText.setText(json.optString("get"));
                numText.setText("X" + json.optInt("num"));
                nameText.setText(json.optString("name"));
                giftIcon.setImageUrl(json.optString("icon"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.addView(flowerSendView);
            scheduleDismiss(3000);
        }
    }

    // -----------------face-----------------------
    public void showFace(Bitmap background, String info) {

        LogUtil.i(TAG, "playFullScreenAnimate onHandleFace  isPreExit:" + preExit + " info:" + info);
        if (!preExit) {
            removeAllViews();
            setBackgroundSafety(background);
            // stay keeps 1000 only when the JSON fails to parse, and a parsed object without
            // "stay" gives optInt's 0. For example, stay 2000 schedules the dismiss at 200 + 2000
            // = 2200 ms.
            int stay = 1000;
            if (faceView == null) {
                faceView = new FaceRootView(getContext());
                faceView.setOnTouchListener(new FullScreenTouchListener(this));
            }
            try {
                JSONObject json = new JSONObject(info);
                int size = json.optInt("tss");
                stay = json.optInt("stay");
                faceView.playFace(ENTER_DURATION, stay, EXIT_DURATION, size, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.addView(faceView);
            scheduleDismiss(ENTER_DURATION + stay);
        }
    }

    // -----------------成为管理员-----------------------
    public void showBeingOwner(Bitmap background) {

        LogUtil.i(TAG, "playFullScreenAnimate onBeingOwner  isPreExit:" + preExit);
        if (!preExit) {
            removeAllViews();
            setBackgroundSafety(background);
            if (beingOwnerView == null) {
                beingOwnerView = (ViewGroup) inflate(getContext(), R.layout.talriria_widget_room_being_owner, null);
                beingOwnerView.setOnClickListener(this);
            }
            this.addView(beingOwnerView);
            scheduleDismiss(3000);
        }
    }

    // ---------------- 离开 --------------------
    public boolean isPreExit() {
        return preExit;
    }

    /**
     * 离开页面
     */
    public void showExit(Bitmap background) {
        // clearView removes the current notice and background but does not cancel a dismiss
        // already scheduled, which still runs at its time.
        clearView();
        // A second call closes the panel and reports onPreExit, while a first call shows it and
        // sets preExit.
        if (preExit) {
            preExit = false;
            if (eventCallBack != null)
                eventCallBack.onPreExit();
        } else {
            setBackgroundSafety(background);
            if (exitView == null) {
                exitView = (ViewGroup) inflate(getContext(), R.layout.talriria_widget_room_exit, null);
                exitView.setOnClickListener(this);
                exitView.findViewById(R.id.room_mini).setOnClickListener(this);
                exitView.findViewById(R.id.room_exit).setOnClickListener(this);
            }
            this.addView(exitView);
            preExit = true;
        }
    }

    public boolean isPreExitShow() {
        return isPreExit();
    }

    public void playNotify(Bitmap background) {
        showBeingOwner(background);
    }

    public void playGiftNotify(Bitmap background, String info) {
        showGift(background, info);
    }

    public void playFaceNotify(Bitmap background, String info) {
        showFace(background, info);
    }

    /** Drops the pending dismiss and clears what is shown. */
    public void stopAnimation() {
        // Removing the pending dismiss first means no scheduled dismiss fires after the view is
        // cleared.
        handler.removeCallbacks(dismissTask);
        clearView();
    }

    public void clearView() {
        clearBackground();
        removeAllViews();
        animating = false;
    }

    public void dismissNow() {
        handler.removeCallbacks(dismissTask);
        // Posting instead of calling runs the dismiss on the next turn of the main loop, and
        // removing first keeps it to a single run.
        handler.post(dismissTask);
    }

    void scheduleDismiss(int delayMills) {
        animating = true;
        // Removing the earlier post means only the latest delay counts; a gift followed by a face
        // within 3000 ms is dismissed on the face's timer.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delayMills);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops any pending dismiss and clears what is shown, including the exit panel.
        super.onDetachedFromWindow();
        handler.removeCallbacks(dismissTask);
        clearView();
        // preExit is reset here as well, so a reattached view accepts notices again.
        preExit = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setBackgroundSafety(Bitmap background) {
        // setBackground exists from API 16, and older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The drawable wraps the caller's bitmap, which clearBackground may later recycle, so
            // the caller should not use that bitmap after passing it in.
            this.setBackground(new BitmapDrawable(getResources(), background));
        } else {
            this.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
        }
    }

    @SuppressWarnings("deprecation")
    private void clearBackground() {
        Drawable bgDrawable = this.getBackground();
        if (bgDrawable != null && bgDrawable instanceof BitmapDrawable) {
            Bitmap bgBitmap = ((BitmapDrawable) bgDrawable).getBitmap();
            // The check avoids recycling a bitmap twice; only BitmapDrawable backgrounds are
            // recycled, and any other background is just removed.
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(null);
        } else {
            this.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        // Each of the three ids clears preExit and the view before calling its callback, and a
        // click from a view with any other id does nothing.
        if (id == R.id.room_pre_exit) {
            preExit = false;
            clearView();
            if (eventCallBack != null)
                eventCallBack.onPreExit();
        } else if (id == R.id.room_mini) {
            preExit = false;
            clearView();
            if (eventCallBack != null)
                eventCallBack.onMinimize();
        } else if (id == R.id.room_exit) {
            preExit = false;
            clearView();
            if (eventCallBack != null)
                eventCallBack.onExit();
        }
    }

    /**
     * Only forwards to the callback and leaves the view and preExit as they are.
     */
    public void minimize() {
        if (eventCallBack != null)
            eventCallBack.onMinimize();
    }

}
