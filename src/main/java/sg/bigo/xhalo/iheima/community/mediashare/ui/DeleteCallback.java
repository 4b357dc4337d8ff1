/*
 * Handles the result of deleting a post: success broadcasts the deleted action carrying the post
 * id, and failure shows the operation-failed toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;

/** The post deleted: every screen showing it hears NOTIFY_KANKAN_VIDEO_DELETED with its id. */
final class DeleteCallback implements ModuleErrorListener {
    final MSPlayerItemView view;
    final long postId;

    DeleteCallback(MSPlayerItemView view, long postId) {
        this.view = view;
        this.postId = postId;
    }

    @Override
    public void onSuccess(long id) {
        Intent intent = new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
        // Uses the post id given at construction, not the id passed to onSuccess.
        intent.putExtra("key_video_id", postId);
        view.getContext().sendBroadcast(intent);
    }

    @Override
    public void onError(int code) {
        Toast.makeText(view.getContext(), R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
