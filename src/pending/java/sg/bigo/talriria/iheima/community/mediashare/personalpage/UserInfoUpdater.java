package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.KKUserInfoStruct;

/**
 * Fills the edit page views from freshly fetched info. It runs on the activity's UI handler.
 */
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
        // A nickname edited before this load arrives wins over the fetched value. It is used both
        // in the shown text and in the basic info that is later saved.
        if (!TextUtils.isEmpty(this.parent.activity.editedNickName)) {
            this.userInfo.nickName = this.parent.activity.editedNickName;
            if (this.parent.activity.userBasicInfo != null) {
                this.parent.activity.userBasicInfo.nickName = this.parent.activity.editedNickName;
            }
        }
        this.parent.activity.nickNameText.setText(this.userInfo.nickName);
        // Codes "0" and "1" map to talriria_gender entries 0 and 1. Any other value, including null,
        // leaves the label blank.
        if ("0".equals(this.basicInfo.gender)) {
            this.parent.activity.genderText.setText(this.parent.activity.getResources().getStringArray(R.array.talriria_gender)[0]);
        } else if ("1".equals(this.basicInfo.gender)) {
            this.parent.activity.genderText.setText(this.parent.activity.getResources().getStringArray(R.array.talriria_gender)[1]);
        } else {
            this.parent.activity.genderText.setText("");
        }
        this.parent.activity.birthdayText.setText(this.basicInfo.birthday);
        this.parent.activity.hometownText.setText(this.basicInfo.hometown);
        this.parent.activity.locationText.setText(this.basicInfo.location);
        this.parent.activity.introductionText.setText(this.userInfo.introduction);
    }
}
