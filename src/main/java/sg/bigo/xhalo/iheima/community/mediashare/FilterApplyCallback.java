package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.editor.VideoEditManager;

/** A filter applied (or not): the wait dialog goes. */
final class FilterApplyCallback implements VideoEditManager.Callback {
    final VideoEditActivity activity;

    FilterApplyCallback(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        activity.hideProgress();
        if (result != 0) {
            Toast.makeText(activity, R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
