package sg.bigo.xhalo.iheima.live.view.barrage;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;

import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;

/**
 * Runs the live room's barrages: each one crosses the container from right to left on one of its
 * lines; barrages that find every line busy wait in a queue. Nothing is shown between release()
 * and the next start().
 */
public class BarrageManager {

    static final long CROSS_MILLIS = 6000L;
    static final int LINE_HEIGHT_DP = 32;

    public final Activity activity;
    final Handler handler;
    final ViewGroup container;
    final int chatType;
    final boolean[] busyLines;
    final LinkedList<String> waiting = new LinkedList<String>();
    boolean running;
    /** The "not enough diamonds" dialog of the last failed send. */
    public ConfirmDialog chargeDialog;

    public BarrageManager(Activity activity, Handler handler, ViewGroup container) {
        this(activity, handler, container, 3, 0);
    }

    /** lines: how many barrages run side by side; chatType: the type addBarrage shows its barrages as. */
    public BarrageManager(Activity activity, Handler handler, ViewGroup container, int lines, int chatType) {
        this.activity = activity;
        this.handler = handler;
        this.container = container;
        this.chatType = chatType;
        this.busyLines = new boolean[lines];
    }

    public void start() {
        running = true;
        showWaiting();
    }

    public void release() {
        running = false;
        waiting.clear();
        if (chargeDialog != null) {
            chargeDialog.dismiss();
            chargeDialog = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
        java.util.Arrays.fill(busyLines, false);
    }

    public void addBarrage(int uid, String nickname, String content, String url) {
        showBarrage(chatType, content, nickname, url);
    }

    public void showBarrage(int type, String msg, String nickName, String url) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        waiting.add(TextUtils.isEmpty(nickName) ? msg : nickName + ": " + msg);
        showWaiting();
    }

    void showWaiting() {
        while (running && container != null && !waiting.isEmpty()) {
            int line = freeLine();
            if (line < 0) {
                return;
            }
            run(line, waiting.removeFirst());
        }
    }

    int freeLine() {
        for (int i = 0; i < busyLines.length; i++) {
            if (!busyLines[i]) {
                return i;
            }
        }
        return -1;
    }

    void run(final int line, String text) {
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setSingleLine(true);
        view.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (line * LINE_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        container.addView(view, lp);
        busyLines[line] = true;
        int width = Math.max(container.getWidth(), activity.getResources().getDisplayMetrics().widthPixels);
        TranslateAnimation anim = new TranslateAnimation(width, -width, 0, 0);
        anim.setDuration(CROSS_MILLIS);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        busyLines[line] = false;
                        showWaiting();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }
}
