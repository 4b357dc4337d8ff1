/*
 * Click handler on the detail page that opens the contact or timeline screen for the activity's
 * posterUid, read at the moment of the click.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;

class MediaShareContactClickListener implements View.OnClickListener {
    final MediaShareDetailActivity activity;
    MediaShareContactClickListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactActivityLauncher.openContactOrTimeline(activity, activity.posterUid);
    }
}
