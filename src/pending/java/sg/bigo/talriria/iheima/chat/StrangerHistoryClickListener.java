/*
 * A click delegates to the stranger chat history screen's ignoreAllUnread, with no checks of its
 * own.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

class StrangerHistoryClickListener implements View.OnClickListener {
    final StrangerChatHistoryActivity activity;

    StrangerHistoryClickListener(StrangerChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 忽略全部未读
        activity.ignoreAllUnread();
    }
}
