package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.iheima.datatypes.YYNoticeMessage;

/**
 * The "send a friend request" link of a notice that a message was refused: it opens the
 * contact page of that user, ready to add them.
 */
class NoticeLinkClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final YYNoticeMessage message;
    final String name;

    NoticeLinkClickListener(ChatMessageAdapter adapter, YYNoticeMessage message, String name) {
        this.adapter = adapter;
        this.message = message;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        ContactActivityLauncher.openUserContact(adapter.context, message.uid, false, true, 0);
    }
}
