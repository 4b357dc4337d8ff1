/*
 * Starts the dialback charge activity from the activity given at construction, passing the chat
 * room screen's registered name as EXTRA_PRE_PAGE, then closes the fragment's confirmDialog.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.util.ScreenNameRegistry;

/**
 * The diamond shortfall dialog's button: opens the charge page and closes the dialog.
 */
class ChargeClickListener implements View.OnClickListener {
    final ChatRoomMainPageFragment fragment;
    final Activity activity;

    ChargeClickListener(ChatRoomMainPageFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DialbackChargeInfoActivity.class);
        // The value is whatever the registry maps ChatRoomActivity's simple name to, so the charge
        // page knows which screen opened it.
        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ChatRoomActivity.class.getSimpleName()));
        activity.startActivity(intent);
        fragment.confirmDialog.dismiss();
    }
}
