/*
 * Receives the latest likers of a post and passes them, with the view's like count, to the item
 * view's like view, as long as that view still shows the same post.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.GetLikesListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

/** The latest likers of the post, shown with its like count. */
final class CountCallback implements GetLikesListener {
    final MSPlayerItemView view;
    final int likeCount;
    final long postId;

    CountCallback(MSPlayerItemView view, int likeCount, long postId) {
        this.view = view;
        this.likeCount = likeCount;
        this.postId = postId;
    }

    @Override
    public void onLikes(byte resCode, List<VideoLike> likes) {
        // The view may have been rebound to another post while the request was pending; a
        // mismatched id drops the result, and the count comes from the view at that moment.
        if (view.postId == postId) {
            view.likeView.setLikeInfo(view.likeCount, likes, postId);
        }
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
