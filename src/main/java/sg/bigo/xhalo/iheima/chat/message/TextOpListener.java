/*
 * Handles the options of a text message in a group chat: the clicked view is compared by identity
 * with the delete, copy and reply views it was given, and the matching adapter action runs.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/** The options of a text message: delete it, copy its text, or reply to its sender (group chats). */
class TextOpListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final TextView del;
    final YYMessage msg;
    final TextView copy;
    final TextView reply;
    final AlertDialog dialog;

    TextOpListener(ChatMessageAdapter adapter, TextView del, YYMessage msg, TextView copy, TextView reply,
            AlertDialog dialog) {
        this.adapter = adapter;
        this.del = del;
        this.msg = msg;
        this.copy = copy;
        this.reply = reply;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == del) {
            adapter.deleteMessage(msg);
        } else if (v == copy) {
            // An expand message copies getText(); any other message copies its content field.
            adapter.copyToClipboard(msg instanceof YYExpandMessage ? ((YYExpandMessage) msg).getText() : msg.content);
        } else if (v == reply) {
            // bindRemark receives the whole message, and what reaches the input is decided there.
            adapter.bindRemark(msg);
        }
        // Runs after any branch, and also when the view matches none of the three, so the dialog
        // never stays open.
        dialog.dismiss();
    }
}
