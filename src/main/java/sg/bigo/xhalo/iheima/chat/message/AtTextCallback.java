package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;
import android.widget.TextView;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTex;

/**
 * The name of the user a reply quotes arrived: the quote view shows "name: quoted text" (the text
 * after the quote's name and uid marker), as wide as the message, if the row still shows that
 * message (tag). An empty name is skipped.
 */
class AtTextCallback implements ContactInfoHelper.ContactCallback<String> {
    final ChatMessageAdapter adapter;
    final TextView textView;
    final long peerId;
    final YYExpandMessageEntityTex entityTex;
    final int uid;
    final TextView atView;

    AtTextCallback(ChatMessageAdapter adapter, TextView textView, long peerId, YYExpandMessageEntityTex entityTex,
            int uid, TextView atView) {
        this.adapter = adapter;
        this.textView = textView;
        this.peerId = peerId;
        this.entityTex = entityTex;
        this.uid = uid;
        this.atView = atView;
    }

    @Override
    public void onResult(String name, String tag) {
        if (name == null || name.length() == 0 || tag == null
                || !tag.equals(textView.getTag(ChatMessageAdapter.RES_APP_NAME))) {
            return;
        }
        String quoted = entityTex.refText;
        String marker = "re_i:" + uid + " ";
        int at = quoted.indexOf(marker);
        if (at >= 0) {
            quoted = quoted.substring(at + marker.length());
        }
        atView.setVisibility(View.VISIBLE);
        atView.setText(name + ": " + quoted);
        adapter.matchWidth(textView, atView);
    }
}
