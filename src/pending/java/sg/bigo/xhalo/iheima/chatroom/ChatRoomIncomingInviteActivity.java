/*
 * Hosts a single ChatRoomIncomingInviteFragment and hands it the launching Intent as the "intent"
 * argument. On a fresh start the fragment is added to R.id.container. After recreation the
 * fragment manager restores it, so onCreate only looks it up. The EXTRA_ constants name the Intent
 * extras used for this screen.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * 邀请入组加入Activity
 */
public class ChatRoomIncomingInviteActivity extends BaseActivity {

    public static final String EXTRA_ROOM_ID = "extra_room_roomid";
    public static final String EXTRA_ROOM_INVITER = "extra_room_inviter";
    public static final String EXTRA_ROOM_INVITE_TIME = "extra_room_invite_time";
    public static final String EXTRA_FROM_NOTIFICATION_BAR = "extra_room_invite_from_notification_bar";

    ChatRoomIncomingInviteFragment inviteFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_income_roominvited);
        inviteFragment = (ChatRoomIncomingInviteFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // Null only on a fresh start. A restored fragment is reused so that a second copy is not
        // added.
        if (inviteFragment == null) {
            addInviteFragment();
        }
    }

    private void addInviteFragment() {
        inviteFragment = new ChatRoomIncomingInviteFragment();
        Bundle extra = new Bundle();
        extra.putParcelable("intent", getIntent());
        inviteFragment.setArguments(extra);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction xaction = fm.beginTransaction();
        xaction.add(R.id.container, inviteFragment);
        xaction.commit();
    }

    @Override
    public void onDestroy() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction xaction = fm.beginTransaction();
        xaction.remove(inviteFragment);
        // commitAllowingStateLoss is used because state may already be saved by destroy time, and
        // a plain commit() would then throw.
        xaction.commitAllowingStateLoss();
        super.onDestroy();
    }

}
