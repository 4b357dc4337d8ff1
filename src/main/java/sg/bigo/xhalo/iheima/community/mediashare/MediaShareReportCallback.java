/*
 * Result listener for reporting a comment: on success it records the comment id as reported under
 * the current uid in preferences and shows a toast; on failure it shows a toast with the reason
 * code appended.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class MediaShareReportCallback implements ResultListener {
    final CommentAdapter.CommentViewHolder holder;
    MediaShareReportCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        KankanPrefs.addImpeachCommentId(holder.adapter.context, holder.adapter.currentUid, holder.comment.commentId);
        Toast.makeText(holder.adapter.context, "举报成功，我们将尽快处理！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        // The numeric reason is appended to the message exactly as received.
        Toast.makeText(holder.adapter.context, "举报失败 " + reason, Toast.LENGTH_SHORT)
                .show();
    }
}
