package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.view.View;

/** The play button over a post's cover: plays the video. */
final class PlayClickListener implements View.OnClickListener {
    final MSPlayerItemView view;

    PlayClickListener(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.playVideo();
    }
}
