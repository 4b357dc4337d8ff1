/*
 * Handles the per-channel invite fee reply for ShareToGainChargeActivity. For the sms, qq and
 * weixin channels it stores the fee on the activity, updates that channel's view and saves the fee
 * to preferences. It then asks the activity to fetch invite info if the activity is still open.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.invite.AidlStubs;

class InvitedFeeCallback extends AidlStubs {

    final ShareToGainChargeActivity activity;

    InvitedFeeCallback(ShareToGainChargeActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void onGetInvitedFeeFailed(int rescode) throws RemoteException {
    }

    @Override
    public void onGetSmsInvitedAllFee(int rescode, String[] channels, int[] allFee) throws RemoteException {
        LogUtil.log(ShareToGainChargeActivity.TAG, "ShareToGainChargeActivity onGetSmsInvitedAllFee allFee ");
        // A nonzero result code or a missing or empty array ends the callback with nothing
        // changed, and no invite-info fetch follows.
        if (rescode != 0 || channels == null || channels.length <= 0 || allFee == null
                || allFee.length <= 0) {
            return;
        }

        // channels and allFee are parallel arrays, and j is the fee index for the current channel,
        // advancing for every entry whether it matches or not. Example: channels {"qq", "pdata",
        // "sms"} with allFee {5, 0, 8} gives qq 5 and sms 8. The j bound skips channels that run
        // past the end of a shorter fee array.
        int j = 0;
        for (String type : channels) {
            if (TextUtils.equals(type, "sms") && j < allFee.length) {
                activity.smsFeeCount = allFee[j];
                activity.updateSmsFee(activity.smsFeeCount, activity.maxFee);
                DialBackPrefs.setAddFeeBySmsInvite(
                        activity.getApplicationContext(), activity.smsFeeCount);

            } else if (TextUtils.equals(type, "qq") && j < allFee.length) {
                activity.qqFeeCount = allFee[j];
                activity.updateQqFee(activity.qqFeeCount, activity.smsFeeLimit);
                DialBackPrefs.setAddFeeByQqInvite(
                        activity.getApplicationContext(), activity.qqFeeCount);

            } else if (TextUtils.equals(type, "weixin") && j < allFee.length) {
                activity.weixinFeeCount = allFee[j];
                activity.updateWeixinFee(activity.weixinFeeCount, activity.maxFee);
                DialBackPrefs.setAddFeeByWechatInvite(
                        activity.getApplicationContext(), activity.weixinFeeCount);
            }

            j ++;
        }

        if (!activity.isFinished()) {
            activity.fetchInviteInfo();
        }
    }

}
