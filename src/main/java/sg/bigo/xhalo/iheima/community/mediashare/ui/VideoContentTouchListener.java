package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;

/** Taps on the video: one plays or pauses it, two like the post (when not liked yet). */
final class VideoContentTouchListener implements MediaShareUtil.ClickCallback {
    final MSPlayerItemView view;

    VideoContentTouchListener(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onSingleClick(View v) {
        if (view.videoView.isPlaying()) {
            view.setPaused(true);
        } else {
            view.playVideo();
        }
    }

    @Override
    public void onDoubleClick(View v) {
        if (!view.liked) {
            view.setLike(view.postId);
        }
    }
}
