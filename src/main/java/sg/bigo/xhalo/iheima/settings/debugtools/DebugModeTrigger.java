/*
 * Counts taps on a debug trigger within a two-second window and, after enough taps, tells the
 * listener and stores debug tools mode in DebugToolsPrefs. One shared instance holds the tap
 * count, the window start and a weak listener reference. Once the mode is on, each tap only sends
 * a hint.
 */
package sg.bigo.xhalo.iheima.settings.debugtools;

import android.content.Context;

import java.lang.ref.WeakReference;

import sg.bigo.xhalolib.sdk.module.debugtools.DebugToolsPrefs;

/**
 * 开发者模式触发器：在限定时间内连续点击足够次数后开启开发者模式
 */
public class DebugModeTrigger {
    private static final int CLICKS_TO_HINT = 4;
    private static final int CLICKS_TO_ENABLE = 7;
    private static final int CLICK_WINDOW_MS = 2 * 1000;
    private static DebugModeTrigger instance = null;

    /**
     * Builds the single instance lazily from the application context; it is synchronized so that
     * concurrent first calls create only one.
     */
    public static synchronized DebugModeTrigger getInstance(Context context) {
        if (instance == null) {
            instance = new DebugModeTrigger(context.getApplicationContext());
        }
        return instance;
    }

    private Context appContext;
    private int clickCount;
    /**
     * Zero means no window is open; otherwise it holds the time of the tap that opened the current
     * window.
     */
    private long firstClickTime;
    private WeakReference<DebugModeListener> listener;

    private DebugModeTrigger(Context context) {
        clickCount = 0;
        firstClickTime = 0;
        appContext = context.getApplicationContext();
    }

    public void onTapDebugTrigger() {
        if (DebugToolsPrefs.getInstance(appContext).isDebugToolsMode()) {
            if (getListener() != null) {
                getListener().onHint("您已经处于开发者模式,无需进行此操作。");
            }
            return;
        }

        long curClickTime = System.currentTimeMillis();
        if (firstClickTime == 0) {
            firstClickTime = curClickTime;
            clickCount++;
        } else if (curClickTime - firstClickTime > CLICK_WINDOW_MS) {
            firstClickTime = 0;
            clickCount = 0;
        } else {
            clickCount++;

            // Example: taps at 0, 300, and so on up to 1800 ms give counts 1 to 7, and the seventh
            // enables the mode; counts 5 and 6 send the hint.
            if (clickCount >= CLICKS_TO_ENABLE) {
                // 用户已经成功开启开发者模式
                notifyDebugModeEnabled();
                DebugToolsPrefs.getInstance(appContext).setDebugToolsMode(true);
                firstClickTime = 0;
                clickCount = 0;
            } else if (clickCount > CLICKS_TO_HINT) {
                if (getListener() != null) {
                    getListener().onHint(
                            "再点击" + (CLICKS_TO_ENABLE - CLICKS_TO_HINT) + "下开启开发者模式");
                }
            }
        }
    }

    private void notifyDebugModeEnabled() {
        if (getListener() != null) {
            getListener().onDebugModeEnabled();
        }
    }

    private DebugModeListener getListener() {
        return listener != null ? listener.get() : null;
    }

    /**
     * The listener is held weakly so the trigger does not keep it alive; passing null clears it.
     */
    public void setListener(DebugModeListener listener) {
        if (listener != null) {
            this.listener = new WeakReference<DebugModeListener>(listener);
        } else {
            this.listener = null;
        }
    }
}
