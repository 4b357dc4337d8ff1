package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;

/**
 * Wraps a single message in a one-item MessageBundle so it goes through the same path as batched
 * messages.
 */
class AddMessageRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final YYMessage message;

    AddMessageRunnable(ChatHistoryLoader loader, YYMessage message) {
        this.loader = loader;
        this.message = message;
    }

    @Override
    public void run() {
        MessageBundle batch = new MessageBundle();
        batch.messages.add(this.message);
        this.loader.upsertMessages(batch.messages);
        this.loader.postChatData(batch);
    }
}
