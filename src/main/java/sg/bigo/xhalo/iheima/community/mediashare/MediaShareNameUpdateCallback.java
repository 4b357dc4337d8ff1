/*
 * Callback that writes the fetched contact name into a comment row's name view; a null contact
 * leaves the current text unchanged.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class MediaShareNameUpdateCallback implements UserInfoCache.UserInfoCallback {
    final CommentAdapter.CommentViewHolder holder;
    MediaShareNameUpdateCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct cis) {
        if (cis != null) {
            holder.nameView.setText(cis.name);
        }
    }
}
