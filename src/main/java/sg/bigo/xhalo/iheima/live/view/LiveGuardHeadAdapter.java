/*
 * Shows one avatar per list item. setData copies the given items, getView turns each item into a
 * uid with uidOf, reuses or builds a square avatar, and paints it from the contact cache. On a
 * cache miss it fetches the user asynchronously and paints only if the avatar's tag still holds
 * the same uid.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

/**
 * One round head per user of a small strip: the room's guards (items are Integer uids) or its top
 * ranked users (items are RoomUserRankingInfo).
 */
public class LiveGuardHeadAdapter extends BaseAdapter {

    static final int HEAD_DP = 30;

    final Context context;
    public final List<Object> dataList = new ArrayList<Object>();

    public LiveGuardHeadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the content with a copy of data's items, and null empties the strip. dataList is
     * public, so items changed on it directly show only after notifyDataSetChanged.
     */
    public void setData(List<?> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any item that is neither a RoomUserRankingInfo nor an Integer, null included, maps to uid 0.
     */
    static int uidOf(Object item) {
        if (item instanceof RoomUserRankingInfo) {
            return ((RoomUserRankingInfo) item).uid;
        }
        return item instanceof Integer ? (Integer) item : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final YYAvatar avatar;
        // Only a recycled YYAvatar is reused. Any other convertView is ignored, and a new avatar
        // gets its fixed square size once, here.
        if (convertView instanceof YYAvatar) {
            avatar = (YYAvatar) convertView;
        } else {
            avatar = new YYAvatar(context);
            // The dp size is scaled by density and truncated: 30 dp at density 1.5 gives 45 px,
            // and at 2.75 gives 82 px (82.5 truncated).
            int size = (int) (HEAD_DP * context.getResources().getDisplayMetrics().density);
            avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        final int uid = uidOf(getItem(position));
        // The tag records the uid this avatar was last bound to, so the asynchronous callback can
        // tell if the view has been recycled for another item.
        avatar.setTag(uid);
        ContactInfoStruct info = UserInfoLoader.getContactInfoFromCache(uid);
        if (info != null) {
            avatar.setImageWithGender(info.headIconUrl, info.gender);
        } else {
            // On a cache miss the avatar first gets a null url. The fetch result is applied only
            // if it is non-null and the tag still matches; otherwise the avatar is left as it is.
            avatar.setImageUrl(null);
            UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public void onGetUserInfo(ContactInfoStruct userInfo) {
                    // The view may show another user by now.
                    if (userInfo != null && Integer.valueOf(uid).equals(avatar.getTag())) {
                        avatar.setImageWithGender(userInfo.headIconUrl, userInfo.gender);
                    }
                }
            });
        }
        return avatar;
    }
}
