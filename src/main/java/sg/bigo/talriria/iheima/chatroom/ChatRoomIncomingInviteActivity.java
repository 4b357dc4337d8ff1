/*
 * Hosts ChatRoomIncomingInviteFragment for an incoming room invite, passing the launching intent
 * to the fragment and reporting a stat event each time a new fragment is created. Closing the
 * screen, by finish or the back key, returns to the main tabs on the "rooms" page when isFirstUI
 * is true.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.Bundle;
import android.view.KeyEvent;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

public class ChatRoomIncomingInviteActivity extends BaseActivity {

	public static final String EXTRA_ROOM_INVITE_TIME = "extra_room_invite_time";
	public static final String EXTRA_ROOM_INVITER = "extra_room_inviter";
	public static final String EXTRA_ROOM_ROOMID = "extra_room_roomid";
	public static final String EXTRA_ROOM_INVITE_FROM_NOTIFICATION_BAR = "extra_room_invite_from_notification_bar";
	
	ChatRoomIncomingInviteFragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_income_roominvited);
		// After a recreation the restored fragment already shows the invite.
		fragment = (ChatRoomIncomingInviteFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment == null) {
			handleIntent();
		}
	}

	private void handleIntent() {
		fragment = new ChatRoomIncomingInviteFragment();
		
		Bundle bundle = new Bundle();
		// The fragment receives the whole launching intent under the key "intent" rather than
		// individual extras.
		bundle.putParcelable("intent", getIntent());
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        HiidoController controller = HiidoController.INSTANCE;
        controller.reportEvent(StatConstants.EVENT_ID, "ChatRoomInviteIncome");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// When isFirstUI is true, the main tabs are opened on "rooms" so closing the invite does
		// not leave the app without a screen.
		if (isFirstUI()) {
			FragmentTabs.backToMain(this,"rooms");
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through finish so the same isFirstUI check applies, and true is returned
		// so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		return true;
	}
		return super.onKeyDown(keyCode, event);
	}
	
}
