/*
 * Click handler that opens the contact screen's more menu through showMoreMenu; the clicked view
 * is not inspected.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class ContactActivityButtonClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactActivityButtonClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showMoreMenu();
    }
}
