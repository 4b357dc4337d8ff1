package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;

/**
 * The quit question: "quit" drops the edit and, for a clip just recorded, goes back to recording
 * (with the same extras); "stay" only closes the question.
 */
final class QuitConfirmListener implements View.OnClickListener {
    final VideoEditActivity activity;

    QuitConfirmListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_negative) {
            activity.editManager.stopPlayback();
            activity.editManager.release();
            activity.finish();
            if (!activity.fromLoadFile && MediaShareUtil.canEnterRecord(activity.getApplicationContext())) {
                Intent intent = new Intent(activity, VideoRecordActivity.class);
                intent.putExtra(VideoRecordActivity.EXTRA_FOCUS_RECOMMEND, activity.focusRecommend);
                intent.putExtra(VideoRecordActivity.EXTRA_STARTED_BY, activity.startedBy);
                activity.startActivity(intent);
            }
        }
        activity.hideCommonAlert();
    }
}
