package sg.bigo.talriria.iheima.contact;

import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.ImageUploader;

/**
 * Reacts to the full-size avatar download. On success it hides the progress view (8 is View.GONE),
 * sets the shared flag, then loads the saved avatar file.
 */
class BigAvatarDownloadCallback implements ImageUploader.DownloadListener {
    final ShowBigAvatarActivity activity;
    final AtomicBoolean shown;

    BigAvatarDownloadCallback(ShowBigAvatarActivity showBigAvatarActivity, AtomicBoolean atomicBoolean) {
        this.activity = showBigAvatarActivity;
        this.shown = atomicBoolean;
    }

    @Override
    public void onSuccess(int uid, String url) {
        this.activity.progressView.setVisibility(8);
        // Setting the flag before loading the file makes BigAvatarImageListener and
        // BigAvatarShowTask skip any later URL image.
        this.shown.set(true);
        this.activity.loadAvatarFile(this.activity.avatarFile.getAbsolutePath());
    }

    @Override
    public void onFailure(int uid, String url, Throwable e) {
        this.activity.progressView.setVisibility(8);
        // Failure only hides progress and shows a short toast (0 is Toast.LENGTH_SHORT); the
        // shared flag stays false.
        Toast.makeText(this.activity, R.string.talriria_download_failed, 0).show();
    }

    @Override
    public void onProgress(int uid, int progress) {
    }
}
