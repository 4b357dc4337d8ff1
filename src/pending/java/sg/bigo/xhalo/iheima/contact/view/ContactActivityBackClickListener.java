/*
 * Back-button handler for ContactActivity: it calls onBackPressed unless fromOther is set and
 * finishAfterEditing is clear, in which case it switches to view mode, clears fromOther and
 * refreshes the model.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class ContactActivityBackClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactActivityBackClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.fromOther || activity.finishAfterEditing) {
            activity.onBackPressed();
        } else {
            activity.performViewMode2();
            activity.fromOther = false;
            activity.contactModel.refreshData();
        }
    }
}
