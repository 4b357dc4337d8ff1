/*
 * Sets the page's top-bar title to the user name returned by the user-info lookup; a null result
 * leaves the current title unchanged.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
* 用户信息请求获取回调
*/
class UserInfoTitleCallback implements UserInfoCache.UserInfoCallback {

    final VideoCommunityPersonalPageActivity activity;

    UserInfoTitleCallback(VideoCommunityPersonalPageActivity a) {
        activity = a;
    }
    @Override
    public void onGetUserInfo(ContactInfoStruct contactinfo) {
        if (contactinfo != null) {
            activity.topBar.setTitle(contactinfo.name);
        }
    }



}
