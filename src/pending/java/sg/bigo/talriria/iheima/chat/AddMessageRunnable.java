package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.module.message.MessageBatch;

/**
 * Wraps a single message in a one-item MessageBatch so it goes through the same path as batched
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
        MessageBatch batch = new MessageBatch();
        batch.messages.add(this.message);
        ChatHistoryLoader.access$2900(this.loader, batch.messages);
        this.loader.postChatData(batch);
    }
}
