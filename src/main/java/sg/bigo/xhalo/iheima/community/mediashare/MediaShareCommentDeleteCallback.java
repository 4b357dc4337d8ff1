/*
 * Handles the result of a comment-delete request for one row. On success it finds the comment by
 * id in the adapter's list, broadcasts the removal, drops the comment from the list, refreshes the
 * adapter and tells the delete listener. On error it only shows a toast. Both branches report to
 * the user through the adapter's context.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

class MediaShareCommentDeleteCallback implements ModuleErrorListener {
    final CommentAdapter.CommentViewHolder holder;
    MediaShareCommentDeleteCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(long commentId) throws RemoteException {
        Toast.makeText(holder.adapter.context, "删除成功", Toast.LENGTH_SHORT).show();
        // Looks up the deleted comment by the returned id, since the holder may have been
        // rebound to another comment meanwhile.
        int position = -1;
        for (int i = 0; i < holder.adapter.comments.size(); i++) {
            if (((VideoComment) holder.adapter.comments.get(i)).commentId == commentId) {
                position = i;
                break;
            }
        }
        // An id that is no longer in the list ends here, after the toast, with no broadcast and no
        // listener call.
        if (position < 0) {
            return;
        }

        // The broadcast item is built before the list removal, because it is read from the entry
        // at that position.
        VideoCommentItem removed = new VideoCommentItem();
        removed.fromVideoComment((VideoComment) holder.adapter.comments.get(position));
        MediaShareUtil.sendPostInfoChangedBroadcast(null, null, removed, null, null);
        holder.adapter.comments.remove(position);
        holder.adapter.notifyDataSetChanged();
        if (holder.adapter.deleteListener != null) {
            // The listener receives the index the comment held before it was removed.
            holder.adapter.deleteListener.removeItem(commentId, position);
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        Toast.makeText(holder.adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
