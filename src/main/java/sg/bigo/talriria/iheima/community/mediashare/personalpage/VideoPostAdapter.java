/*
 * List adapter over a list of VideoPost items, where each row shows a video player and a short
 * comment view for one post. The list starts null, so the adapter reports zero rows until addPosts
 * or setPosts supplies data. displayMode, switched by hideItems and showItems, decides in getView
 * whether each row's player and comments are shown and bound or simply hidden. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.community.mediashare.ui.MSPlayerItemView;
import sg.bigo.talriria.iheima.community.mediashare.ui.SimpleVideoCommentView;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

public class VideoPostAdapter extends BaseAdapter {

    // 此模式下不显示播放器和评论
    public static final int MODE_HIDDEN = 1;

    private Context context;

    /**
     * 0 means rows are shown and MODE_HIDDEN hides the player and comments. Changing this or the
     * posts has no visible effect until the caller calls notifyDataSetChanged.
     */
    public int displayMode;
    private List<VideoPost> posts;

    private static final String TAG = VideoPostAdapter.class.getSimpleName();

    public VideoPostAdapter(Context ctx) {
        this.context = ctx;
    }

    public void clearPosts() {
        if (posts != null) {
            posts.clear();
        }
    }

    /**
     * Creates its own list on first use; after setPosts, the new posts are appended to the
     * caller's list instead.
     */
    public void addPosts(List<VideoPost> ps) {
        if (posts == null) {
            posts = new ArrayList<VideoPost>();
        }
        posts.addAll(ps);
    }

    public void setPosts(List<VideoPost> ps) {
        // Keeps the caller's list itself, so later clearPosts or addPosts calls change that list
        // too.
        posts = ps;
    }

    public void hideItems() {
        displayMode = MODE_HIDDEN;

    }

    public void showItems() {
        displayMode = 0;
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int i) {
        return posts == null ? null : posts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ViewHolder holder = null;

        if (null == view) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.talriria_view_videocommunity_list, null);
            holder = new ViewHolder();
            holder.player = (MSPlayerItemView) view.findViewById(R.id.ms_player_view);
            View divider = view.findViewById(R.id.view_divider);
            // The divider is hidden once, at inflation, and recycled rows keep it hidden.
            divider.setVisibility(View.GONE);
            holder.comments = (SimpleVideoCommentView) view.findViewById(R.id.svcv_comments);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // posts is read here in both modes. getView is only called for positions below getCount,
        // which is zero while posts is null.
        LogUtil.info(TAG, "mData.get(position) = " + position + "post_id = "
                + posts.get(position).postId);

        if (displayMode == MODE_HIDDEN) {
            holder.player.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.player.setVisibility(View.VISIBLE);
            holder.player.bindPost(posts.get(position), 2, position);

            holder.comments.setVisibility(View.VISIBLE);
            List<VideoCommentItem> list = new ArrayList<VideoCommentItem>();
            // Each protocol VideoComment is converted into a VideoCommentItem, so the post's
            // comments collection must not be null.
            for (Iterator<VideoComment> iter = posts.get(position).comments.iterator();
                    iter.hasNext();) {
                VideoComment comment = iter.next();
                VideoCommentItem item = new VideoCommentItem();
                item.fromVideoComment(comment);
                list.add(item);
            }
            holder.comments.setComments(posts.get(position).posterUid, posts.get(position).postId,
                    posts.get(position).commentCount,
                    list);
        }

        return view;
    }

    class ViewHolder {
        MSPlayerItemView player;
        SimpleVideoCommentView comments;
    }
}
