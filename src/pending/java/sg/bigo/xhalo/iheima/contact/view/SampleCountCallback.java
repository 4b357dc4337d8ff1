/*
 * Fills the fragment's video-count view from fetched user info, reading only the first KKUserInfo.
 * From its extras, video_nums is shown on the user's own profile and valid_video_nums is shown for
 * others.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

class SampleCountCallback implements UserInfoListener {
    final ContactFragment fragment;

    SampleCountCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfo(int[] uid, KKUserInfo[] userInfo) throws RemoteException {
        int sampleNums;
        int otherSampleNums;
        // Starts as an empty map, so an empty userInfo array skips everything below.
        Map<String, String> extras = new HashMap<String, String>();
        if (userInfo.length > 0) {
            // The extras may be null; the check below covers that case.
            extras = userInfo[0].extras;
        }
        if (extras != null && extras.size() > 0) {
            // Both keys must parse as ints. A missing key or non-number throws
            // NumberFormatException, which is caught below, and the view stays unchanged.
            try {
                sampleNums = Integer.parseInt(extras.get("video_nums"));
                otherSampleNums = Integer.parseInt(extras.get("valid_video_nums"));
                LogUtil.debug(ContactFragment.TAG, "sampleNums " + sampleNums + " otherSampleNums " + otherSampleNums);
                // If the view is absent, only the log line is written.
                if (fragment.kankanVideoNumView != null) {
                    fragment.kankanVideoNumView.setVisibility(View.VISIBLE);
                    if (fragment.contactModel.isSelf()) {
                        // Concatenating with "" turns the int into text; for example, 7 becomes
                        // "7".
                        fragment.kankanVideoNumView.setText("" + sampleNums);
                    } else {
                        fragment.kankanVideoNumView.setText("" + otherSampleNums);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(int res) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
