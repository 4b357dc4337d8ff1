package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;

import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

/**
 * The user's video count ("video_nums"): with videos the focus list shows; without, a first visit
 * shows users to follow (checkFollowedUsers) and a later one the empty prompt.
 */
final class PostCountCallback implements UserInfoListener {
    final MediaShareFocusFragment fragment;

    PostCountCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfo(int[] uids, KKUserInfo[] infos) {
        int count = 0;
        if (infos.length > 0 && infos[0].extras != null) {
            try {
                count = Integer.parseInt(infos[0].extras.get("video_nums"));
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        if (count > 0) {
            MediaShareFocusFragment.access$3900(fragment, 3);
        } else if (fragment.getActivity() != null && KankanPrefs.isFirstEnterFocus(fragment.getActivity())) {
            fragment.checkFollowedUsers();
        } else {
            MediaShareFocusFragment.access$3900(fragment, 2);
        }
    }

    @Override
    public void onError(int code) {
        MediaShareFocusFragment.access$3900(fragment, 2);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
