/*
 * One listener serves both option views of the picture dialog and tells them apart by view id.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/** The options of a picture message: forward it, or delete it with its cached image. */
class PictureOpListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final YYMessage message;
    final AlertDialog dialog;

    PictureOpListener(ChatMessageAdapter adapter, YYMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forward_pic) {
            adapter.shareContact(message);
        } else if (v.getId() == R.id.tv_del_pic) {
            // Delete clears the cached image first and then removes the message, both for the same
            // message object.
            adapter.deleteImageCache(message);
            adapter.deleteMessage(message);
        }
        // Runs after every click, including a view whose id matches neither option.
        dialog.dismiss();
    }
}
