package sg.bigo.talriria.iheima.chat;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ChatSession;

/**
 * Fills a chat registered before its contact was known (ChatHistoryLoader.addChat) with the
 * contact's avatar, remark and name once fetched, and asks for a list refresh.
 */
class ChatContactInfoCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatHistoryLoader loader;
    final ChatSession chat;

    ChatContactInfoCallback(ChatHistoryLoader loader, ChatSession chat) {
        this.loader = loader;
        this.chat = chat;
    }

    @Override
    public void onResult(ContactInfoStruct cis, String tag) {
        if (cis == null) {
            return;
        }
        this.chat.headIconUrl = cis.headIconUrl;
        this.chat.remark = cis.remark;
        this.chat.name = cis.name;
        this.loader.scheduleNotify();
    }
}
