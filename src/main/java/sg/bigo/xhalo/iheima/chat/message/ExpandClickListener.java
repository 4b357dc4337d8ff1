package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

/** A tap on a picture-and-text message (or one of its items) opens the link its tag carries. */
class ExpandClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ExpandClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ChatMessageAdapter.ExpandClickTag) {
            ChatMessageAdapter.ExpandClickTag extag = (ChatMessageAdapter.ExpandClickTag) tag;
            if (extag.url != null && extag.url.length() > 0) {
                adapter.openUrl(extag.title, extag.url, extag.token, extag.needTopBar, extag.showWebTitle,
                        extag.openInBrowser);
            }
        }
    }
}
