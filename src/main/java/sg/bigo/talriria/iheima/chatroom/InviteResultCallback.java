/*
 * Turns the result of the fan invitation into a toast and, for some outcomes, a HiidoSDK event
 * keyed by the cached uid. Both results are ignored once the fragment's activity is gone.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class InviteResultCallback implements ResultListener {

    final InviteClickListener parent;

    InviteResultCallback(InviteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The fragment is reached through three parent links: InviteClickListener, then
        // MenuItemClickListener, then ChatRoomMenuListener.
        if (!parent.parent.parent.fragment.isActivityGone()) {
            Toast.makeText(MyApplication.getAppContext(), R.string.talriria_chat_room_invite_fans_tips, Toast.LENGTH_SHORT).show();
            HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "invite_call_fans_success");
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        if (!parent.parent.parent.fragment.isActivityGone()) {
            // Error code 1 gets its own toast and the limit-exceeded event; every other code shows
            // the generic failure toast and reports nothing.
            if (errCode == 1) {
                Toast.makeText(MyApplication.getAppContext(), R.string.talriria_chat_room_invite_fans_tips_fail2, Toast.LENGTH_SHORT).show();
                HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "invite_call_fans_limit_exceeded");
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.talriria_chat_room_invite_fans_tips_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
