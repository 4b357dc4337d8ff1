package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * The group name of a long-pressed sender: "@name " goes into the input at the cursor, if the
 * input still waits for that sender, and nameMap keeps the mention's uid. An empty name (the
 * first, cached answer may be one) is skipped.
 */
class MentionNameCallback implements ContactInfoHelper.ContactCallback<String> {
    final ChatMessageAdapter adapter;
    final ContactInfoStruct contactInfo;

    MentionNameCallback(ChatMessageAdapter adapter, ContactInfoStruct contactInfo) {
        this.adapter = adapter;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onResult(String name, String tag) {
        if (name == null || name.length() == 0 || tag == null
                || !tag.equals(adapter.inputView.getTag(ChatMessageAdapter.RES_APP_NAME))) {
            return;
        }
        String mention = "@" + name + " ";
        adapter.nameMap.put(mention, String.valueOf(contactInfo.uid));
        adapter.inputView.getText().insert(Math.max(0, adapter.inputView.getSelectionStart()), mention);
    }
}
