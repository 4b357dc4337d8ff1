package sg.bigo.talriria.iheima.chat;

import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ChatSession;

/**
 * Copies the loaded user info into a chat session.
 */
public final class ChatUserInfoCallback implements UserInfoLoader.UserInfoCallback {
    final ChatHistoryManager manager;
    final ChatSession session;

    /**
     * Instantiates a new chat user info callback.
     * 
     * @param session the session
     */
    public ChatUserInfoCallback(ChatHistoryManager chatHistoryManager, ChatSession session) {
        this.manager = chatHistoryManager;
        this.session = session;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct struct) {
        // A null result leaves the session as it was. The copied fields do not trigger a history
        // notification.
        if (struct != null) {
            session.extra = struct.contactName;
            session.coverUrl = struct.remark;
            session.iconUrl = struct.name;
        }
    }

}
