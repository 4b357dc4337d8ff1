/*
 * Handles a text dialog that offers no reply choice: the clicked view is compared by identity with
 * the delete and copy views it was given, the matching adapter action runs, and the dialog closes
 * after any click.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/** The options of a message offered without reply: delete it, or copy its text. */
class PlainTextOpListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final TextView del;
    final YYMessage msg;
    final TextView copy;
    final AlertDialog dialog;

    PlainTextOpListener(ChatMessageAdapter adapter, TextView del, YYMessage msg, TextView copy, AlertDialog dialog) {
        this.adapter = adapter;
        this.del = del;
        this.msg = msg;
        this.copy = copy;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == del) {
            adapter.deleteMessage(msg);
        } else if (v == copy) {
            // An expand message copies the result of getText() instead of its raw content field;
            // every other message copies content as stored.
            adapter.copyToClipboard(msg instanceof YYExpandMessage ? ((YYExpandMessage) msg).getText() : msg.content);
        }
        dialog.dismiss();
    }
}
