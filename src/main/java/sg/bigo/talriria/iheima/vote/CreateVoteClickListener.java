/*
 * Forwards every click to CreateVoteActivity.onConfirmClick, whichever view was clicked.
 */
package sg.bigo.talriria.iheima.vote;

import android.view.View;

class CreateVoteClickListener implements View.OnClickListener {
    final CreateVoteActivity activity;

    CreateVoteClickListener(CreateVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirmClick();
    }
}
