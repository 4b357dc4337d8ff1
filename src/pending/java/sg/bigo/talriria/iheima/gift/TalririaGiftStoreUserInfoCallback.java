/*
 * Fills the gift store fragment's avatar URL, gender and display name from loaded contact info,
 * then rebinds the avatar view.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class TalririaGiftStoreUserInfoCallback implements UserInfoCache.UserInfoCallback {
    final TalririaGiftStoreFragment fragment;

    TalririaGiftStoreUserInfoCallback(TalririaGiftStoreFragment xhalogiftstorefragment) {
        fragment = xhalogiftstorefragment;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactinfostruct) {
        // Null info leaves the fragment's fields and avatar unchanged.
        if (contactinfostruct != null) {
            fragment.iconUrl = contactinfostruct.headIconUrl;
            fragment.gender = contactinfostruct.gender;
            // The display name is built from the remark, name and nickname together, by the
            // utility and the fragment's activity.
            fragment.userName = NameAndAvatarUtils.getNameFromParts(fragment.getActivity(), contactinfostruct.remark, contactinfostruct.name, contactinfostruct.nickName);
            // Called last so that binding reads the freshly set URL, gender and name.
            fragment.bindAvatar();
        }
    }
}
