/*
 * Handles the result of taking back a like. It updates the item view only if the view still holds
 * the same post object, and it sends the like-removed broadcast in either case.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;

/** A like taken back: the post shows not liked with one like less, and the lists hear of it. */
final class DeleteLikeCallback implements ModuleErrorListener {
    final MSPlayerItemView view;
    final Object post;

    DeleteLikeCallback(MSPlayerItemView view) {
        this.view = view;
        // The post is captured when the request is made, so onSuccess can tell whether the view
        // has since been rebound.
        this.post = view.post;
    }

    @Override
    public void onSuccess(long likeId) {
        if (view.post != post) {
            MediaShareUtil.sendLikeRemovedBroadcast();
            return;
        }
        view.liked = false;
        view.likeRecordId = 0;
        // Never below zero: a count of 0 stays 0, and 3 becomes 2.
        view.likeCount = Math.max(0, view.likeCount - 1);
        view.post.likeId = 0;
        view.post.likeCount = view.likeCount;
        view.loveHorButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_disable);
        view.loveVerButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_disable);
        // With no likes left, the likers row is hidden.
        if (view.likeCount == 0) {
            view.likeView.setVisibility(View.GONE);
        }
        MediaShareUtil.sendLikeRemovedBroadcast();
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
