/*
 * Click handler that toggles the photo grid filter: it calls performFilter with 1000 when the
 * filter is on and with 1001 when it is off.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class FilterToggleClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    FilterToggleClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.photoGrid.isFilterOn()) {
            fragment.performFilter(1000);
        } else {
            fragment.performFilter(1001);
        }
    }
}
