package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/** A tap on the failed mark of a sent message hands the message to the screen to send again. */
class StatusClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    StatusClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof YYMessage && adapter.callback != null) {
            adapter.callback.onMessageAction((YYMessage) tag);
        }
    }
}
