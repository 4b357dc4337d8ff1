/*
 * Handles taps in a location message's option dialog by view id, calls the matching adapter
 * action, then closes the dialog.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;

/** The options of a location message: forward it, or delete it with its cached map picture. */
class LocationOpListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final YYExpandMessage msg;
    final AlertDialog dialog;

    LocationOpListener(ChatMessageAdapter adapter, YYExpandMessage msg, AlertDialog dialog) {
        this.adapter = adapter;
        this.msg = msg;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forward_location) {
            // Forwarding hands the whole expand message to shareContactExpand.
            adapter.shareContactExpand(msg);
        } else if (id == R.id.tv_del_location) {
            // The cached map picture is removed before the message itself is deleted.
            adapter.deleteLocationCache(msg);
            adapter.deleteMessage(msg);
        }
        // A tap on any other id changes nothing but still closes the dialog.
        dialog.dismiss();
    }
}
