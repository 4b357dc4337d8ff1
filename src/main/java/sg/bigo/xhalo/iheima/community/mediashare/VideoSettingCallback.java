/*
 * Result callback for a video manager setting change. Whatever the result, it detaches itself,
 * hides progress and restarts loop playback; it shows a failure toast only for a nonzero result.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import sg.bigo.talriria.iheima.community.mediashare.video.VideoManager;

final class VideoSettingCallback implements VideoManager.ResultCallback
{
    final VideoEditActivity activity;

    VideoSettingCallback (VideoEditActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onResult (int result)
    {
        activity.videoManager.clearResultCallback ();
        activity.hideProgress ();
        // resume preview
        activity.videoManager.startLoopPlayback ();
        if (result != 0)
        {
            Toast.makeText (activity, "设置失败", Toast.LENGTH_SHORT).show ();
        }
    }
}
