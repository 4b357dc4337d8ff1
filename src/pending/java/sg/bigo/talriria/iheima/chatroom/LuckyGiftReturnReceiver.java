/*
 * Broadcast receiver for the voice fragment that shows a LuckyGiftReturnDialog with the amount
 * carried by a returned-money broadcast.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.widget.dialog.LuckyGiftReturnDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class LuckyGiftReturnReceiver extends BroadcastReceiver {
    final ChatRoomVoiceFragment fragment;

    LuckyGiftReturnReceiver(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this one action is handled; any other broadcast is ignored.
        if (intent.getAction().equals("sg.bigo.talriria.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
            int giftMoney = intent.getIntExtra("return_luckygift_money", 0);
            LuckyGiftReturnDialog dialog = new LuckyGiftReturnDialog(context, giftMoney);
            // The dialog is built for every matching broadcast but shown only when the stored jump
            // source equals 102 and the amount is nonzero; a missing extra reads as 0, so nothing
            // is shown.
            if (AppPreferences.getJumpToGiftPanelSource(context) == 102 && giftMoney != 0) {
                dialog.show();
            }
        }
    }
}
