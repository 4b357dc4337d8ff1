/*
 * Binds a looked-up contact to an avatar view: the tag check drops results for recycled rows, then
 * the avatar takes the contact as its plain tag, the adapter as its click listener, and the
 * adapter loads the picture.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/** A sender's contact arrived: the avatar, if it still shows that sender, gets it and its picture. */
class ContactAvatarCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatMessageAdapter adapter;
    final YYAvatar avatar;

    ContactAvatarCallback(ChatMessageAdapter adapter, YYAvatar avatar) {
        this.adapter = adapter;
        this.avatar = avatar;
    }

    @Override
    public void onResult(ContactInfoStruct data, String tag) {
        // The keyed tag holds the id the lookup was started for; if the row was rebound meanwhile
        // the tags differ and the result is dropped.
        if (data != null && tag != null && tag.equals(avatar.getTag(ChatMessageAdapter.RES_APP_NAME))) {
            avatar.setTag(data);
            avatar.setOnClickListener(adapter);
            adapter.loadAvatar(data, avatar);
        }
    }
}
