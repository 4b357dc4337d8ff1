package com.yy.sdk.config;

/**
 * The signed-in user's own profile settings as the service keeps them: gender, family group and
 * the privacy switches (who may find, see or add the user, and the call modes), filled from the
 * user-info JSON by ContactJsonUtil and ContactJsonUtils.
 */
public class AppUserData {
    public String gender;
    public long mFamilyGid;
    public boolean isNeedBuddyCheck;
    public boolean canSearchMeByPhone = true;
    public boolean canSearchMeById = true;
    public boolean canRecommendFriend = true;
    public boolean canSeeMyPhone = true;
    public int mTrafficCallOnlyWifiMode;
    public boolean canAddMeFromPubRoom = true;
    public int mAddmePrivacy;
    public boolean hidePhoneToRoomFriend = true;
    public int mCallPrivateMode = 2;
}
