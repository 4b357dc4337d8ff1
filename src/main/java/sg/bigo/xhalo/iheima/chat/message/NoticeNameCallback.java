/*
 * Binds a looked-up contact to a refused-request notice row, but only while the row's text view
 * still carries the tag the lookup was made with.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYNoticeMessage;

/** The contact of a refused-request notice arrived: the notice row, if still this one, shows it. */
class NoticeNameCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatMessageAdapter adapter;
    final ChatMessageAdapter.NoticeHolder holder;
    final YYNoticeMessage message;
    final String hint;

    NoticeNameCallback(ChatMessageAdapter adapter, ChatMessageAdapter.NoticeHolder holder, YYNoticeMessage message,
            String hint) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.hint = hint;
    }

    @Override
    public void onResult(ContactInfoStruct data, String tag) {
        // A null contact or tag, or a tag that no longer matches the one stored under RES_APP_NAME
        // on the text view, means the row now shows something else or nothing came back, so
        // nothing is bound.
        if (data != null && tag != null && tag.equals(holder.text.getTag(ChatMessageAdapter.RES_APP_NAME))) {
            adapter.bindNoticeContact(holder, data, message, hint);
        }
    }
}
