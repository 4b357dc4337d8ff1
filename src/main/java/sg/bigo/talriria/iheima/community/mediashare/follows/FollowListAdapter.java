/*
 * Backs the follow list rows. It holds the current FollowContactInfoStruct list, builds or
 * recycles row views through a ViewHolder, and binds the avatar, name, relation icon and
 * background for each row. Taps on the relation icon go through the two shared click listeners,
 * which read the icon's tag and call the ActionListener set by the fragment. The fetch time passed
 * with each full data set decides which rows are drawn as new, and the screen width read in the
 * constructor caps every name's width.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.common.DensityUtil;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class FollowListAdapter extends BaseAdapter {

    private static final String TAG = "FollowListAdapter";

    Context context;
    List<FollowContactInfoStruct> items = new ArrayList<FollowContactInfoStruct>();

    /**
     * Pixel cap for the name text; the constructor replaces this starting value.
     */
    private int nameMaxWidth = 300;

    /**
     * Time of the last full data set; 0 means no row is marked as new.
     */
    private long lastFetchTime;

    private View.OnClickListener followClickListener = new FollowClickListener(this);

    private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    public interface ActionListener {
        void onFollowUser(int uid, int relation);
        void onDeleteUser(int uid);
    }

    /**
     * Read directly by both click listeners; while it is null, their taps only log.
     */
    ActionListener listener;

    public FollowListAdapter(Context context) {
        this.context = context;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Width left for the name after the avatar, three left margins and 35dp of other spacing.
        // For example, with a 1080px screen, a 120px avatar, a 30px margin and density 3: 1080 -
        // 120 - 90 - 45 - 60 = 765.
        nameMaxWidth = w - context.getResources().getDimensionPixelSize(R.dimen.talriria_avatar_small)
                - context.getResources().getDimensionPixelSize(R.dimen.talriria_list_item_margin_left) * 3
                - DensityUtil.dpToPx(15) - DensityUtil.dpToPx(20);
        // Never less than half the screen, so on a 720px screen the cap is at least 360 even when
        // the subtraction gives less.
        nameMaxWidth = Math.max(nameMaxWidth, w / 2);
    }

    public void setData(List<FollowContactInfoStruct> data, long fetchTime) {
        // Replaces the whole list, so callers pass every row to show, not only a new page.
        items.clear();
        items.addAll(data);
        lastFetchTime = fetchTime;
        notifyDataSetChanged();
    }

    /**
     * Leaves lastFetchTime unchanged, so appended rows are judged against the previous fetch time.
     */
    public void appendItems(List<FollowContactInfoStruct> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * Linear scan that returns the first row with that uid, or null; used to update one row's
     * relation in place.
     */
    public FollowContactInfoStruct findByUid(int uid) {
        if(items != null) {
            for(FollowContactInfoStruct item: items) {
                if(item.uid == uid) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row keeps its child views in a ViewHolder stored as the row's tag. A recycled row
        // reuses that holder, so bind must reset every field it sets.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.talriria_item_follow_user, null);
            holder = new ViewHolder();
            holder.itemView = convertView;
            // Kept so that bind can restore the layout's background after a recycled row was made
            // transparent.
            holder.defaultBackground = convertView.getBackground();
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.image_item_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_personal_status);
            holder.genderView = (ImageView) convertView.findViewById(R.id.iv_gender);
            holder.relationView = (ImageView) convertView.findViewById(R.id.iv_relationship_user);
            holder.followView = (TextView) convertView.findViewById(R.id.tv_follow_user);
            // Set once for each inflated row; recycling keeps it.
            holder.followView.setOnClickListener(followClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object object = getItem(position);
        if (object instanceof FollowContactInfoStruct) {
            FollowContactInfoStruct memb = (FollowContactInfoStruct) object;
            holder.bind(position, memb);
        }
        return convertView;
    }

    public void setListener(ActionListener listener){
        this.listener = listener;
    }

    private class ViewHolder {
        View itemView;
        YYAvatar avatar;
        TextView nameView;
        TextView statusView;
        ImageView genderView;
        ImageView relationView;
        TextView followView;
        Drawable defaultBackground;

        public void bind(int pos, FollowContactInfoStruct info) {
            avatar.setPosition(pos);
            avatar.setAvatarImage(info.headIconUrl, info.gender);
            nameView.setText(info.name);
            nameView.setMaxWidth(nameMaxWidth);
            if ("1".equals(info.gender)) {
            }
            int myUid = getMyUid();
            // A uid of 0 means unknown, so the icon is hidden only when both uids are known and
            // equal.
            if(myUid != 0 && info.uid != 0 && info.uid == myUid) {
                relationView.setVisibility(View.GONE);
            } else {
                relationView.setVisibility(View.VISIBLE);
                // The three cases match the values FollowListModel.relationOf produces: 0
                // followed, 1 both ways, anything else not followed. Each case sets the tag type
                // its listener checks: none for 0, an Integer uid for DeleteClickListener, and the
                // struct itself for FollowClickListener. Clearing the tag and listener for 0 stops
                // a recycled row from keeping an old action.
                if (info.relation == 0) {
                    relationView.setImageResource(R.drawable.talriria_relation_has_focus_button);
                    relationView.setTag(null);
                    relationView.setOnClickListener(null);
                } else if (info.relation == 1) {
                    relationView.setImageResource(R.drawable.talriria_relation_focus_together_button);
                    relationView.setTag(Integer.valueOf(info.uid));
                    relationView.setOnClickListener(deleteClickListener);
                } else {
                    relationView.setImageResource(R.drawable.talriria_relation_to_add_focus_button);
                    relationView.setTag(info);
                    relationView.setOnClickListener(followClickListener);
                }
            }
            statusView.setVisibility(View.GONE);

            // A row is new when it was followed after the last fetch time, for example
            // followTimeStamp 1500 with lastFetchTime 1000.
            boolean isNew = info.followTimeStamp > lastFetchTime;
            if(LogUtil.DEBUG) {
                if(lastFetchTime != 0) {
                    LogUtil.info(TAG, "item followTimeStamp:" + info.followTimeStamp + ", lastFetchTime:" + lastFetchTime
                            + ", is new:" + isNew);
                }
            }

            // New rows keep the layout background; all other rows are transparent, and so is every
            // row when no fetch time is known.
            if(lastFetchTime == 0 || !isNew) {
                itemView.setBackgroundColor(0); // transparent
            } else {
                itemView.setBackgroundDrawable(defaultBackground);
            }
        }
    }

    /**
     * Returns 0 when the service is unbound, which bind treats as unknown.
     */
    private int getMyUid() {
        int uid = 0;
        try {
            uid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return uid;
    }
}
