package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.util.ContactInfoFetcher;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class MediaShareNameUpdateCallback implements ContactInfoFetcher.UserInfoCallback {
    final MediaShareCommentAdapter.CommentViewHolder holder;
    MediaShareNameUpdateCallback(MediaShareCommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct cis) {
        // Sets the row's name from the contact. A null contact keeps whatever text the row already
        // showed.
        if (cis != null) {
            holder.nameView.setText(cis.name);
        }
    }
}
