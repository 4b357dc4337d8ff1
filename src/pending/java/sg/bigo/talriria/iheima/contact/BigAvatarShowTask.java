package sg.bigo.talriria.iheima.contact;

import android.graphics.Bitmap;

/**
 * Posted by BigAvatarImageListener, and shows the bitmap only if the downloaded avatar has not
 * been shown meanwhile.
 */
class BigAvatarShowTask implements Runnable {
    final Bitmap bitmap;
    final BigAvatarImageListener listener;

    BigAvatarShowTask(BigAvatarImageListener bigAvatarImageListener, Bitmap bitmap) {
        this.listener = bigAvatarImageListener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!this.listener.shown.get()) {
            this.listener.activity.showBitmap(this.bitmap);
        }
    }
}
