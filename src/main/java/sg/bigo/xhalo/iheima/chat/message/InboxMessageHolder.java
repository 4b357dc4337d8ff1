/*
 * Adds the views only the left-hand row has to the shared row holder; each getter goes through the
 * holder's cached lookup with a fixed _inbox id.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/** Row of a received message, on the left, with the sender's name and group badge. */
final class InboxMessageHolder extends MessageRowHolder {

    InboxMessageHolder(Context context) {
        // True selects the inbox layout and makes every shared getter use its _inbox id.
        super(context, true);
    }

    /**
     * As in the base class, the create flag has no effect: the view comes from the cached lookup
     * either way.
     */
    public TextView getNameView(boolean create) { return view(R.id.tv_name_inbox); }
    public ImageView getAdminBadge(boolean create) { return view(R.id.iv_admin_badge_inbox); }
    public View getVoiceUnread(boolean create) { return view(R.id.iv_voice_unread_inbox); }
    public View getFriendAcceptTips(boolean create) { return view(R.id.stub_inbox_message_friend_accept); }
    public TextView getFriendAcceptText(boolean create) { return view(R.id.tv_friend_accept_text_msg_inbox); }
    public Button getFriendAcceptButton(boolean create) { return view(R.id.btn_friend_accept_complete_tips_inbox); }

    /**
     * Shows or hides the friend accept tips part through the base class's cached lookup by its id.
     */
    public void setFriendAcceptStubVisibility(int v) { setVisibility(R.id.stub_inbox_message_friend_accept, v); }
}
