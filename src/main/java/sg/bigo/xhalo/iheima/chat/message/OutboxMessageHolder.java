/*
 * Gives a sent-message row its outbox-side views: each getter resolves one fixed outbox id through
 * the inherited view lookup, for the sending spinner, failure icon, read state, local picture and
 * album progress.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/** Row of a sent message, on the right, with its sending progress and delivery state. */
final class OutboxMessageHolder extends MessageRowHolder {

    OutboxMessageHolder(Context context) {
        super(context, false);
    }

    /**
     * The create flag plays no part here, since each getter looks its view up by id whatever the
     * caller passes.
     */
    public View getProgressView(boolean create) { return view(R.id.pb_sending_outbox); }
    public ImageView getFailedIcon(boolean create) { return view(R.id.iv_send_failed_outbox); }
    public ImageView getReadStateIcon(boolean create) { return view(R.id.iv_read_state_outbox); }
    public ImageView getLocalPictureImage(boolean create) { return view(R.id.iv_local_picture_outbox); }
    public View getAlbumProgressLayout(boolean create) { return view(R.id.layout_album_progress_outbox); }
    public TextView getAlbumProgressText(boolean create) { return view(R.id.tv_album_progress_outbox); }
}
