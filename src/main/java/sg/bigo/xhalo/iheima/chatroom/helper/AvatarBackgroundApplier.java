package sg.bigo.xhalo.iheima.chatroom.helper;

import android.text.TextUtils;
import android.view.View;

import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * Shows the fetched user's big head icon as the room background, under the mask. A user without
 * an icon leaves the background as it is.
 */
public class AvatarBackgroundApplier implements UserInfoLoader.UserInfoCallback {
    private final AvatarBackgroundModel model;

    public AvatarBackgroundApplier(AvatarBackgroundModel model) {
        this.model = model;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {
        if (model == null || info == null) {
            return;
        }
        String url = TextUtils.isEmpty(info.headIconUrlBig) ? info.headIconUrl : info.headIconUrlBig;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        model.roomBgView.setImageURI(url);
        model.maskView.setVisibility(View.VISIBLE);
    }
}
