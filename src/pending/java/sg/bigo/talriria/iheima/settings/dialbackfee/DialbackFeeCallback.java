/*
 * Receives the pulled share-invite summary for ShareToGainChargeActivity and stores the totals in
 * preferences. While the screen is still open, it also shows the totals and updates the share
 * icons.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener;

class DialbackFeeCallback implements IAppShareInvitePullListener {

    final ShareToGainChargeActivity activity;

    DialbackFeeCallback(ShareToGainChargeActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPullFailed(int code) throws RemoteException {
    }

    @Override
    public void onInvitesPulled(List shareData, int totalCoin, int friendNum) throws RemoteException {
        Context context = MyApplication.getAppContext();
        // Saved before any check, so the totals persist even when shareData is null or the
        // activity has finished.
        DialBackPrefs.setTotalInvite(context, totalCoin, friendNum);
        if (shareData == null) {
            return;
        }
        if (activity.isFinished()) {
            return;
        }

        activity.inviteCoinView.setText(String.valueOf(totalCoin));
        activity.inviteMembersView.setText(String.valueOf(friendNum));

        activity.updateShareIcon(shareData);
        // Records when this successful pull happened; a null list or a finished activity skips
        // this stamp.
        DialBackPrefs.setPullShareTimeSpan(activity.context, System.currentTimeMillis());
    }

}
