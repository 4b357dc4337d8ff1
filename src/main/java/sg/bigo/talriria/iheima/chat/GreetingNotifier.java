/*
 * Runs on the background handler with the greeting messages that the uri 3 path of
 * ChatHistoryManager.onMessage splits off. For each message whose chatShowingType is 2, it builds
 * a notify message from the sender uid followed by a fixed text. It passes that message to
 * addMessage, so each greeting adds a chat-list entry and posts a history notification.
 */
package sg.bigo.talriria.iheima.chat;

import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

final class GreetingNotifier implements Runnable {
    final List messages;
    final ChatHistoryManager manager;
    
    GreetingNotifier(ChatHistoryManager chatHistoryManager, List list) {
        this.manager = chatHistoryManager;
        this.messages = list;
    }
    
    @Override
    public void run()
    {
        for (Iterator iterator = messages.iterator(); iterator.hasNext();)
        {
            YYMessage yymessage = (YYMessage)iterator.next();
            if (yymessage.chatShowingType == 2)
            {
                String s = (new StringBuilder()).append(yymessage.uid).append("\u5411\u4F60\u6253\u4E86\u4E00\u4E2A\u62DB\u547C").toString();
                YYMessage yymessage1 = MessageUtils.createNotifyMessage(s);
                manager.addMessage(yymessage1);
            }
        }
    }
}
