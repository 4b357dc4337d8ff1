/*
 * Starts the share-to-earn activity from the activity given at construction, passing the chat room
 * screen's registered name as EXTRA_PRE_PAGE, then closes the fragment's confirmDialog.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.util.ScreenNameRegistry;

/**
 * The coin shortfall dialog's button: opens the share-to-earn-coins page and closes the dialog.
 */
class ShareCoinClickListener implements View.OnClickListener {
    final ChatRoomMainPageFragment fragment;
    final Activity activity;

    ShareCoinClickListener(ChatRoomMainPageFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts from the activity captured at construction rather than the fragment's current
        // one.
        Intent intent = new Intent(activity, ShareToGainChargeActivity.class);
        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ChatRoomActivity.class.getSimpleName()));
        activity.startActivity(intent);
        // Closes whatever dialog confirmDialog holds at click time, the same field that
        // ChargeClickListener closes.
        fragment.confirmDialog.dismiss();
    }
}
