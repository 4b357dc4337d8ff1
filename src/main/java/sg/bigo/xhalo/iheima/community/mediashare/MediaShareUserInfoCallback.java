/*
 * Sets the detail page's top bar title to the fetched contact's name once the lookup returns; a
 * null contact leaves the title as it was.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class MediaShareUserInfoCallback implements UserInfoCache.UserInfoCallback {
    final MediaShareDetailActivity activity;
    MediaShareUserInfoCallback(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct cis) {
        if (cis != null) {
            activity.topbar.setTitle(cis.name);
        }
    }
}
