/*
 * Listens for video publish and delete broadcasts and reloads the focus fragment's data on either
 * one.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;

class VideoPublishReceiver extends BroadcastReceiver {
    final MediaShareFocusFragment fragment;

    VideoPublishReceiver(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH".equals(action) || "sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(action)) {
            // Either event ends the first-entry state. The flag is cleared before the reload, so
            // later empty follow lists are no longer handled as a first visit.
            if (KankanPrefs.isFirstEnterFocus(this.fragment.getActivity())) {
                KankanPrefs.setFirstEnterFocus(this.fragment.getActivity(), false);
            }
            this.fragment.refreshFocusData();
        }
    }
}
