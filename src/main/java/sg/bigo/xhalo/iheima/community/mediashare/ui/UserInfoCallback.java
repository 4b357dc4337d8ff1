/*
 * Receives the result of reporting a post. On success it records the post id under the current
 * user in KankanPrefs' reported list and shows a success toast; on failure it shows a generic
 * failure toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/** The report of a post: remembered once sent, so the menu shows it reported. */
final class UserInfoCallback implements ResultListener {
    final MSPlayerItemView view;
    final long postId;

    UserInfoCallback(MSPlayerItemView view, long postId) {
        this.view = view;
        this.postId = postId;
    }

    @Override
    public void onSuccess() {
        KankanPrefs.addImpeachCommentId(view.getContext(), view.getMyUid(), postId);
        Toast.makeText(view.getContext(), R.string.talriria_community_report_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code) {
        // The failure code is not shown, so every failure gets the same message.
        Toast.makeText(view.getContext(), R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
