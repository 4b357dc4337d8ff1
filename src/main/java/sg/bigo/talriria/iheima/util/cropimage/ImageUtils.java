/*
 * Static bitmap helpers for the crop screen, plus a runner for background work shown under a
 * progress dialog. runWithProgress shows the dialog, then starts a thread that runs
 * BackgroundTaskWithDialog; that task posts a DismissDialogTask to the caller's handler when the
 * work ends. While the work runs, the dialog follows the activity's start, stop and destroy events
 * through the listener the task registers. cropBitmap scales and center-crops a source to an exact
 * size, or pads it when the source is smaller.
 */
package sg.bigo.talriria.iheima.util.cropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import java.io.Closeable;

public class ImageUtils {
    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable th) {
            }
        }
    }

    public static BitmapFactory.Options newDecodeOptions() {
        return new BitmapFactory.Options();
    }

    public static int getDisplayRotation(Activity activity) {
        // Maps the display's Surface rotation constants 1 to 3 onto degrees; ROTATION_0 and any
        // other value give 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static void runWithProgress(MonitoredActivity activity, String title, String message, Runnable task, Handler handler) {
        // The dialog is indeterminate and not cancelable, and it is created on the caller's thread
        // before the worker thread starts.
        new Thread(new BackgroundTaskWithDialog(activity, task, ProgressDialog.show(activity, title, message, true, false), handler)).start();
    }

    private ImageUtils() {
    }

    static class BackgroundTaskWithDialog extends MonitoredActivity.LifecycleListener implements Runnable {
        final MonitoredActivity activity;
        final ProgressDialog dialog;
        /**
         * Kept as a single instance so the same Runnable can be posted and later removed from the
         * handler.
         */
        private final Runnable dismissTask = new DismissDialogTask(this);
        private final Handler handler;
        private final Runnable task;

        public BackgroundTaskWithDialog(MonitoredActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            activity.addLifecycleListener(this);
            this.handler = handler;
        }

        @Override
        public void onStarted(MonitoredActivity activity) {
            this.dialog.show();
        }

        @Override
        public void onStopped(MonitoredActivity activity) {
            this.dialog.hide();
        }

        @Override
        public void onDestroyed(MonitoredActivity activity) {
            // Dismisses right away and drops any pending posted dismiss, so it does not run a
            // second time after the activity is gone.
            this.dismissTask.run();
            this.handler.removeCallbacks(this.dismissTask);
        }

        @Override
        public void run() {
            try {
                this.task.run();
            } finally {
                // Placed in finally so the dialog is dismissed even if the task throws; posting
                // moves the dismiss onto the handler's thread.
                this.handler.post(this.dismissTask);
            }
        }
    }

    /**
     * Produces a destWidth×destHeight bitmap. When onlyRotate is set, or the source is at least as
     * large in both dimensions, it scales the source to cover the target and takes the centered
     * region. Otherwise it draws the unscaled source centered on a new ARGB_8888 bitmap and leaves
     * the rest of that bitmap untouched.
     */
    public static Bitmap cropBitmap(Matrix rotateMatrix, Bitmap srcBitmap, int destWidth, int destHeight, boolean onlyRotate) {
        int dw = srcBitmap.getWidth() - destWidth;
        int dh = srcBitmap.getHeight() - destHeight;
        if (onlyRotate || (dw >= 0 && dh >= 0)) {
            float srcWidth = (float) srcBitmap.getWidth();
            float srcHeight = (float) srcBitmap.getHeight();
            Matrix scaleMatrix = null;
            // If the source is wider in aspect than the target, heights are matched so the width
            // overflows. Example: 2000×1000 into 400×400 gives scale 0.4, an 800×400 image,
            // cropped from x=200.
            if (srcWidth / srcHeight > ((float) destWidth) / ((float) destHeight)) {
                float scale = ((float) destHeight) / srcHeight;
                // A scale between 0.9 and 1.0 is skipped and the source is cropped directly.
                // setScale replaces whatever the passed matrix held.
                if (scale < 0.9f || scale > 1.0f) {
                    rotateMatrix.setScale(scale, scale);
                    scaleMatrix = rotateMatrix;
                }
            } else {
                float scale2 = ((float) destWidth) / srcWidth;
                if (scale2 < 0.9f || scale2 > 1.0f) {
                    rotateMatrix.setScale(scale2, scale2);
                    scaleMatrix = rotateMatrix;
                }
            }
            Bitmap stepOneSrcBitmap;
            if (scaleMatrix != null) {
                stepOneSrcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), scaleMatrix, true);
            } else {
                stepOneSrcBitmap = srcBitmap;
            }
            // The offsets center the crop. For example, a 440×440 source for 400×400 has scale
            // 0.909, is not scaled, and is cut starting at (20,20).
            Bitmap result = Bitmap.createBitmap(stepOneSrcBitmap, Math.max(0, stepOneSrcBitmap.getWidth() - destWidth) / 2, Math.max(0, stepOneSrcBitmap.getHeight() - destHeight) / 2, destWidth, destHeight);
            // Only the intermediate scaled copy is recycled; the caller's source bitmap stays
            // usable.
            if (stepOneSrcBitmap != srcBitmap) {
                stepOneSrcBitmap.recycle();
            }
            return result;
        }
        Bitmap newBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(newBitmap);
        // Negative differences, where the source is smaller, clamp to 0. Example: 300×500 into
        // 400×400 gives dw=-100 and dh=100, so source rect (0,50,300,450) is drawn into
        // (50,0,350,400).
        int left = Math.max(0, dw / 2);
        int top = Math.max(0, dh / 2);
        Rect source = new Rect(left, top, Math.min(destWidth, srcBitmap.getWidth()) + left, Math.min(destHeight, srcBitmap.getHeight()) + top);
        int dstX = (destWidth - source.width()) / 2;
        int dstY = (destHeight - source.height()) / 2;
        Rect dest = new Rect(dstX, dstY, destWidth - dstX, destHeight - dstY);
        g.drawBitmap(srcBitmap, source, dest, null);
        return newBitmap;
    }
}
