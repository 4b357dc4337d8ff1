package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.util.VideoSaver;

/** The post's video saved to this device (or not): the wait dialog goes and a toast says which. */
final class VideoSaveCallback implements VideoSaver.Callback {
    final Object entry;
    final BaseActivity activity;

    VideoSaveCallback(Object entry, BaseActivity activity) {
        this.entry = entry;
        this.activity = activity;
    }

    @Override
    public void onResult(String path) {
        if (activity == null) {
            return;
        }
        activity.hideProgress();
        Toast.makeText((android.content.Context) activity, path != null ? R.string.talriria_community_mediashare_video_saved
                : R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
    }
}
