/*
 * Runs on the UI thread: installs a new non-null bitmap into the crop view and recycles the old
 * one, recenters the view when it is unzoomed, then releases the worker waiting on the latch.
 */
package sg.bigo.talriria.iheima.util.cropimage;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class BitmapSwapOnUiTask implements Runnable {
    final Bitmap bitmap;
    final CountDownLatch latch;
    final BitmapSwapTask owner;

    BitmapSwapOnUiTask(BitmapSwapTask bitmapSwapTask, Bitmap bitmap, CountDownLatch latch) {
        this.owner = bitmapSwapTask;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        if (!(this.bitmap == this.owner.cropImage.bitmap || this.bitmap == null)) {
            this.owner.cropImage.imageView.setBitmap(this.bitmap, true);
            this.owner.cropImage.bitmap.recycle();
            this.owner.cropImage.bitmap = this.bitmap;
        }
        if (this.owner.cropImage.imageView.getScale() == 1.0f) {
            this.owner.cropImage.imageView.center(true, true);
        }
        // Reached whenever run finishes without throwing, so the waiting worker thread is
        // released.
        this.latch.countDown();
    }
}
