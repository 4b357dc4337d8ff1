package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

/** A long press on a picture-and-text message offers the options of its message. */
class ExpandLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;

    ExpandLongClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ChatMessageAdapter.ExpandClickTag) {
            adapter.showPlainTextOpDialog(((ChatMessageAdapter.ExpandClickTag) tag).message);
            return true;
        }
        return false;
    }
}
