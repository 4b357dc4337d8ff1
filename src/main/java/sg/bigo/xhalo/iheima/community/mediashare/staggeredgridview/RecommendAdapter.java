package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * Lists recommended users with a checkbox each. An item's visible flag is its checked state, and
 * getType() holds its uid.
 */
public class RecommendAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "MediaShareFocusRecomAdapter";
    Context context;
    private RecommendClickListener checkListener;
    /**
     * Only gates the all-unchecked notification; checkboxes still toggle when this is false.
     */
    private boolean checkable = true;
    private List<MSRecomItemInfo> items = new ArrayList();

    public interface RecommendClickListener {
        void showFollowHint();
    }

    class ViewHolder {
        YYAvatar avatar;
        TextView nameView;
        CheckBox checkBox;
        MSRecomItemInfo item;

        ViewHolder() {
        }
    }

    public RecommendAdapter(Context ctx) {
        this.context = ctx;
    }

    public void setClickListener(RecommendClickListener checklistener) {
        this.checkListener = checklistener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns 0, so item ids are not stable.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.talriria_item_community_mediashare_focus_recom, null);
            holder = new ViewHolder();
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_add_focus);
            // The checkbox tag holds the row position, and onCheckedChanged uses it to find the
            // item.
            holder.checkBox.setTag(Integer.valueOf(position));
            holder.checkBox.setOnCheckedChangeListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Rows are reused, so the tag is reset to the new position on every bind.
            holder.checkBox.setTag(Integer.valueOf(position));
        }
        MSRecomItemInfo mSRecomItemInfo = (MSRecomItemInfo) getItem(position);
        if (mSRecomItemInfo != null) {
            holder.item = mSRecomItemInfo;
            LogUtil.log(TAG, "item uid :" + (((long) mSRecomItemInfo.getType()) & 4294967295L));
            // If the title or the name is missing, the cached user info is used. The callback
            // fills the row later if nothing is cached yet.
            if (TextUtils.isEmpty(mSRecomItemInfo.getTitle()) || TextUtils.isEmpty(mSRecomItemInfo.getUrl())) {
                UserInfoCache.UserInfo info = UserInfoCache.getInstance().getUserInfo(mSRecomItemInfo.getType(), new RecomAvatarCallback(this, holder));
                if (info != null) {
                    holder.avatar.setAvatarImage(info.avatarUrl, info.signature);
                    holder.nameView.setText(info.nickName);
                }
            } else {
                holder.avatar.setAvatarImage(mSRecomItemInfo.getTitle(), mSRecomItemInfo.getCover());
                holder.nameView.setText(mSRecomItemInfo.getUrl());
            }
            // The tag already holds this position, so the change listener fires during binding but
            // writes back to the same item.
            holder.checkBox.setChecked(mSRecomItemInfo.isVisible());
            holder.avatar.setOnClickListener(new RecomItemClickListener(this, mSRecomItemInfo));
        }
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // The tag is the Integer position set in getView.
        int _position = Integer.parseInt(view.getTag().toString());
        if (!isChecked) {
            this.items.get(_position).setVisible(false);
            // Fires whenever an uncheck leaves nothing checked, even if it happens during binding.
            if (isAllUnchecked() && this.checkable && this.checkListener != null) {
                this.checkListener.showFollowHint();
            }
        } else if (isChecked) {
            this.items.get(_position).setVisible(true);
        }
    }

    public void setItems(List<MSRecomItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * With isAll every uid is returned, otherwise only checked ones. For example, three items with
     * the second unchecked give [uid0, uid2]. The result is trimmed to the count found.
     */
    public int[] getSelectedUids(boolean isAll) {
        int count = 0;
        int[] _temp = new int[this.items.size()];
        int j = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (isAll) {
                _temp[j] = this.items.get(i).getType();
                j++;
            } else if (this.items.get(i).isVisible()) {
                _temp[j] = this.items.get(i).getType();
                j++;
            }
        }
        int[] _result = new int[j];
        while (count < j) {
            _result[count] = _temp[count];
            count++;
        }
        return _result;
    }

    /**
     * Also returns true for an empty list.
     */
    public boolean isAllUnchecked() {
        boolean _result = false;
        int i = 0;
        while (i < this.items.size()) {
            if (this.items.get(i).isVisible()) {
                return _result;
            }
            i++;
        }
        return true;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
