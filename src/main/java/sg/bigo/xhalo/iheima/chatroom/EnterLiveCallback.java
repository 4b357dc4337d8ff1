package sg.bigo.xhalo.iheima.chatroom;

import android.os.IBinder;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.IntResultListener;

/**
 * Answer to the owner's start-live request from the main page. A started live switches the room
 * to video through the live session listeners; here the progress goes and a failure is told.
 */
class EnterLiveCallback implements IntResultListener {
    private final ChatRoomMainPageFragment fragment;

    EnterLiveCallback(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int remainTime) {
        LogUtil.d(ChatRoomMainPageFragment.TAG, "startLive ok, remain:" + remainTime);
        if (!fragment.isActivityNull()) {
            fragment.hideProgress();
        }
    }

    @Override
    public void onError(int errCode) {
        LogUtil.e(ChatRoomMainPageFragment.TAG, "startLive failed:" + errCode);
        if (!fragment.isActivityNull()) {
            fragment.hideProgress();
            fragment.showToast(fragment.getString(sg.bigo.xhalo.R.string.talriria_chat_room_start_live) + " (" + errCode + ")");
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
