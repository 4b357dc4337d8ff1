/*
 * Receiver for the lucky-gift refund broadcast: it reads the refunded amount, which is 0 when the
 * extra is absent, and the stored gift-panel source, and only a source of 100 with a non-zero
 * amount shows the dialog.
 */
package sg.bigo.talriria.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.widget.dialog.LuckyGiftReturnDialog;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;

/**
 * Handles return-of-lucky-gift money broadcasts. Shows the returned amount
 * when the stored source value is 100 and the amount is not zero.
 */
class LuckyGiftReturnReceiver extends BroadcastReceiver {

    final P2pCallActivity activity;

    LuckyGiftReturnReceiver(P2pCallActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.talriria.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
            int refundedMoney = intent.getIntExtra("return_luckygift_money", 0);
            // The dialog is built before the check, so it is created even when it is not shown.
            LuckyGiftReturnDialog dialog = new LuckyGiftReturnDialog(context, refundedMoney);
            int giftRedirectSource = AppPreferences.getJumpToGiftPanelSource(context);
            if (giftRedirectSource == 100 && refundedMoney != 0) {
                dialog.show();
            }
        }
    }
}
