/*
 * Handles cached user info for a LiveUserInfoDialog by filling the dialog's fields and setting its
 * ID line, or by showing a toast and dismissing the dialog when no info is found. A zero helloId
 * is treated as not yet known, so the line shows a loading text and a fetch is started with
 * helloIdRetries set to 2.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class UserInfoCallback implements UserInfoCache.UserInfoCallback {
    final LiveUserInfoDialog owner;

    UserInfoCallback(LiveUserInfoDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct userInfo) {
        if (userInfo != null) {
            // The contact data is copied into a chat-room member struct because fillUserInfo takes
            // that type.
            SimpleChatRoomMemberInfoStruct struct = new SimpleChatRoomMemberInfoStruct();
            struct.updateFrom(userInfo);
            owner.fillUserInfo(struct);

            if (userInfo.helloId == 0) {
                int helloId = 0;
                // When the dialog's owner flag is set, a non-zero value from
                // ConfigServiceWrapper.getUserLevel() is shown directly and no fetch is made; if
                // the service is unbound the exception is only logged and the value stays 0,
                // falling through to the fetch.
                if (owner.owner) {
                    try {
                        helloId = ConfigServiceWrapper.getUserLevel();
                    } catch (YYServiceUnboundException e) {
                        LogUtil.d(LiveUserInfoDialog.class.getSimpleName(), "myHelloId:" + e.getMessage());
                    }

                    if (helloId != 0) {
                        owner.idView.setText(owner.getContext().getString(R.string.talriria_live_user_id, String.valueOf(helloId)));
                        return;
                    }
                }

                owner.idView.setText(owner.getContext().getString(R.string.talriria_live_user_id, owner.getContext().getString(R.string.talriria_loading)));
                // The retry count is set before requestHelloId so the failure path has a budget to
                // read.
                owner.helloIdRetries = 2;
                owner.requestHelloId();
            } else {
                owner.idView.setText(owner.getContext().getString(R.string.talriria_live_user_id, String.valueOf(userInfo.helloId)));
            }
        } else {
            Toast.makeText(owner.getContext().getApplicationContext(), R.string.talriria_str_cannot_find_userinfo_detail, Toast.LENGTH_LONG).show();
            owner.dismiss();
        }
    }
}
