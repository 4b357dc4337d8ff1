/*
 * Shows a post's like count with the nicknames of its likers on one text line. Each liker is
 * looked up in UserInfoCache, and the line is redrawn whenever a missing liker's info arrives.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

/**
 * A post's likes: how many, and the names of the latest likers.
 */
public class SimpleVideoLikeView extends TextView {
    private int likeCount;
    private List<VideoLike> likes;

    public SimpleVideoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLikeInfo(int likeCount, List<VideoLike> likes, long postId) {
        this.likeCount = likeCount;
        this.likes = likes;
        show();
    }

    private void show() {
        StringBuilder names = new StringBuilder();
        for (VideoLike like : likes) {
            // the liker's uid is in likeType
            UserInfoCache.UserInfo info = UserInfoCache.getInstance().getUserInfo(like.likeType, (uid, ui) -> show());
            if (info != null && info.nickName != null) {
                // Separators go only between names, so cached names "A" and "B" give "A, B".
                names.append(names.length() > 0 ? ", " : "").append(info.nickName);
            }
        }
        setText(getContext().getString(R.string.talriria_community_mediashare_like_num, likeCount, names));
    }
}
