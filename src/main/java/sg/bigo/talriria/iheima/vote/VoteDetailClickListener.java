/*
 * Forwards every click to VoteDetailActivity.onMenuClick, whichever view was clicked.
 */
package sg.bigo.talriria.iheima.vote;

import android.view.View;

class VoteDetailClickListener implements View.OnClickListener {
    final VoteDetailActivity activity;
    VoteDetailClickListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMenuClick();
    }
}
