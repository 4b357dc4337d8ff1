package sg.bigo.xhalo.iheima.live.view.barrage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.widget.BarrageContainer;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;

/**
 * Runs the live room's barrages: each one (a BarrageContainer) crosses the container from right to
 * left on one of its lines, and its line takes the next one once it has come in fully with a gap
 * behind it; barrages that find every line busy wait in a queue. Nothing is shown between release()
 * and the next start().
 */
public class BarrageManager {

    static final long CROSS_MILLIS = 6000L;
    static final int LINE_HEIGHT_DP = 32;
    /** The room a barrage leaves behind it before the next one enters its line. */
    static final int GAP_DP = 24;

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
        final BarrageContainer view = new BarrageContainer(activity);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (line * LINE_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        container.addView(view, lp);
        busyLines[line] = true;
        view.listener = new BarrageContainer.Listener() {
            boolean lineFreed;

            @Override
            public void onBarrageStart(BarrageContainer barrage) {
            }

            @Override
            public void onMove(BarrageContainer barrage, float position) {
                // Once its tail is in, with a gap behind it, the next barrage may follow on its line.
                if (!lineFreed && position >= GAP_DP * activity.getResources().getDisplayMetrics().density) {
                    lineFreed = true;
                    handler.post(() -> lineDone(line));
                }
            }

            @Override
            public void onBarrageEnd(final BarrageContainer barrage) {
                handler.post(() -> {
                    container.removeView(barrage);
                    if (!lineFreed) {
                        lineFreed = true;
                        lineDone(line);
                    }
                });
            }
        };
        view.start(Math.max(container.getWidth(), activity.getResources().getDisplayMetrics().widthPixels), CROSS_MILLIS);
    }

    void lineDone(int line) {
        busyLines[line] = false;
        showWaiting();
    }

    /** "OK" of the not-enough-diamonds dialog: closes it and opens the charge screen. */
    public static class OpenChargeClickListener implements View.OnClickListener {

        final BarrageManager manager;

        public OpenChargeClickListener(BarrageManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View v) {
            if (manager.chargeDialog != null) {
                manager.chargeDialog.dismiss();
            }
            manager.activity.startActivity(new Intent(manager.activity, DialbackChargeInfoActivity.class));
        }
    }
}
