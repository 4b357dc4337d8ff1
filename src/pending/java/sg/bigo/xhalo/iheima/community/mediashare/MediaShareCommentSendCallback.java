/*
 * Result listener for posting a comment from the detail page. On success it counts the comment on
 * the post, builds a local VideoComment from the sent content and the returned id, and broadcasts
 * it. It appends the comment to the list when comments are loaded, then resets the input, reply
 * target, keyboard, panel and progress. On error it picks a message by code and hides the
 * progress.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

class MediaShareCommentSendCallback implements ModuleResultListener {
    final MediaShareDetailActivity activity;
    final long postId;
    final long authorUid;
    final String content;

    MediaShareCommentSendCallback(MediaShareDetailActivity activity, long postId,
            long authorUid, String content) {
        this.activity = activity;
        this.postId = postId;
        this.authorUid = authorUid;
        this.content = content;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(long commentId, int code) throws RemoteException {
        Toast.makeText(activity, R.string.talriria_community_comment_success, Toast.LENGTH_SHORT)
                .show();
        // The count rises before the try block, so it changes even if building or showing the
        // comment throws.
        activity.videoPost.commentCount++;

        try {
            VideoComment comment = new VideoComment();
            comment.commentId = commentId;
            comment.postId = postId;
            comment.userId = authorUid;
            comment.commentType = activity.commentType;
            comment.status = (int) (System.currentTimeMillis() / 1000);
            comment.content = content;
            comment.createTime = 0l;
            comment.likeCount = 0;

            MediaShareUtil.sendPostInfoChangedBroadcast(null, comment, null, null, null);

            // When comments are not loaded yet, the new comment is only broadcast and is not added
            // to the list.
            if (activity.commentsLoaded) {
                activity.comments.add(comment);
                activity.commentAdapter.setComments(activity.comments);
                activity.commentAdapter.notifyDataSetChanged();
                activity.updateCommentViews(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reset runs after the try block, so a failure inside that block still clears the
        // input and closes the panel.
        activity.commentInput.setText("");
        activity.commentInput.setHint(activity.getString(R.string.talriria_commnunity_mediashare_comment_hint));
        activity.replyTarget = null;
        activity.hideKeyboard();
        activity.setPanelVisible(false);
        activity.hideProgress();
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        // Codes 7 and 10 each get their own message, and any other code gets the general failure
        // text.
        if (errorCode == 7) {
            Toast.makeText(activity, R.string.talriria_community_comment_failed_no_permission,
                    Toast.LENGTH_SHORT)
                    .show();
        } else if (errorCode == 10) {
            Toast.makeText(activity,
                    R.string.talriria_community_comment_failed_contain_sensitive_word,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.talriria_community_comment_failed,
                    Toast.LENGTH_SHORT).show();
        }
        activity.hideProgress();
    }

}
