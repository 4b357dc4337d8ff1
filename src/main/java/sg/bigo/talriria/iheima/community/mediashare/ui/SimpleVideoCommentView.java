/*
 * Rebuilds all of its rows on each setComments call. Each comment gets one TextView, named from
 * the user info cache, and a count row follows when there are more comments than shown. The whole
 * view is a single click target that opens the post from the last call.
 */
package sg.bigo.talriria.iheima.community.mediashare.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.publish.MentionUtils;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailActivity;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;

/**
 * A post's latest comments under it in a list ("name: text" each) and the number of comments; a
 * tap opens the post.
 */
public class SimpleVideoCommentView extends LinearLayout implements View.OnClickListener {
    /**
     * Stays 0 until setComments runs, so a click before that opens the detail screen with id 0.
     */
    private long postId;

    public SimpleVideoCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(this);
    }

    public void setComments(int posterUid, long postId, int commentCount, List<VideoCommentItem> comments) {
        this.postId = postId;
        // Old rows are removed first, so binding the same view again does not stack comments.
        removeAllViews();
        for (VideoCommentItem item : comments) {
            final TextView line = new TextView(getContext());
            // A null message, or one that parses to null, shows an empty text after the name.
            Pair<String, Pair<Integer, String>> parsed = item.message != null ? MentionUtils.parseCommentJson(item.message) : null;
            final String text = parsed != null ? parsed.first : "";
            // The line is filled now from whatever the cache holds, with an empty name if it holds
            // nothing, and again when the cache's callback delivers the user.
            UserInfoCache.UserInfo info = UserInfoCache.getInstance().getUserInfo(item.uid, (uid, ui) -> line.setText(ui.nickName + ": " + text));
            line.setText((info != null ? info.nickName : "") + ": " + text);
            addView(line);
        }
        // For example, commentCount 5 with 3 comments given adds the count row; 3 of 3 adds none.
        if (commentCount > comments.size()) {
            TextView more = new TextView(getContext());
            more.setText(getContext().getString(R.string.talriria_community_mediashare_comment_num, commentCount));
            addView(more);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), MediaShareDetailActivity.class);
        intent.putExtra(MediaShareDetailActivity.POST_ID_KEY, postId);
        getContext().startActivity(intent);
    }
}
