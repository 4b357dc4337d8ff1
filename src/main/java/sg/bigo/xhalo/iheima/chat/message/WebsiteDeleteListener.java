package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/** "Delete" in the options of a web page message: the message is deleted and the options close. */
class WebsiteDeleteListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final TextView button;
    final YYMessage message;
    final AlertDialog dialog;

    WebsiteDeleteListener(ChatMessageAdapter adapter, TextView button, YYMessage message,
                       AlertDialog dialog) {
        this.adapter = adapter;
        this.button = button;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteMessage(message);
        dialog.dismiss();
    }
}
