package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

/**
 * A comment sent: it joins the list (once the last page is there), the post counts one more,
 * other screens hear of it, and the input starts over. Codes 7 and 10 have messages of their own.
 */
final class SendCallback implements ModuleResultListener {
    final MediaShareDetailActivity activity;
    final long postId;
    final long parentCommentId;
    final String content;

    SendCallback(MediaShareDetailActivity activity, long postId, long parentCommentId, String content) {
        this.activity = activity;
        this.postId = postId;
        this.parentCommentId = parentCommentId;
        this.content = content;
    }

    @Override
    public void onResult(long commentId, int time) {
        Toast.makeText(activity, R.string.talriria_community_comment_success, Toast.LENGTH_SHORT).show();
        // the wire form the list reads (VideoCommentItem.fromVideoComment): the author in
        // commentType, the replied comment's author in userId, the time (s) in status
        VideoComment comment = new VideoComment();
        comment.commentId = commentId;
        comment.postId = postId;
        comment.userId = activity.replyComment != null ? activity.replyComment.uid & 0xffffffffL : 0;
        comment.commentType = activity.myUid;
        comment.status = time;
        comment.content = content;
        activity.videoPost.commentCount++;
        MediaShareUtil.sendPostInfoChangedBroadcast(null, comment, null, null, null);
        if (activity.commentsEnded) {
            activity.items.add(comment);
            activity.adapter.setItems(activity.items);
            activity.adapter.notifyDataSetChanged();
            activity.showFooterState(MediaShareDetailActivity.STATE_HIDDEN, 0);
        }
        activity.contentEditText.setText("");
        activity.contentEditText.setHint(activity.getString(R.string.talriria_commnunity_mediashare_comment_hint));
        activity.replyComment = null;
        activity.hideKeyboard();
        activity.hideProgress();
    }

    @Override
    public void onError(int code) {
        if (code == 7) {
            Toast.makeText(activity, R.string.talriria_community_comment_failed_no_permission, Toast.LENGTH_SHORT).show();
        } else if (code == 10) {
            Toast.makeText(activity, R.string.talriria_community_comment_failed_contain_sensitive_word, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.talriria_community_comment_failed, Toast.LENGTH_SHORT).show();
        }
        activity.hideProgress();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
