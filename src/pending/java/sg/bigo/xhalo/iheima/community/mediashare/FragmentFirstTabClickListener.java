/*
 * Switches the fragment's view pager to page 0 on click; if page 0 is already current,
 * setCurrentItem is skipped.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class FragmentFirstTabClickListener implements View.OnClickListener {
    final CommunityMediaShareFragment fragment;

    FragmentFirstTabClickListener(CommunityMediaShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.viewPager.getCurrentItem() != 0) {
            this.fragment.viewPager.setCurrentItem(0);
        }
    }
}
