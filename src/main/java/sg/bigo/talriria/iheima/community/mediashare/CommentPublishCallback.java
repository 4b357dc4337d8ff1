/*
 * Handles the server's reply to posting a comment from MediaShareDetailAllCommentsActivity. On
 * success it shows a toast and builds a VideoComment from the reply's id and time, the reply
 * target, the post id and the sent text. It broadcasts that comment as a post change and appends
 * it to the visible list only when the last page is already loaded. It then clears the input,
 * restores the hint, drops the reply target, and hides the keyboard, emoji panel and progress. On
 * failure it picks a toast from the error code and only hides progress, so the typed text stays.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

final class CommentPublishCallback implements ModuleResultListener
{
    final MediaShareDetailAllCommentsActivity activity;
    final long replyToId;
    final long postId;
    final String content;

    CommentPublishCallback (MediaShareDetailAllCommentsActivity _activity, long _replyToId, long _postId, String _content)
    {
        activity = _activity;
        replyToId = _replyToId;
        postId = _postId;
        content = _content;
    }

    @Override
    public IBinder asBinder ()
    {
        return null;
    }

    @Override
    public void onResult (long commentId, int timestamp) throws RemoteException
    {
        Toast.makeText (activity, R.string.talriria_community_comment_success, Toast.LENGTH_SHORT).show ();
        try
        {
            VideoComment comment = new VideoComment ();
            comment.commentId = commentId;
            comment.userId = replyToId;
            comment.postId = postId;
            comment.commentType = activity.myUid;
            // The wire form the list reads (VideoCommentItem.fromVideoComment): the replied
            // author in userId, the author in commentType, the server's time (s) in status.
            comment.status = timestamp;
            comment.content = content;
            comment.createTime = 0;
            
            MediaShareUtil.sendPostInfoChangedBroadcast (null, comment, null, null, null);
            // Only when isLastPage is true is the comment appended; while pages remain to load,
            // the list is left untouched.
            if (activity.isLastPage)
            {
                activity.commentList.add (comment);
                activity.commentAdapter.setItems (activity.commentList);
                activity.commentAdapter.notifyDataSetChanged ();
                activity.setListState (0);
            }
        }
        catch (Exception e)
        {
            // A failure while building or broadcasting is printed, and the input reset below still
            // runs.
            e.printStackTrace ();
        }
        activity.commentInput.setText ("");
        activity.commentInput.setHint (activity.getString (R.string.talriria_commnunity_mediashare_comment_hint));
        activity.replyTarget = null;
        activity.hideCommentKeyboard ();
        activity.showEmojiPanel (false);
        activity.hideProgress ();
    }

    @Override
    public void onError (int errorCode) throws RemoteException
    {
        // Error code 7 maps to the no-permission toast, 10 to the sensitive-word toast, and any
        // other code to the generic failure toast.
        if (errorCode == 7)
        {
            Toast.makeText (activity, R.string.talriria_community_comment_failed_no_permission, Toast.LENGTH_SHORT).show ();
        }
        else if (errorCode == 10)
        {
            Toast.makeText (activity, R.string.talriria_community_comment_failed_contain_sensitive_word, Toast.LENGTH_SHORT).show ();
        }
        else
        {
            Toast.makeText (activity, R.string.talriria_community_comment_failed, Toast.LENGTH_SHORT).show ();
        }
        activity.hideProgress ();
    }
}
