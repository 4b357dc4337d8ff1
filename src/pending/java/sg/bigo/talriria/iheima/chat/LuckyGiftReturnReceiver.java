/*
 * Shows the returned lucky-gift money in a dialog when the matching broadcast arrives. The dialog
 * appears only if the stored gift-panel source is 101 and the amount is non-zero.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.widget.dialog.LuckyGiftReturnDialog;

class LuckyGiftReturnReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    LuckyGiftReturnReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.talriria.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
            // Defaults to 0 when the extra is missing, which keeps the dialog from showing.
            int luckGiftMoney = intent.getIntExtra("return_luckygift_money", 0);
            // The dialog is built before the checks; when they fail it is never shown.
            LuckyGiftReturnDialog autito = new LuckyGiftReturnDialog(context, luckGiftMoney);
            if (AppPreferences.getJumpToGiftPanelSource(context) == 101 && luckGiftMoney != 0) {
                autito.show();
            }
        }
    }
}
