package sg.bigo.xhalo.iheima.community.mediashare;

import android.text.Editable;

import sg.bigo.talriria.iheima.community.mediashare.publish.MentionUtils;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

/** A mentioned user's name, once fetched: the nameless mention in the input gets it. */
final class AtUserCallback implements UserInfoCache.UserInfoListener {
    final MediaShareDetailActivity activity;

    AtUserCallback(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo info) {
        Editable text = activity.contentEditText.getEditableText();
        int at = text.toString().indexOf("@ ");
        if (at >= 0) {
            text.replace(at, at + 1, "@" + info.nickName);
        }
        activity.mentionMap.remove("@");
        activity.mentionMap.put("@" + info.nickName, MentionUtils.buildMention(info.nickName, uid));
    }
}
