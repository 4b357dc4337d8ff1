package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

/** A tap in the comment input: the emoji panel gives way to the keyboard. */
final class EditClickListener implements View.OnClickListener {
    final MediaShareDetailActivity activity;

    EditClickListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideEmojiPanel(true);
    }
}
