package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

/** A row's avatar url arrived: the avatar, if it still shows the same row (same key), shows it. */
class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final ChatMessageAdapter adapter;
    final YYAvatar avatar;

    AvatarLoadCallback(ChatMessageAdapter adapter, YYAvatar avatar) {
        this.adapter = adapter;
        this.avatar = avatar;
    }

    @Override
    public void onAvatar(String url, String gender, Object key) {
        Object current = avatar.getTag(ChatMessageAdapter.RES_APP_NAME);
        if (key == null ? current == null : key.equals(current)) {
            avatar.setAvatarImage(url, gender);
        }
    }
}
