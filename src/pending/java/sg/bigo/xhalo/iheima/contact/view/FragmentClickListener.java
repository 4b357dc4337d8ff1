/*
 * Click handler that makes every click on its view call the fragment's followOrUnfollow with true.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    FragmentClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.followOrUnfollow(true);
    }
}
