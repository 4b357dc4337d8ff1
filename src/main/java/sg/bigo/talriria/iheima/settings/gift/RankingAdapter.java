/*
 * Binds a ranking of HLUserInfo entries to rows. The list index gives the displayed rank, rankType
 * picks the value column's title, and each profile arrives asynchronously from UserInfoLoader. The
 * profile callback fills in signature, name and avatar only if the holder still shows that uid. It
 * loads an uncached avatar only when the list is idle or touch-scrolling and the row is visible,
 * using scroll state kept by ListViewAdapterBase. Family names come from familyCache, which is
 * loaded on a miss; the result applies only if the holder still shows that family.
 */
package sg.bigo.talriria.iheima.settings.gift;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

public final class RankingAdapter extends ListViewAdapterBase {

  /**
   * 1 shows charm values and 2 shows contribution values; for any other value, neither the column
   * title nor the count is set.
   */
  private int rankType;

  /**
   * The owning fragment fills this directly: it clears the list, adds the new entries, then
   * notifies.
   */
  ArrayList<HLUserInfo> userList = new ArrayList<HLUserInfo>();

  private Context context;
  /**
   * One cache for all rows, so a family that is looked up once is reused by every row showing it.
   */
  GroupInfoCache familyCache = new GroupInfoCache();
  

  public RankingAdapter(int rankType, Context context) {
    this.rankType = rankType;
    this.context = context;
  }

  @Override
  public int getCount() {
    return userList.size();
  }

  @Override
  public Object getItem(int location) {
    return userList.get(location);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @SuppressWarnings("deprecation")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final RankViewHolder holder;
    if (convertView == null) {
      convertView = View.inflate(parent.getContext(), R.layout.talriria_item_rank, null);
      // A new row only needs its description drawables cleared. A recycled row is reset instead,
      // so nothing from its previous user remains.
      holder = new RankViewHolder(convertView, true);
      holder.clearDescriptionDrawables();
      convertView.setTag(holder);
    } else {
      holder = (RankViewHolder) convertView.getTag();
      holder.reset();
    }

    // position
    holder.setPosition(position+1);

    // The row index gives both the entry and its 1-based rank: index 0 is shown as "01" in red.
    HLUserInfo u = (HLUserInfo) getItem(position);

    // subtitle, value
    if (this.rankType == 1) {
      // For rank types other than 1 and 2, the count keeps whatever reset left, which is empty.
      holder.setRightTitle(R.string.talriria_rank_charm_value_title);
      holder.count.setText(CountFormatter.formatCount(u.value));
    } else if (this.rankType == 2) {
      holder.setRightTitle(R.string.talriria_rank_contribute_value_title);
      holder.count.setText(CountFormatter.formatCount(u.value));
    }

    // clear 
    holder.description.setText("");
    holder.userName.setText("");

    // set data
    holder.uid = u.uid;
    Logger.v("TAG", "");//debug
    // Clears the avatar so the previous user's image does not show while this user's profile
    // loads. The uid set just above is what the callback checks.
    holder.avatar.setImageURI((Uri) null);

    UserInfoLoader.getInstance().fetchUserInfo(u.uid, new UserInfoLoader.UserInfoCallback() {

      @Override
      public void onGetUserInfo(ContactInfoStruct struct) {
        Logger.v("TAG", "");//debug
        final int sendId = struct != null ? struct.uid : 0;
        // Rejects replies for a user this recycled row no longer shows; a null struct yields 0.
        if (holder.uid == sendId) {
          Logger.v("TAG", "");//debug
          if (struct != null) {
            holder.description.setText(TextUtils.isEmpty(struct.signature) ? "" : struct.signature);
            // A cached avatar is shown at once, whatever the scroll state. An uncached one is
            // fetched only while the row is visible and the list is idle or being dragged.
            if (AvatarChecker.isCached(struct.headIconUrl)) {
              holder.avatar.setAvatarImage(struct.headIconUrl, struct.gender);
            } else {
              Logger.d2("RankingAdapter", 
                  ("position:" + position + ", isScrollStop:"+  isScrollStop() + ", isTouchScroll:" + isTouchScroll() + ", isItemVisiable:" + isItemVisible(position)));
              if ((isScrollStop() || isTouchScroll()) && isItemVisible(position)) {
                holder.avatar.setAvatarImage(struct.headIconUrl, struct.gender);
              } else {
                // No URL is passed during a fling. The fragment rebinds every row when scrolling
                // stops, and this branch then loads the real image.
                holder.avatar.setAvatarImage(null, struct.gender);
              }
            }
            holder.userName.setText(struct.name);
            
            // familyGid 0 means no family, and the family name stays hidden as reset left it.
            if (struct != null && struct.contactStatus != null) {
              holder.familyId = struct.contactStatus.familyGid;
              if (holder.familyId != 0) {
                SimpleGroupInfo group = familyCache.groupInfos.get(holder.familyId);
                if (group != null) {
                  holder.familyName.setVisibility(View.VISIBLE);
                  holder.familyName.setText(group.groupName);
                } else {
                  familyCache.loadGroupInfo(holder.familyId, new GroupInfoCache.GroupInfoCallback() {
                    
                    @Override
                    public void onGroupInfoLoaded(long groupId, SimpleGroupInfo group) {
                      // The row may have been reset to 0 or moved to another family before the
                      // load finished, so a mismatched id is ignored.
                      if (holder.familyId == groupId && group != null) {
                        holder.familyName.setVisibility(View.VISIBLE);
                        holder.familyName.setText(group.groupName);
                      }
                    }
                  });
                }
              }
            }
          }
        }
      }
    });

    return convertView;
  }

}
