/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): a view that scrolls
 * danmakus from right to left along lanes on its own clock and reports taps on them. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 3800;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Map<BaseDanmaku, RectF> shown = new HashMap<>();
    private DanmakuContext config = DanmakuContext.create();
    private IDanmakus danmakus = new Danmakus();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean paused = true;
    private boolean finishedReported;
    private long startTime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parsing runs on the calling thread here, whereas the library prepares on its own handler
     * thread.
     */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus parsed = parser.setDisplayer(() -> getResources().getDisplayMetrics().density).getDanmakus();
        danmakus = parsed != null ? parsed : new Danmakus();
        prepared = true;
        post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void start() {
        seekTo(0L);
        resume();
    }

    @Override
    public void pause() {
        pausedAt = getCurrentTime();
        paused = true;
    }

    @Override
    public void resume() {
        startTime = SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        invalidate();
    }

    @Override
    public void release() {
        prepared = false;
        paused = true;
        danmakus.clear();
        shown.clear();
        callback = null;
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void showAndResumeDrawTask(Long position) {
        setVisibility(VISIBLE);
        if (position != null) {
            seekTo(position);
        }
        resume();
    }

    @Override
    public void seekTo(Long ms) {
        pausedAt = ms;
        startTime = SystemClock.uptimeMillis() - ms;
        finishedReported = false;
        invalidate();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        finishedReported = false;
        invalidate();
    }

    @Override
    public void removeDanmaku(BaseDanmaku item) {
        if (item != null) {
            danmakus.removeItem(item);
            shown.remove(item);
            config.cacheStufferProxy.releaseResource(item);
            invalidate();
        }
    }

    /**
     * With clearOnScreen false, items already on screen still vanish at the next frame, because
     * onDraw walks only the list; the library lets them finish scrolling.
     */
    @Override
    public void removeAllDanmakus(boolean clearOnScreen) {
        danmakus.clear();
        if (clearOnScreen) {
            shown.clear();
        }
        invalidate();
    }

    @Override
    public IDanmakus getDanmakuList() {
        return danmakus;
    }

    @Override
    public long getCurrentTime() {
        return paused ? pausedAt : SystemClock.uptimeMillis() - startTime;
    }

    /**
     * Does nothing in this stub; the library turns its drawing cache on or off here.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) {
            return;
        }
        long now = getCurrentTime();
        long duration = (long) (DURATION / config.scrollSpeedFactor);
        boolean pending = false;
        float laneTop = 0;
        for (BaseDanmaku item : ((Danmakus) danmakus).snapshot()) {
            long elapsed = now - item.time;
            if (elapsed > duration) {
                shown.remove(item);
                continue;
            }
            pending = true;
            if (elapsed < 0) {
                continue;
            }
            if (item.paintWidth < 0) {
                config.cacheStufferProxy.prepareDrawing(item, false);
                config.cacheStuffer.measure(item, paint, false);
            }
            // Lanes are only stacked top-down each frame and wrap to the top on overflow, with no
            // overlap check, unlike the library, whose layout keeps items apart.
            if (laneTop + item.paintHeight > getHeight()) {
                laneTop = 0;
            }
            float left = getWidth() - (getWidth() + item.paintWidth) * elapsed / duration;
            config.cacheStuffer.drawDanmaku(item, canvas, left, laneTop, paint);
            if (shown.put(item, new RectF(left, laneTop, left + item.paintWidth, laneTop + item.paintHeight)) == null
                    && callback != null) {
                callback.danmakuShown(item);
            }
            laneTop += item.paintHeight;
        }
        if (paused) {
            return;
        }
        if (pending) {
            postInvalidateOnAnimation();
        } else if (!finishedReported && callback != null && danmakus.first() != null) {
            finishedReported = true;
            callback.drawingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (Map.Entry<BaseDanmaku, RectF> entry : shown.entrySet()) {
                if (entry.getValue().contains(event.getX(), event.getY())) {
                    clickListener.onDanmakuClick(entry.getKey());
                    return true;
                }
            }
        }
        return true;
    }
}
