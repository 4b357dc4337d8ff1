package sg.bigo.xhalo.iheima.chat.message;

import android.widget.TextView;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.datatypes.YYNoticeMessage;

/**
 * The name of a uid marked in a group notice arrived: the marker is replaced by it and the rest of
 * the notice (passed back as tag) is bound on. An empty name leaves the notice as shown.
 */
class NameMatchCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter adapter;
    final long peer;
    final YYNoticeMessage message;
    final String notSpan;
    final TextView text;
    final String requestTag;
    final String preSpan;

    NameMatchCallback(ChatMessageAdapter adapter, long peer, YYNoticeMessage message, String notSpan, TextView text,
            String requestTag, String preSpan) {
        this.adapter = adapter;
        this.peer = peer;
        this.message = message;
        this.notSpan = notSpan;
        this.text = text;
        this.requestTag = requestTag;
        this.preSpan = preSpan;
    }

    @Override
    public void onResult(String name, String rest) {
        if (name != null && name.length() > 0) {
            adapter.bindNoticeText(peer, message, notSpan.replace(preSpan, name), rest, text, requestTag);
        }
    }
}
