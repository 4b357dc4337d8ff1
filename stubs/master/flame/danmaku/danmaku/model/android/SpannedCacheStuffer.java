/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): draws a danmaku's text with its spans (images, colours) over its background. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {
    private StaticLayout layout(BaseDanmaku danmaku, TextPaint paint) {
        paint.setTextSize(danmaku.textSize);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        return new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = layout(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        paint.setColor(danmaku.textColor);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout(danmaku, paint).draw(canvas);
        canvas.restore();
    }
}
