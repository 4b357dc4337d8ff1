/*
 * Handles the int result of a live-related service request made for the voice fragment. Both
 * outcomes first check that the fragment still has an activity and hide its progress indicator.
 * Success refreshes the live state controller and starts the live data controller with the
 * returned sid. Failure shows a long toast with a message chosen by the result code.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class LiveAuthCallback2 implements IntResultListener {
    final ChatRoomVoiceFragment fragment;

    LiveAuthCallback2(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int sid) throws RemoteException {
        // With no activity the result is dropped, since the refresh and the toast path both belong
        // to a live screen.
        if (this.fragment.getActivity() != null) {
            this.fragment.hideProgress();
            ChatRoomManager.getInstance().getLiveStateCtrl().update();
            ChatRoomManager.getInstance().getLiveDataCtrl().start(sid);
        }
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        if (this.fragment.getActivity() != null) {
            this.fragment.hideProgress();
            String errMsg;
            // Codes 2 and 3 have their own messages; any other code, such as 5, gets the timeout
            // message with that number filled in.
            switch (resCode) {
                case 2:
                    errMsg = this.fragment.getString(R.string.talriria_live_not_granted);
                    break;
                case 3:
                    errMsg = this.fragment.getString(R.string.talriria_live_time_limit);
                    break;
                default:
                    errMsg = this.fragment.getString(R.string.talriria_live_timeout_err, new Object[]{Integer.valueOf(resCode)});
                    break;
            }
            // Toast duration 1 is LENGTH_LONG.
            Toast.makeText(this.fragment.getActivity(), errMsg, 1).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
