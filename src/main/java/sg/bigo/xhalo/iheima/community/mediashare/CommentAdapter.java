package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.common.CommunityUtils;
import sg.bigo.xhalo.iheima.community.mediashare.publish.ContactHelper;
import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.talriria.iheima.community.mediashare.publish.MentionUtils;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.widget.dialog.MenuDialog;
import sg.bigo.talriria.iheima.widget.textview.VariableFontTextView;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.richtext.span.HighlightClickSpan;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

/**
 * Adapter for one post's comments. Items are VideoComment and are converted to VideoCommentItem on
 * each bind.
 */
public class CommentAdapter extends BaseAdapter {
    private static final String TAG = "MediaShareDetailAdapter";
    private int posterUid;
    int currentUid;
    Context context;
    List<Object> comments;
    String shareKey;

    public void setPosterUid(int posterUid) {
        this.posterUid = posterUid;
    }

    public void setMyUid(int currentUid) {
        this.currentUid = currentUid;
    }

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies into the adapter's own list, so later changes to the passed list show only after
     * another call. Passing null throws.
     */
    public void setItems(List<?> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<Object>();
        }
        this.comments.clear();
        this.comments.addAll(comments);
    }

    @Override
    public int getCount() {
        // The count stays 0 until setComments is first called.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only new rows are inflated and wired. Recycled rows reuse the holder stored in the
        // view's tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.talriria_item_community_ms_comment, null);

            CommentViewHolder holder = new CommentViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        }

        CommentViewHolder holder = (CommentViewHolder) view.getTag();

        // A fresh item is built on each bind, so avatarUrl and nickName cached into it last only
        // until the row is bound again.
        VideoCommentItem item = new VideoCommentItem();
        item.fromVideoComment((VideoComment) getItem(position));
        holder.bind(item, position);
        return view;
    }

    class CommentViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public void initViews(View view) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            itemView = view;
            avatar = (YYAvatar) view.findViewById(R.id.image_item_avatar);
            posterLabel = (TextView) view.findViewById(R.id.tv_video_maker);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (VariableFontTextView) view.findViewById(R.id.tv_comment_text);
            contentView.setOnTouchListener(new CommunityUtils.LinkTouchListener());
            avatar.setOnClickListener(this);
        }

        /**
         * Binds one comment to the row. Lookups can answer after the row has been reused for
         * another comment.
         */
        public void bind(VideoCommentItem comment, int position) {
            this.position = position;
            this.comment = comment;
            LogUtil.i(TAG, "setComment post_id" + comment.postId + ",avatarUrl"+comment.avatarUrl +",com_msg"+comment.message+",comment_time"+comment.commentTime);
            if (comment == null) {
                return;
            }

            // Cached user info is used at once when present. Otherwise the callback fills in the
            // avatar when the cache answers.
            if (TextUtils.isEmpty(comment.avatarUrl)) {
                UserInfoCache.UserInfo info = UserInfoCache.getInstance().getUserInfo(
                        comment.uid, new MediaShareAvatarFetchCallback(this));
                if (info != null) {
                    avatar.setImageUrl(info.avatarUrl);
                    this.comment.avatarUrl = info.avatarUrl;
                }
            }

            avatar.setImageUrl(this.comment.avatarUrl);

            if (TextUtils.isEmpty(this.comment.nickName)) {
                UserInfoCache.UserInfo info = UserInfoCache.getInstance().getUserInfo(
                        comment.uid, new MediaShareNameFetchCallback(this));
                if (info != null) {
                    this.comment.nickName = info.nickName;
                }
            }

            String nickname = this.comment.nickName;
            // The shown name always comes from the contact fetcher. The cache's nickname is only
            // stored on the item.
            if(this.comment != null){
                sg.bigo.talriria.iheima.util.UserInfoCache.getInstance().getUserInfoByUid(this.comment.uid,
                    new MediaShareNameUpdateCallback(this));
            }

            if(comment.message != null){
                // parseCommentJson yields the display text plus an optional reply target (uid,
                // name). A null result shows empty text.
                Pair<String, Pair<Integer, String>> ats = MentionUtils.parseCommentJson(comment.message);
                if(ats != null){
                    SpannableString content =
                    MentionUtils
                            .buildDisplayText(context, ats.first, contentSpanListener, null);

                    // A reply needs a non-zero uid and a non-empty name. The text is then set
                    // later by the contact lookup, which puts the reply label and name in front.
                    if(ats.second != null && ats.second.first != null
                            && !TextUtils.isEmpty(ats.second.second) && ats.second.first != 0){
                        SpannableStringBuilder builder= new SpannableStringBuilder("");
                        String prefix = context.getString(R.string.talriria_community_reply);
                        final int uid = ats.second.first;
                        sg.bigo.talriria.iheima.util.UserInfoCache.getInstance().getUserInfoByUid(uid, new MediaShareReplyNameCallback(this, prefix, builder, uid, content));
                    }else{
                        contentView.setText(content);
                    }
                }else{
                    contentView.setText("");
                }
            }else{
                contentView.setText("");
            }
            // The text size is reset on every bind.
            contentView.setTextSize(14.0F);
            timeView.setText(CommunityUtils.formatTime(context, this.comment.commentTime));
            // The label shows only when the commenter is the post's poster.
            if(this.comment.uid == posterUid){
                posterLabel.setVisibility(View.VISIBLE);
            }else{
                posterLabel.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Tapping the avatar opens the commenter's contact. Taps elsewhere go to clickListener
            // with the row's position and height.
            if (v == avatar) {
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanEnterOtherPersonalPage",
                        (String) null, (Property) null);
                ContactHelper.refreshContact(context, comment.uid);
            } else {
                if (replyListener != null) {
                    CommentPosition anchor = new CommentPosition();
                    anchor.position = position;
                    // The keyboard listener uses this height to keep the clicked row just above
                    // the keyboard.
                    anchor.height = itemView.getHeight();
                    replyListener.onReply(comment, anchor);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            showMenu();
            return true;
        }

        /**
         * The menu has one item: delete for the current user's comments, report for anyone else's.
         * deletable records which one index 0 means.
         */
        private void showMenu() {
            MenuDialog dialog = new MenuDialog(context);

            dialog.setMenuTitle("请选择");
            if (comment.uid == currentUid) {
                dialog.addMenuItem(R.string.talriria_delete);
                deletable = true;
            } else {
                dialog.addMenuItem(R.string.talriria_recruit_my_report);
                deletable = false;
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnMenuListener(new MediaShareCommentMenuListener(this, dialog));
            dialog.show();
        }

        /**
         * 举报评论
         */
        final void report() {
            // A report needs both a commenter uid and a post id. Without them nothing happens, not
            // even a toast.
            if (comment.uid == 0 || comment.postId == 0) {
                return;
            }

            // 判断是否举报过
            if (KankanPrefs.containsImpeachCommentId(context, currentUid, comment.commentId)) {
                // Reports are remembered per current user and comment id, and are stored only
                // after the service reports success.
                Toast.makeText(context, "您已举报过，我们将尽快处理！", Toast.LENGTH_SHORT).show();
            } else {
                // The uid is widened as unsigned, so -1 is sent as 4294967295. A null nickname is
                // sent as the text "null".
                List<UserInfoItem> list = new ArrayList<UserInfoItem>();

                // 将被举报ID传递进list
                UserInfoItem uid = new UserInfoItem(1, String.valueOf(comment.uid & 0xFFFFFFFFL));
                list.add(uid);

                // 将post的ID传递进list；
                UserInfoItem postId = new UserInfoItem(2, String.valueOf(comment.postId));
                list.add(postId);

                // 将comment的ID传递进去;
                UserInfoItem commentId = new UserInfoItem(3, String.valueOf(comment.commentId));
                list.add(commentId);

                UserInfoItem nickName = new UserInfoItem(15, String.valueOf(comment.nickName));
                list.add(nickName);

                // If the service is unbound, the report is dropped with only a stack trace.
                try {
                    UserServiceOutlets.impeach(9, 0, "", list,
                            new MediaShareReportCallback(this));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 删除视频评论
         */
        final void deleteComment() {
            LogUtil.i(TAG, "deleteComment: postId" + (comment.postId & 0xFFFFFFFFL));
            // Deletion needs a non-zero post id. Otherwise nothing is sent.
            if (comment.postId != 0) {
                try {
                    FollowOutlet.delete((byte) 1, comment.commentId, comment.postId,
                            new MediaShareCommentDeleteCallback(this));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // the enclosing adapter, for the callbacks of this holder
        final CommentAdapter adapter = CommentAdapter.this;

        VideoCommentItem comment;
        int position;

        View itemView;
        YYAvatar avatar;
        TextView posterLabel;
        TextView nameView;
        TextView timeView;
        VariableFontTextView contentView;

        // 是否可删除
        boolean deletable;

        /**
         * One listener per holder serves both the mention spans and the reply-name span.
         */
        HighlightClickSpan.OnSpanClickListener contentSpanListener = new MediaShareContactSpanListener(this);
    }

    public static interface ReplyListener {
        void onReply(VideoCommentItem videoComment, CommentPosition anchor);
    }

    public static class CommentPosition {
        public int position;
        public int height;
    }

    public static interface DeleteListener {
        void removeItem(long commentId, int position);
    }

    /**
     * Both listeners are optional. When null, clicks and deletions are not passed on.
     */
    public ReplyListener replyListener;
    public DeleteListener deleteListener;
}
