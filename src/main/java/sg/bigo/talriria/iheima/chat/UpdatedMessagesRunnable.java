package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;

/**
 * Changed messages (uri 4), such as a new send state: the cached copies are updated in place and
 * the listeners are told of the update.
 */
class UpdatedMessagesRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBundle bundle;

    UpdatedMessagesRunnable(ChatHistoryLoader loader, MessageBundle bundle) {
        this.loader = loader;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.loader.updateMessages(this.bundle.messages);
        this.loader.scheduleNotify();
        this.loader.dispatchUpdate(this.bundle);
    }
}
