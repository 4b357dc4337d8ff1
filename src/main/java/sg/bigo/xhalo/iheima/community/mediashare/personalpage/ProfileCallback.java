package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;

import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.iheima.content.KKUserInfoUtils;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.KkUserInfoParser;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

/**
 * The page user's profile: name, picture, introduction, cover, counts and gender go to the page
 * (and its header); the signed-in user's own profile is kept on this device for the editor.
 */
final class ProfileCallback implements UserInfoListener {
    final VideoCommunityPersonalPageFragment fragment;

    ProfileCallback(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfo(int[] uids, KKUserInfo[] infos) {
        if (infos.length == 0 || infos[0].extras == null || fragment.getActivity() == null) {
            return;
        }
        Map<String, String> extras = infos[0].extras;
        fragment.nickName = extras.get("nick_name");
        fragment.thumbnailUrl = extras.get("data1");
        fragment.signature = extras.get("self_introduction");
        fragment.coverUrl = extras.get("cover_url");
        fragment.videoCount = count(extras.get("video_nums"));
        fragment.likeCount = count(extras.get("like_nums"));
        KKUserBasicInfoStruct basic = KkUserInfoParser.parseUserBasicInfoStruct(fragment.getActivity(), uids[0], infos[0]);
        fragment.gender = basic.gender;
        fragment.bigAvatarUrl = basic.avatarUrl;
        if (fragment.user.isSelf()) {
            KKUserInfoUtils.saveUserInfos(fragment.getActivity(), new KKUserBasicInfoStruct[]{basic});
        }
        fragment.showProfile();
    }

    private static int count(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
