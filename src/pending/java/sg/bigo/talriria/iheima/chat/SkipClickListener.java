package sg.bigo.talriria.iheima.chat;

import android.view.View;

/** "Skip" in the top bar of the room invite screen: nobody is invited and the screen closes. */
class SkipClickListener implements View.OnClickListener {
    final ContactChooseActivity activity;

    SkipClickListener(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
