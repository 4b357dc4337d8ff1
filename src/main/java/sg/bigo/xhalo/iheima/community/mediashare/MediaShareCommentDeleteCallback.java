package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;

class MediaShareCommentDeleteCallback implements ModuleErrorListener {
    final CommentAdapter.CommentViewHolder holder;
    MediaShareCommentDeleteCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(long commentId) throws RemoteException {
        Toast.makeText(holder.adapter.context, "删除成功", Toast.LENGTH_SHORT).show();
        // Removes by the position captured at bind time, so it relies on the list order being
        // unchanged since then.
        holder.adapter.comments.remove(holder.position);

        // The deleted comment is broadcast, then the list is redrawn. deleteListener receives the
        // id and the old position.
        MediaShareUtil.sendPostInfoChangedBroadcast(null, null, holder.comment, null, null);
        holder.adapter.notifyDataSetChanged();
        if (holder.adapter.deleteListener != null) {
            holder.adapter.deleteListener.removeItem(holder.comment.commentId, holder.position);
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
