package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;

/**
 * The options of a picture album message: forward it, stop its upload (which also deletes it),
 * or delete it with its cached pictures.
 */
class AlbumOpListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final YYExpandMessage msg;
    final AlertDialog dialog;

    AlbumOpListener(ChatMessageAdapter adapter, YYExpandMessage msg, AlertDialog dialog) {
        this.adapter = adapter;
        this.msg = msg;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forward_image_album) {
            adapter.forwardContact(msg);
        } else if (id == R.id.tv_undo_image_album) {
            adapter.cancelSendAlbum(msg);
        } else if (id == R.id.tv_del_image_album) {
            adapter.deleteMessage(msg);
            adapter.deleteAlbumCache((YYExpandMessageEntityAlbum) msg.getEntity());
        }
        dialog.dismiss();
    }
}
