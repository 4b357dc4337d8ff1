package sg.bigo.xhalo.iheima.chat.settings;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;

/**
 * Avatar load results are ignored: onLoaded does nothing with the bitmap.
 */
class AvatarLoadCallback implements AvatarLoader.LoadCallback {
    final GroupCardActivityForGroupMember activity;

    AvatarLoadCallback(GroupCardActivityForGroupMember groupCardActivityForGroupMember) {
        this.activity = groupCardActivityForGroupMember;
    }

    public void onLoaded(Bitmap bmp) {
    }
}
