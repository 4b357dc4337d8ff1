/*
 * Click handler that switches the contact screen into edit mode through performEditMode2, whatever
 * view was clicked.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class ContactActivityFooterClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactActivityFooterClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.performEditMode2();
    }
}
