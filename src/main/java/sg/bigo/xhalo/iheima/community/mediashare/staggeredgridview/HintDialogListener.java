package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.View;

import sg.bigo.xhalo.R;

/** The follow hint's buttons: "go and look" switches to the found tab, "follow all" follows every recommended user. */
final class HintDialogListener implements View.OnClickListener {
    final MediaShareFocusFragment fragment;

    HintDialogListener(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hintDialog.dismiss();
        if (v.getId() == R.id.btn_positive) {
            if (fragment.tabSwitchListener != null) {
                fragment.tabSwitchListener.switchTab(1);
            }
        } else {
            MediaShareFocusFragment.followUsersOf(fragment, fragment.recommendAdapter.getSelectedUids(true));
        }
    }
}
