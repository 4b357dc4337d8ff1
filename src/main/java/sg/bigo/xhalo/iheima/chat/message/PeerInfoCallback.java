package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/** The peer's contact arrived: it is put into the input as a mention (group chats). */
class PeerInfoCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatMessageAdapter adapter;

    PeerInfoCallback(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(ContactInfoStruct data, String tag) {
        adapter.updateInputMention(data);
    }
}
