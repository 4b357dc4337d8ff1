/*
 * Receives the profile requested by the edit screen. It parses the first returned record into both
 * a full KKUserInfoStruct and a KKUserBasicInfoStruct, then posts a UserInfoUpdater to the
 * activity's mUIHandler, which fills the views.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.KKUserInfoStruct;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.KkUserInfoParser;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

class EditPageUserInfoListener implements sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener {

    final VideoCommunityPersonalPageEditActivity activity;

    EditPageUserInfoListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }

    @Override
    public void onUserInfo(int[] uidList, KKUserInfo[] rawUserInfoList) throws RemoteException {
        // Only index 0 of each array is read, so a response must hold at least one uid and one
        // record. Both structs are built from that same record.
        KKUserInfoStruct userInfo = KkUserInfoParser.parseUserInfoStruct(this.activity.getApplicationContext(), uidList[0], rawUserInfoList[0]);
        KKUserBasicInfoStruct userBasicInfo = KkUserInfoParser.parseUserBasicInfoStruct(this.activity.getApplicationContext(), uidList[0], rawUserInfoList[0]);
        this.activity.mUIHandler.post(new UserInfoUpdater(this, userInfo, userBasicInfo));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
