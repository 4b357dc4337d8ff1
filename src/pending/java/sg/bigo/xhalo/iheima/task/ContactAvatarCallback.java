/*
 * Avatar-load callback bound to one contact row holder; it applies the bitmap only if the row
 * still shows the same uid.
 */
package sg.bigo.xhalo.iheima.task;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.xhalolib.iheima.contacts.phonebook.AvatarLoader;

class ContactAvatarCallback implements
        AvatarLoader.AvatarCallback {
    ContactAvatarCallback(InviteContactAdapter.ContactViewHolder holder) {
        this.holder = holder;
    }

    final InviteContactAdapter.ContactViewHolder holder;

    @Override
    public void onAvatarLoaded(long uid, BitmapDrawable bd) {
        // A missing or non-Long tag leaves -1 in place, so no avatar is set.
        long tag = -1;
        try{
            tag = (Long) holder.avatar.getTag();
        } catch(Exception e){
            // tag missing or not a Long: treat as no match
        }
        if (tag != -1 && tag == uid) {
            holder.setAvatar(bd);
        }
    }
}
