package sg.bigo.xhalolib.sdk.module.msg;

import sg.bigo.xhalolib.sdk.module.message.MessageManager;

/**
 * The room module that the service hands out as MsgManager: the chats' open chat and their sync, on
 * the message module that keeps the chats.
 */
public final class MsgModule extends MsgManager.Stub {
    private final MessageManager messages;

    public MsgModule(MessageManager messages) {
        this.messages = messages;
    }

    /** The user left the chat: the message module no longer treats it as the open one. */
    @Override
    public void clearCurrentChat(long chatId) {
        messages.leaveChat(chatId);
    }

    /** The chat list is ready: the messages the service holds go to it now. */
    @Override
    public void requestSync() {
        messages.flushCache();
    }
}
