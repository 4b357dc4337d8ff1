/*
 * Counts the user's profile photos when the album list arrives and asks GainCompleteRewardActivity
 * to refresh its tips from that count.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.xhalo.iheima.settings.dialbackfee.GainCompleteRewardActivity;

class FeeListCallback implements GetRdUserAlbumListener {

    final GainCompleteRewardActivity activity;

    FeeListCallback(GainCompleteRewardActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void onUserAlbum(List photo) throws RemoteException {
        if (activity.isFinished()) {
            return;
        }
        if (photo == null) {
            return;
        }

        // Reset first so that repeated callbacks do not add onto an earlier total.
        activity.photoCount = 0;
        try {
            // A non-empty head icon URL counts as one photo; if the service is unbound, the icon
            // is left out and only album photos count.
            String icon = YYServiceHelper.getHeadIconUrl();
            if (!TextUtils.isEmpty(icon)) {
                activity.photoCount = 1;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Example: an icon plus 3 album photos gives 4, while no icon and an empty list give 0.
        activity.photoCount += photo.size();

        activity.refreshTips();
    }

    @Override // IInterface
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int result) throws RemoteException {
    }

}
