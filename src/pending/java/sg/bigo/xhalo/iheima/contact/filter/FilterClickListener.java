/*
 * Forwards each click on the view it is attached to straight to the fragment's onFilterClicked,
 * whichever view was clicked.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import android.view.View;

class FilterClickListener implements View.OnClickListener {

    final FilterContactFragment fragment;

    FilterClickListener(FilterContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onFilterClicked();
    }
}
