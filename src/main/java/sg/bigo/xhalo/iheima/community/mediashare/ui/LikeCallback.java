/*
 * Handles the result of making a like. It updates the item view's liked state, count and buttons,
 * and writes the count and like id back to the post. It then asks for the likers again and
 * broadcasts the post-info change.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

/** A like made: the post shows liked with one more like, its likers are asked again, and the lists hear of it. */
final class LikeCallback implements ModuleResultListener {
    final MSPlayerItemView view;
    final long postId;

    LikeCallback(MSPlayerItemView view, long postId) {
        this.view = view;
        this.postId = postId;
    }

    @Override
    public void onResult(long likeId, int time) {
        // A view rebound to another post while the request was pending drops the result.
        if (view.postId != postId) {
            return;
        }
        view.liked = true;
        view.likeRecordId = likeId;
        view.likeCount++;
        view.post.likeId = likeId;
        view.post.likeCount = view.likeCount;
        view.loveHorButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_enable);
        view.loveVerButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_enable);
        view.playLikeAnimation();
        view.likeView.setVisibility(View.VISIBLE);
        try {
            // CountCallback is given the count after the increment; if the service is unbound, the
            // stack trace is printed and the broadcast below still goes out.
            FollowOutlet.fetchLikers(view.likeCount, postId, 0L, new CountCallback(view, view.likeCount, postId));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Built from the result: the user's uid goes in likeType and the time in status.
        VideoLike like = new VideoLike();
        like.likeId = likeId;
        like.postId = postId;
        like.likeType = view.getMyUid();
        like.status = time;
        MediaShareUtil.sendPostInfoChangedBroadcast(view.post, null, null, like, null);
    }

    @Override
    public void onError(int code) {
        // On failure the view's like state is left as it was and only a toast shows.
        Toast.makeText(view.getContext(), R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
