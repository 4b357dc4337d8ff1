package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.util.VideoSaver;

/** The music file ready: the editor mixes it in at the chosen balance; then the wait dialog goes. */
final class BgmPrepareCallback implements VideoSaver.Callback {
    final VideoEditActivity activity;
    final int balance;

    BgmPrepareCallback(VideoEditActivity activity, int balance) {
        this.activity = activity;
        this.balance = balance;
    }

    @Override
    public void onResult(String path) {
        if (path == null) {
            activity.hideProgress();
            Toast.makeText(activity, R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.editManager.setBgm(path, balance, result -> activity.hideProgress());
    }
}
