/*
 * Receiver held by the detail activity that checks the broadcast's action and video id against the
 * post on screen.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the detail page when the shown video has been deleted.
 */
class MediaShareVideoDeletedReceiver extends BroadcastReceiver {
    final MediaShareDetailActivity activity;

    MediaShareVideoDeletedReceiver(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and a missing key_video_id extra reads as 0.
        if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(intent.getAction())) {
            long videoId = intent.getLongExtra("key_video_id", 0L);
            // Nothing happens before the post is loaded, since videoPost is still null then.
            if (activity.videoPost != null && videoId == activity.videoPost.postId) {
                activity.finish();
            }
        }
    }
}
