/*
 * Applies a freshly fetched profile to the edit screen. EditPageUserInfoListener runs it through
 * the activity's UI handler. It marks the info as loaded, then fills the avatar, nickname, gender,
 * birthday, hometown, location and introduction. Avatar, nickname and introduction come from the
 * full struct; the rest come from the basic struct.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.KKUserInfoStruct;

class UserInfoUpdater implements Runnable {

    final EditPageUserInfoListener parent;
    final KKUserBasicInfoStruct basicInfo;
    final KKUserInfoStruct userInfo;

    UserInfoUpdater(EditPageUserInfoListener parent, KKUserInfoStruct userInfo, KKUserBasicInfoStruct basicInfo) {
        this.parent = parent;
        this.userInfo = userInfo;
        this.basicInfo = basicInfo;
    }

    @Override
    public void run() {
        this.parent.activity.userInfoLoaded = true;
        this.parent.activity.avatarView.setImageUrl(this.userInfo.headIconUrl);
        // A non-empty pendingNickName replaces the fetched nickname. It is written into the
        // fetched struct shown below and, when set, into the activity's userInfo, so both the
        // label and the record later saved by PersonalPageEditCallback carry it.
        if (!TextUtils.isEmpty(this.parent.activity.pendingNickName)) {
            this.userInfo.nickName = this.parent.activity.pendingNickName;
            if (this.parent.activity.userInfo != null) {
                this.parent.activity.userInfo.nickName = this.parent.activity.pendingNickName;
            }
        }
        this.parent.activity.nicknameValue.setText(this.userInfo.nickName);
        // Codes "0" and "1" map to talriria_gender entries 0 and 1. Any other value, including null,
        // leaves the label blank.
        if ("0".equals(this.basicInfo.gender)) {
            this.parent.activity.genderValue.setText(this.parent.activity.getResources().getStringArray(R.array.talriria_gender)[0]);
        } else if ("1".equals(this.basicInfo.gender)) {
            this.parent.activity.genderValue.setText(this.parent.activity.getResources().getStringArray(R.array.talriria_gender)[1]);
        } else {
            this.parent.activity.genderValue.setText("");
        }
        this.parent.activity.birthdayValue.setText(this.basicInfo.birthday);
        this.parent.activity.hometownValue.setText(this.basicInfo.hometown);
        this.parent.activity.addressValue.setText(this.basicInfo.location);
        this.parent.activity.introEditText.setText(this.userInfo.introduction);
    }
}
