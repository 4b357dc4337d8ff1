/*
 * Handles the result of saving the edited profile. On success it stores the activity's userInfo
 * locally through KKUserInfoUtils.saveUserInfos. When the activity's dataChanged flag is set, it
 * also broadcasts that record's nickname under key_kankan_nick_name.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.content.KKUserInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

class PersonalPageEditCallback implements ResultListener {

    final VideoCommunityPersonalPageEditActivity activity;

    PersonalPageEditCallback(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // saveUserInfos takes an array, so the single edited record is wrapped in a one-element
        // array.
        KKUserBasicInfoStruct[] structs = new KKUserBasicInfoStruct[1];
        structs[0] = this.activity.userInfo;
        KKUserInfoUtils.saveUserInfos(this.activity.getApplicationContext(), structs);
        if (this.activity.dataChanged) {
            Intent intent = new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_NICK_NAME_CHANGE");
            intent.putExtra("key_kankan_nick_name", this.activity.userInfo.nickName);
            this.activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
