/*
 * Keeps the personal page fragment in step with app-wide broadcasts and handles four actions. An
 * unfollow clears isFollowed. A deleted video is dropped from the sample list on the viewer's own
 * page. A published video raises the count and reloads or clears the sample list. A post-info
 * change triggers a refresh or resets the liked list.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

class VideoBroadcastReceiver extends BroadcastReceiver {

    final VideoCommunityPersonalPageFragment fragment;

    VideoBroadcastReceiver(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_DELETE_FOLLOW".equals(action)) {
            this.fragment.isFollowed = false;
        } else if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(action)) {
            long deletedVideoPostId = intent.getLongExtra("key_video_id", 0);
            // Acts only on the viewer's own page, with lists and adapter set up, and for a
            // non-zero id. 0 is also the default when the extra is missing, so such a broadcast
            // changes nothing.
            if (deletedVideoPostId != 0 && this.fragment.sampleList != null && this.fragment.adapter != null && this.fragment.user != null && this.fragment.user.isSelf()) {
                Iterator<VideoPost> iterator = this.fragment.sampleList.iterator();
                while (iterator.hasNext()) {
                    VideoPost item = iterator.next();
                    // Every post with the matching id is removed, and each removal lowers
                    // videoCount by one.
                    if (!(item == null || item.postId != deletedVideoPostId)) {
                        iterator.remove();
                        this.fragment.videoCount--;
                    }
                }
                // the adapter shows a copy of the tab's list
                if (this.fragment.tabType == 0) {
                    this.fragment.adapter.setPosts(new ArrayList<VideoPost>(this.fragment.sampleList));
                }
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.showProfile();
                // An emptied sample list starts a pull refresh only while the sample tab is
                // showing.
                if (this.fragment.tabType == 0 && this.fragment.sampleList.size() == 0) {
                    this.fragment.pullList.setRefreshing();
                }
            }
        } else if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH".equals(action)) {
            if (this.fragment.adapter != null && this.fragment.user != null && this.fragment.user.isSelf()) {
                this.fragment.videoCount++;
                this.fragment.showProfile();
                // On the sample tab a pull refresh starts at once. On any other tab the sample
                // list is only cleared and sampleNoMore reset.
                if (this.fragment.tabType == 0) {
                    this.fragment.pullList.setRefreshing();
                } else {
                    this.fragment.sampleList.clear();
                    this.fragment.sampleNoMore = false;
                }
            }
        } else if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED".equals(action)) {
            VideoComment addVideoComment = (VideoComment) intent.getParcelableExtra("key_video_add_comment");
            VideoCommentItem deleteCommentItem = (VideoCommentItem) intent.getParcelableExtra("key_video_remove_comment");
            // Either an added or a removed comment triggers a refresh.
            if (!(addVideoComment == null && deleteCommentItem == null)) {
                this.fragment.pullList.setRefreshing();
            }
            // A removed like refreshes the liked tab at once and returns. Otherwise likeOffset,
            // likeList and likeNoMore go back to 0, empty and false.
            if (intent.getIntExtra("key_video_remove_like", 0) == 1) {
                if (this.fragment.tabType == 1) {
                    this.fragment.pullList.setRefreshing();
                    return;
                }
                this.fragment.likeOffset = 0;
                this.fragment.likeList.clear();
                this.fragment.likeNoMore = false;
            }
        }
    }
}
