package sg.bigo.xhalo.iheima.chat.message;

import android.widget.TextView;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;

/** A sender's group name arrived: the name view shows it if it still belongs to that sender. */
class TextLoadCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter adapter;
    final TextView nameView;

    TextLoadCallback(ChatMessageAdapter adapter, TextView nameView) {
        this.adapter = adapter;
        this.nameView = nameView;
    }

    @Override
    public void onResult(String name, String tag) {
        if (tag != null && tag.equals(nameView.getTag(ChatMessageAdapter.RES_APP_NAME))) {
            nameView.setText(name);
        }
    }
}
