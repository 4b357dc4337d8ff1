/*
 * Receives one page of comments for a MediaShareDetailAllCommentsActivity and merges it into the
 * activity's list, adapter and list state. The activity owns all the shared state: commentList,
 * lastCommentId, isLastPage, loadPending and pendingRefresh are read and written here. The
 * callback must be built with the page size used for the request, because the last-page test
 * compares against it. A reload clears the list first; otherwise the page is appended after
 * earlier ones.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetCommentsListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

final class CommentLoadCallback implements GetCommentsListener
{
    final MediaShareDetailAllCommentsActivity activity;
    final boolean reload;
    final int pageSize;

    CommentLoadCallback (MediaShareDetailAllCommentsActivity _activity, boolean _reload, int _pageSize)
    {
        activity = _activity;
        reload = _reload;
        pageSize = _pageSize;
    }

    @Override
    public void onComments (byte result, List<VideoComment> comments) throws RemoteException
    {
        // If the activity is gone, the page is dropped and loadPending is left true.
        if (activity.isFinished () || activity.isFinishing ())
        {
            activity.loadPending = true;
            return;
        }
        if (reload)
        {
            activity.commentList.clear ();
        }
        LogUtil.i ("MediaShareDetailAllCommentsActivity", "loadComment done size:" + comments.size ());
        if (comments.size () > 0)
        {
            // The last comment's id becomes the cursor for the next page; an empty page keeps the
            // old cursor.
            activity.lastCommentId = comments.get (comments.size () - 1).commentId;
        }
        // check last page
        activity.isLastPage = comments.size () < pageSize;
        activity.commentList.addAll (comments);
        activity.commentAdapter.setItems (activity.commentList);
        activity.commentAdapter.notifyDataSetChanged ();
        // Example with pageSize 20: a page of 20 sets list state 1, since more may follow. A page
        // of 7 sets state 0, or state 3 if the whole list is empty; in that case the input also
        // gets focus and the keyboard, once, when focusOnLoad was set.
        if (activity.isLastPage)
        {
            if (activity.commentList.size () == 0)
            {
                activity.setListState (3);
                if (activity.focusOnLoad)
                {
                    activity.focusOnLoad = false;
                    activity.commentInput.requestFocus ();
                    activity.showCommentKeyboard ();
                }
            }
            else
            {
                activity.setListState (0);
            }
        }
        else
        {
            activity.setListState (1);
        }

        activity.loadPending = false;

        if (activity.pendingRefresh)
        {
            activity.refresher.onRefreshComplete ();
            activity.pendingRefresh = false;
        }
    }

    @Override
    public void onError (int errorCode) throws RemoteException
    {
        // Failure sets list state 4, marks loadFailed and clears loadPending, leaving the list as
        // it was.
        activity.setListState (4);
        activity.loadFailed = true;
        activity.loadPending = false;
    }

    @Override
    public IBinder asBinder ()
    {
        // Returns null: no Binder backs this listener.
        return null;
    }
}
