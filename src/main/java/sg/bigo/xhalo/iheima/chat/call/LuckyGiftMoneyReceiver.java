package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.widget.dialog.LuckyMoneyReturnDialog;

/**
 * Shows the lucky gift return dialog when money of a lucky gift comes back, as the chat screen
 * does: only for a non-zero amount and when the gift panel was opened from source 101.
 */
class LuckyGiftMoneyReceiver extends BroadcastReceiver {
    final P2pCallActivity activity;

    LuckyGiftMoneyReceiver(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int money = intent.getIntExtra("return_luckygift_money", 0);
        if (AppPreferences.getJumpToGiftPanelSource(context) == 101 && money != 0) {
            new LuckyMoneyReturnDialog(activity, money).show();
        }
    }
}
