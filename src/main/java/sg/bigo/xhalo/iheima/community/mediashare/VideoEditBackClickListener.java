/*
 * Click handler for the buttons of the activity's common alert. The negative button finishes
 * VideoEditActivity, drops the export task, and stops, resets and releases the video manager.
 * Unless the edit started from a loaded file, it then reopens VideoRecordActivity with the
 * recommend-focus and started-by extras when recording may be entered. Any click, on either
 * button, closes the alert.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;

final class VideoEditBackClickListener implements android.view.View.OnClickListener
{
    final VideoEditActivity activity;

    VideoEditBackClickListener (VideoEditActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick (View v)
    {
        int id = v.getId ();
        if (id == R.id.btn_negative)
        {
            // finish only schedules the close, so the cleanup below still runs in this call.
            activity.finish ();
            activity.exportTask = null;
            activity.videoManager.stopLoopPlayback ();
            activity.videoManager.resetCapture ();
            activity.videoManager.release ();
            if (activity.fromLoadFile)
            {
                Log.i ("VideoRecord", "doBackAction mFromLoadFile true");
                activity.videoManager.release ();
            }
            else
            {
                Intent intent = new Intent (activity, VideoRecordActivity.class);
                intent.putExtra ("key_focus_recommend", activity.focusRecommend);
                intent.putExtra ("key_started_by", activity.startedBy);
                if (MediaShareUtil.canEnterRecord (activity.getApplicationContext ()))
                {
                    activity.startActivity (intent);
                    // The push-right animations replace the default transition for the return to
                    // recording.
                    activity.overridePendingTransition (R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
                }
                else
                {
                    // When recording cannot be entered, no screen is opened and the activity
                    // simply closes.
                    activity.videoManager.release ();
                }
            }
        }
        activity.hideCommonAlert ();
    }
}
