/*
 * Runnable that shows a short toast from the contact-missing string and then finishes the held
 * GainCompleteRewardActivity, closing that screen once the message is queued.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.settings.dialbackfee.GainCompleteRewardActivity;

public class ContactMissingFinisher implements Runnable {

    final GainCompleteRewardActivity activity;

    public ContactMissingFinisher(GainCompleteRewardActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.talriria_contact_no_exist, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
