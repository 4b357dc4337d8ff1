package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/**
 * The group name of the sender of a message replied to: "@name " goes into the input at the
 * cursor, if the input still waits for that reply, and remarkMap keeps the sender's uid. An empty
 * name is skipped.
 */
class RemarkNameCallback implements ContactInfoHelper.ContactCallback<String> {
    final ChatMessageAdapter adapter;
    final YYMessage message;

    RemarkNameCallback(ChatMessageAdapter adapter, YYMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onResult(String name, String tag) {
        if (name == null || name.length() == 0 || tag == null
                || !tag.equals(adapter.inputView.getTag(ChatMessageAdapter.RES_APP_NAME))) {
            return;
        }
        String mention = "@" + name + " ";
        adapter.remarkMap.put(mention, String.valueOf(message.uid));
        adapter.inputView.getText().insert(Math.max(0, adapter.inputView.getSelectionStart()), mention);
    }
}
