/*
 * A click only hides the blacklist screen's filter panel; no data is reloaded here.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

class BlackListRefreshClickListener implements View.OnClickListener {
    final BlackListChooseActivity activity;

    BlackListRefreshClickListener(BlackListChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.filterPanel.hide();
    }
}
