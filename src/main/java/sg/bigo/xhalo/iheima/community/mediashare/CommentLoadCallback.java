/*
 * Receives one page of a post's comments and merges it into the detail screen's shared list,
 * adapter and footer. It writes the activity's items, lastCommentId, commentsEnded, commentLoading
 * and commentLoadFailed fields, so the activity's paging state is whatever this callback leaves
 * behind.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetCommentsListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

/**
 * A page of the post's comments under it: a reload starts the list over; a page shorter than
 * asked is the last, after which the footer shows nothing (or "no comments yet").
 */
final class CommentLoadCallback implements GetCommentsListener {
    final MediaShareDetailActivity activity;
    final boolean reload;
    final int pageSize;

    CommentLoadCallback(MediaShareDetailActivity activity, boolean reload, int pageSize) {
        this.activity = activity;
        this.reload = reload;
        this.pageSize = pageSize;
    }

    @Override
    public void onComments(byte resCode, List<VideoComment> comments) {
        // A reply can arrive after the screen has closed. Touching its list then would be wasted,
        // so the page is dropped.
        if (activity.isFinished() || activity.isFinishing()) {
            return;
        }
        if (reload) {
            activity.items.clear();
        }
        activity.items.addAll(comments);
        if (!comments.isEmpty()) {
            // An empty page leaves the previous last id in place, so the cursor never falls back
            // to nothing.
            activity.lastCommentId = comments.get(comments.size() - 1).commentId;
        }
        // With pageSize 20, a page of 20 keeps paging open and shows the loading footer; a page of
        // 7 ends it. A full last page costs one more request, which comes back empty and then
        // hides the footer.
        activity.commentsEnded = comments.size() < pageSize;
        activity.adapter.setItems(activity.items);
        activity.adapter.notifyDataSetChanged();
        if (!activity.commentsEnded) {
            activity.showFooterState(MediaShareDetailActivity.STATE_LOADING, 0);
        } else if (activity.items.isEmpty()) {
            activity.showFooterState(MediaShareDetailActivity.STATE_LARGE_MESSAGE, R.string.talriria_community_no_comment);
        } else {
            activity.showFooterState(MediaShareDetailActivity.STATE_HIDDEN, 0);
        }
        activity.commentLoading = false;
    }

    @Override
    public void onError(int code) {
        // Unlike onComments, this path runs even when the screen is finishing.
        activity.commentLoadFailed = true;
        activity.commentLoading = false;
        activity.showFooterState(MediaShareDetailActivity.STATE_MESSAGE, R.string.talriria_community_mediashare_video_load_failure);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
