/*
 * Forwards every click on the views it is set on to the fragment's onViewClick, which tells them
 * apart by view.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class MediaShareFragmentClickListener implements View.OnClickListener {
    final CommunityMediaShareFragment fragment;

    MediaShareFragmentClickListener(CommunityMediaShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onViewClick(v);
    }
}
