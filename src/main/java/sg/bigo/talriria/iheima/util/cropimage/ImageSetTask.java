/*
 * Packages a single setRotateBitmap call on the given view, with the stored bitmap and reset flag,
 * as a Runnable that can run later on another thread's queue.
 */
package sg.bigo.talriria.iheima.util.cropimage;

class ImageSetTask implements Runnable {
    final boolean resetBase;
    final RotateBitmap rotateBitmap;
    final ImageViewTouchBase view;

    ImageSetTask(ImageViewTouchBase imageViewTouchBase, RotateBitmap bitmap, boolean resetSupp) {
        this.view = imageViewTouchBase;
        this.rotateBitmap = bitmap;
        this.resetBase = resetSupp;
    }

    @Override
    public void run() {
        this.view.setRotateBitmap(this.rotateBitmap, this.resetBase);
    }
}
