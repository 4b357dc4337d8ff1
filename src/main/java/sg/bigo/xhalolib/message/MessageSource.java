package sg.bigo.xhalolib.message;

import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

public interface MessageSource {

    /**
     * Pushes a batch to the registered listeners. ack reaches them unchanged as isAck.
     */
    void notifyMessages(boolean ack, List<YYMessage> messages);
    /**
     * add new message-listener.
     *
     * @param listener listener.
     */
    void addListener(Listener listener);

    interface Listener {

        /**
         * Called when new messages arrive!
         *
         * @param messages list of new messages.
         */
         void onMessages(boolean isAck, List<YYMessage> messages);
    }
}
