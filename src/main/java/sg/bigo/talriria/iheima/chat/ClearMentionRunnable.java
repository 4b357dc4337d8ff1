package sg.bigo.talriria.iheima.chat;

import java.util.Collections;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/**
 * Clears the "mentioned" flag of the current user in the last message of a chat once the user
 * has seen it, and asks for a list refresh when a flag changed.
 */
class ClearMentionRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final YYMessage message;

    ClearMentionRunnable(ChatHistoryLoader loader, YYMessage message) {
        this.loader = loader;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.loader.clearMentionedFlags(this.message, Collections.singleton(this.loader.myUid))) {
            this.loader.scheduleNotify();
        }
    }
}
