package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

/**
 * Runs after a mode change: the animated emojis of the rows on screen play in normal mode and
 * stand still otherwise, as getView binds them.
 */
class ChildTagRunnable implements Runnable {
    final ChatMessageAdapter adapter;

    ChildTagRunnable(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.listView == null) {
            return;
        }
        for (int i = 0; i < adapter.listView.getChildCount(); i++) {
            View child = adapter.listView.getChildAt(i);
            Object tag = child == null ? null : child.getTag();
            if (tag instanceof MessageRowHolder) {
                if (adapter.isNormalMode()) {
                    ((MessageRowHolder) tag).getEmojiText(false).resume();
                } else {
                    ((MessageRowHolder) tag).getEmojiText(false).pause();
                }
            }
        }
    }
}
