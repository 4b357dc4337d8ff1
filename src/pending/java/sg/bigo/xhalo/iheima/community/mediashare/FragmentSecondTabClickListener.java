/*
 * Switches the fragment's view pager to page 1 on click; if page 1 is already current,
 * setCurrentItem is skipped.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class FragmentSecondTabClickListener implements View.OnClickListener {
    final CommunityMediaShareFragment fragment;

    FragmentSecondTabClickListener(CommunityMediaShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.viewPager.getCurrentItem() != 1) {
            this.fragment.viewPager.setCurrentItem(1);
        }
    }
}
