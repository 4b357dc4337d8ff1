/*
 * Takes the profile response for the personal page and copies the first user's extras into the
 * fragment: cover URL, data1, nickname, introduction and five counts. It then stores gender and
 * head icon parsed from the same record and posts CountsRefresher to the fragment's UI handler. A
 * response with no users, or whose first user has no extras, changes nothing.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.KkUserInfoParser;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

class UserInfoFetchListener implements UserInfoListener {

    final VideoCommunityPersonalPageFragment fragment;

    UserInfoFetchListener(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }

    @Override
    public void onUserInfo(int[] userids, KKUserInfo[] userList) throws RemoteException {
        Map<String, String> extras_data = new HashMap();
        if (userList.length > 0 && userList[0].extras != null && userList[0].extras.size() > 0) {
            extras_data = userList[0].extras;
            this.fragment.coverUrl = (String) extras_data.get("cover_url");
            this.fragment.data1 = (String) extras_data.get("data1");
            this.fragment.nickName = (String) extras_data.get("nick_name");
            this.fragment.selfIntroduction = (String) extras_data.get("self_introduction");
            // The counts are parsed in order, and a missing or non-numeric value throws and stops
            // the rest. For example, a bad fans_nums leaves followCount updated but fanCount,
            // videoCount, validVideoCount and likeCount unchanged. The catch lets the method
            // continue.
            try {
                this.fragment.followCount = Integer.parseInt((String) extras_data.get("focus_nums"));
                this.fragment.fanCount = Integer.parseInt((String) extras_data.get("fans_nums"));
                this.fragment.videoCount = Integer.parseInt((String) extras_data.get("video_nums"));
                this.fragment.validVideoCount = Integer.parseInt((String) extras_data.get("valid_video_nums"));
                this.fragment.likeCount = Integer.parseInt((String) extras_data.get("like_nums"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requires pageUser to be set, since its uid is passed to the parser.
            KKUserBasicInfoStruct data = KkUserInfoParser.parseUserBasicInfoStruct(this.fragment.getActivity(), this.fragment.pageUser.uid, userList[0]);
            this.fragment.gender = data.gender;
            this.fragment.headIconUrl = data.headIconUrl;
            this.fragment.uiHandler.post(new CountsRefresher(this));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
