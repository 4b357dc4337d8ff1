/*
 * Reads the user's video count from a user-info reply and posts a task to the focus fragment's UI
 * handler. A positive count leads to view state 3; a count of zero or less, or an error, leads to
 * view state 2.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

class KKUserInfoCallback implements UserInfoListener {
    final MediaShareFocusFragment fragment;

    KKUserInfoCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errCode) throws RemoteException {
        this.fragment.mUIHandler.post(new KKUserInfoFailedTask(this));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfo(int[] uids, KKUserInfo[] userInfos) throws RemoteException {
        Log.d("MediaShareFocusFragment", "onGetKKUserInfoSucceed ");
        Map<String, String> extras = new HashMap();
        // Only the first user info is read. An empty array or empty extras posts nothing, so the
        // view state stays as it was.
        if (userInfos.length > 0) {
            extras = userInfos[0].extras;
            if (extras != null && extras.size() > 0) {
                try {
                    // A missing or non-numeric video_nums throws and is caught, which leaves
                    // sampleNums at its previous value for the check below.
                    this.fragment.sampleNums = Integer.parseInt(extras.get("video_nums"));
                    Log.d("MediaShareFocusFragment", "sampleNums:" + this.fragment.sampleNums);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.fragment.sampleNums > 0) {
                    this.fragment.mUIHandler.post(new SampleNumsPositiveTask(this));
                } else {
                    this.fragment.mUIHandler.post(new SampleNumsEmptyTask(this));
                }
            }
        }
    }
}
