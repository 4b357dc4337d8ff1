/*
 * Runs against ContactActivity when a contact cannot be shown. If the link is connected, it shows
 * the contact-not-exist view; if not, it shows a no-network toast and finishes the activity.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;

class NetworkCheckRunnable implements Runnable {
    final ContactActivity activity;

    NetworkCheckRunnable(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LinkdOutlet.isLinkdConnected()) {
            activity.showContactNotExist();
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.getApplicationContext(), R.string.talriria_community_no_network, 0).show();
            activity.finish();
        }
    }
}
