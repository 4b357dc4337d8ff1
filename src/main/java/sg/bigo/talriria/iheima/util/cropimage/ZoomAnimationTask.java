/*
 * Draws one frame of a zoom animation. It zooms the view linearly from startScale by scaleRate per
 * elapsed millisecond and reposts itself on the view's handler until durationMs has passed.
 */
package sg.bigo.talriria.iheima.util.cropimage;

class ZoomAnimationTask implements Runnable {
    final float centerX;
    final float centerY;
    final float durationMs;
    final float scaleRate;
    final float startScale;
    final long startTimeMs;
    final ImageViewTouchBase view;

    ZoomAnimationTask(ImageViewTouchBase imageViewTouchBase, float durationMs, long startTime, float startZoom, float scale, float centerX, float centerY) {
        this.view = imageViewTouchBase;
        this.durationMs = durationMs;
        this.startTimeMs = startTime;
        this.startScale = startZoom;
        this.scaleRate = scale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        float elapsedMs = (float) (System.currentTimeMillis() - this.startTimeMs);
        // Clamped so the final frame lands exactly on startScale + scaleRate × durationMs; for
        // example, 1.0 + 0.002 × 300 gives 1.6.
        float value = Math.min(this.durationMs, elapsedMs);
        this.view.zoomTo(this.startScale + (this.scaleRate * value), this.centerX, this.centerY);
        if (elapsedMs < this.durationMs) {
            this.view.handler.post(this);
        }
    }
}
