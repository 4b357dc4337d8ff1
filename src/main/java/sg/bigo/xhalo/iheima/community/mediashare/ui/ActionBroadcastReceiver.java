/*
 * Listens for the post-info-changed broadcast and brings the item view's comment and like counts
 * up to date for the post it shows.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

/**
 * The post shown here changed elsewhere (a comment made on the detail page, a like): its counts
 * follow. Follow changes of the poster need nothing here.
 */
final class ActionBroadcastReceiver extends BroadcastReceiver {
    final MSPlayerItemView view;

    ActionBroadcastReceiver(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and so is a view that has no post bound.
        if (!"sg.bigo.talriria.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED".equals(intent.getAction()) || view.post == null) {
            return;
        }
        Object added = intent.getParcelableExtra("key_video_add_comment");
        // A new comment on this post raises the count by one, writes it back to the post, and
        // shows the count view unless comments are hidden.
        if (added instanceof VideoComment && ((VideoComment) added).postId == view.postId) {
            view.commentCount++;
            view.post.commentCount = view.commentCount;
            view.commentCountView.setVisibility(view.commentsHidden ? android.view.View.GONE : android.view.View.VISIBLE);
            view.refreshStats();
        }
        Object post = intent.getParcelableExtra("key_KANKAN_post_item");
        // Takes the like count from a broadcast post with the same id, unless that post is the
        // very object this view already holds.
        if (post instanceof VideoPost && ((VideoPost) post).postId == view.postId && post != view.post) {
            view.likeCount = ((VideoPost) post).likeCount;
            view.refreshStats();
        }
    }
}
