/*
 * Binds one batch to one listener, so dispatchNewMessage can post that listener's
 * onMsgForceStateChaenged call to the main-looper handler as a Runnable.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.sdk.module.message.MessageBatch;

final class MsgForceStateNotifier implements Runnable {
    final MessageBatch batch;
    final ChatHistoryManager.MessageListener listener;
    final ChatHistoryManager manager;
    
    MsgForceStateNotifier(ChatHistoryManager chatHistoryManager, ChatHistoryManager.MessageListener messageListener, MessageBatch messageBatch) {
        this.manager = chatHistoryManager;
        this.listener = messageListener;
        this.batch = messageBatch;
    }
    
    @Override
    public void run()
    {
        listener.onMsgForceStateChaenged(batch);
    }
}
