package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

/** The comment input takes focus: the emoji panel gives way to the keyboard. */
final class FocusChangeListener implements View.OnFocusChangeListener {
    final MediaShareDetailActivity activity;

    FocusChangeListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.hideEmojiPanel(false);
        }
    }
}
