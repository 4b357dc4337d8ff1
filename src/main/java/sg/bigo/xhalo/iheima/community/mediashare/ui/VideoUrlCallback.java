/*
 * Hands the video url and size of a freshly fetched post to the row's player, or ends playback
 * when the fetch fails.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

/** The post as it stands: its video url goes to the player. */
final class VideoUrlCallback implements KKBatchGetVideoPostListener {
    final MSPlayerItemView view;

    VideoUrlCallback(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onBatchVideoPosts(byte resCode, List<VideoPost> posts) {
        // Only the first post is read, and only while the row still shows that post; an empty
        // answer does nothing.
        if (!posts.isEmpty() && posts.get(0).postId == view.postId) {
            VideoPost post = posts.get(0);
            view.videoView.setVideoUrl(post.videoUrl, post.videoWidth, post.videoHeight);
        }
    }

    @Override
    public void onBatchFailed(int code) {
        view.onPlaybackComplete();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
