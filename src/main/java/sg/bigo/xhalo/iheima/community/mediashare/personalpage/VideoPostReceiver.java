package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

/**
 * Videos changed elsewhere: a deleted one leaves both tabs, a published one (on the user's own
 * page) reloads the videos, and a change of counts redraws the rows.
 */
final class VideoPostReceiver extends BroadcastReceiver {
    final VideoCommunityPersonalPageFragment fragment;

    VideoPostReceiver(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.adapter == null || fragment.user == null) {
            return;
        }
        String action = intent.getAction();
        if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(action)) {
            long postId = intent.getLongExtra("key_video_id", 0);
            remove(fragment.sampleList, postId);
            remove(fragment.likeList, postId);
            if (fragment.tabType == 0) {
                fragment.showSampleTab();
            } else {
                fragment.showLikeTab();
            }
        } else if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH".equals(action) && fragment.user.isSelf()) {
            fragment.loadProfile();
            fragment.sampleList.clear();
            fragment.sampleNoMore = false;
            if (fragment.tabType == 0) {
                fragment.showSampleTab();
            }
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    private static void remove(List<VideoPost> list, long postId) {
        for (Iterator<VideoPost> it = list.iterator(); it.hasNext(); ) {
            if (it.next().postId == postId) {
                it.remove();
            }
        }
    }
}
