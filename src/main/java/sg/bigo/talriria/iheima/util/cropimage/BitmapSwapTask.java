/*
 * Worker-side half of a bitmap swap: posts a BitmapSwapOnUiTask to the crop screen's handler,
 * blocks until the UI thread counts the latch down, then runs the follow-up task.
 */
package sg.bigo.talriria.iheima.util.cropimage;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class BitmapSwapTask implements Runnable {
    final CropImage cropImage;

    BitmapSwapTask(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void run() {
        CountDownLatch latch = new CountDownLatch(1);
        Bitmap oldBitmap = this.cropImage.bitmap;
        this.cropImage.handler.post(new BitmapSwapOnUiTask(this, oldBitmap, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt while waiting is rethrown unchecked, so afterSwapTask does not run.
            throw new RuntimeException(e);
        }
        this.cropImage.afterSwapTask.run();
    }
}
