/*
 * Returns from the contact picker to the main tabs on the "rooms" tab and closes the picker.
 */
package sg.bigo.talriria.iheima.contact;

import android.content.Intent;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.SelectContactActivity;

class ReturnToTabsTask implements Runnable {
    final SelectContactActivity activity;

    ReturnToTabsTask(SelectContactActivity selectContactActivity) {
        this.activity = selectContactActivity;
    }

    @Override
    public void run() {
        // Skips the launch when the picker is already finishing, so the tabs screen is not started
        // after it has closed.
        if (!this.activity.isFinishing()) {
            Intent intent = new Intent(this.activity, FragmentTabs.class);
            intent.putExtra("tab", "rooms");
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
