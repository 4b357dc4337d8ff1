/*
 * Renders a room's user ranking as list rows: a rank badge or number, avatar, name, a role
 * description, a diamond-marked ranking value, and admin, crown and noble marks. setRankList
 * replaces the whole list. getView reuses a RankViewHolder per row, then fills in user details
 * from UserInfoLoader's cache, or from an async request when they are missing; the noble badge
 * comes from an async level lookup. Both callbacks check holder.uid, so a result that arrives
 * after the row has been recycled for another user is dropped.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.settings.gift.RankViewHolder;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;

public final class RoomRankAdapter extends ListViewAdapterBase {

    private ArrayList<RoomUserRankingInfo> rankList = new ArrayList<RoomUserRankingInfo>();

    /**
     * Only DAY rows get a default role label or a seat number in the description; WEEK rows can
     * show only the owner label.
     */
    public enum RankType {
        DAY,
        WEEK
    }
    /**
     * Chooses which of two default role labels a DAY row without a seat uses.
     */
    public  enum RoomType {
        CHAT,
        LIVE
    }
    public  RankType rankType = RankType.DAY;
    public RoomType roomType = RoomType.CHAT;

    @Override
    public Object getItem(int position) {
        return  getRankInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onDataRangeChanged(int i, int aHeight) {
        super.onDataRangeChanged(i, aHeight);
        // While the list reports busy, range changes do not rebind rows.
        if(!isBusy()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    public RoomUserRankingInfo getRankInfo(int position) {
       // Returns null instead of throwing for a position past the end.
       return rankList.size() > position ? rankList.get(position) : null;
    }

    public void setRankList(List<RoomUserRankingInfo> list) {
        // The entries are copied into this adapter's own list, and the argument must not be null.
        rankList.clear();
        rankList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RankViewHolder holder;

        if(convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.talriria_item_rank, null);
            // Styling that never changes, the count colour and avatar shape, is set once here;
            // recycled views go through holder.reset before rebinding.
            holder = new RankViewHolder(convertView, true);
            holder.clearDescriptionDrawables();
            holder.count.setTextColor(Color.parseColor("#FFFCC122"));
            holder.avatar.setShapeType(1);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
            holder.reset();
        }

        String colorAsStr = "#FFFFFFFF";
        // Positions 0 to 2 get a medal icon and their own name colour. Later rows show position +
        // 1 as a number, so position 3 reads 4, with a white name.
        if(position < 3 && position >= 0) {
            holder.positionIcon.setVisibility(View.VISIBLE);
            holder.positionNumber.setVisibility(View.GONE);
            holder.positionIcon.setImageResource(
                    position == 0 ? R.drawable.talriria_rank_first_icon :
                            (position == 1 ? R.drawable.talriria_rank_second_icon : R.drawable.talriria_rank_third_icon));
            colorAsStr = position == 0 ? "#FFF18126" : (position == 1 ? "#FFF2A142" : "#FFFAC56A");
        } else {
            holder.positionIcon.setVisibility(View.GONE);
            holder.positionNumber.setVisibility(View.VISIBLE);
            holder.setPosition(position + 1);
        }

        holder.userName.setTextColor(Color.parseColor(colorAsStr));

        // Background alternates by position: even rows are transparent and odd rows tinted, so
        // position 3 is tinted.
        if(position % 2 == 0) {
            convertView.setBackgroundResource(R.color.talriria_transparent);
        } else {
            convertView.setBackgroundResource(R.color.color14000000);
        }

        final RoomUserRankingInfo rankInfo = getRankInfo(position);
        if(rankInfo != null) {
            holder.rightTitle.setText("");
            Drawable diamond = holder.rightTitle.getResources().getDrawable(R.drawable.talriria_diamond_38_38);
            // setCompoundDrawables needs the drawable's bounds set first, so the diamond is
            // bounded to its minimum size.
            diamond.setBounds(0, 0, diamond.getMinimumWidth(), diamond.getMinimumHeight());
            holder.rightTitle.setCompoundDrawables(diamond, null, null, null);
            holder.count.setText( CountFormatter.formatCount(rankInfo.rankingValue));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((LinearLayout) holder.count.getParent()).getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            ((LinearLayout) holder.count.getParent()).setLayoutParams(params);
            // Name and description are blanked until user info is bound, so a recycled row does
            // not show the previous user.
            holder.description.setText("");
            holder.userName.setText("");
            // The crown follows the server's ranking field, not the row position.
            if(rankInfo.ranking == 1) {
                holder.crownImage.setVisibility(View.VISIBLE);
            }
            // Records which user this row now shows; both async callbacks compare against it.
            holder.uid = rankInfo.uid;

            Logger.v("TAG", "");
            if(RoomManager.getInstance().memberPresenter.isAdminUid(holder.uid)) {
                holder.adminMark.setVisibility(View.VISIBLE);
            } else {
                holder.adminMark.setVisibility(View.GONE);
            }
            ContactInfoStruct info = UserInfoLoader.getInstance().getContactInfoFromCache(rankInfo.uid);
            if (info != null) {
                bindRankItem(holder, info, position);
            } else {
                holder.avatar.setImageURI((Uri) null);
                final int finalPosition = position;
                UserInfoLoader.getInstance().requestUserInfo(rankInfo.uid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct contactInfo) {
                        // A null result maps to uid 0, which matches only a row whose uid is 0,
                        // and bindRankItem then returns early on the null info.
                        int uid = (contactInfo == null ? 0 : contactInfo.uid);
                        if (holder.uid == uid){
                            bindRankItem(holder, contactInfo, finalPosition);
                        }
                    }
                });
            }
            if (holder.nobleImage != null){
                holder.nobleImage.setVisibility(View.GONE);
            }
            UserLevelUtil.loadUserLevel(rankInfo.uid, new UserLevelUtil.UserLevelCallback() {
                @Override
                public void onLevelLoaded(UserLevelInfo levelInfo) {
                    // Shown only when the level info exists, the row still shows this user, flag
                    // is 1, the user type counts as a noble title and the URL is not empty.
                    // Otherwise the image stays hidden as set above.
                    if (levelInfo != null && holder.uid == rankInfo.uid && levelInfo.flag == 1 &&
                            UserLevelUtil.isNobleTitle(levelInfo.userType) &&
                            !TextUtils.isEmpty(levelInfo.url)){
                        if (holder.nobleImage != null){
                            holder.nobleImage.setImageURI(Uri.parse(levelInfo.url));
                            holder.nobleImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    void bindRankItem(RankViewHolder holder, ContactInfoStruct info, int position) {
        if (info == null) {
            return;
        }
        // Starts empty for WEEK and as one of two room-type labels for DAY; a seat or ownership
        // then overrides it.
        String description = "";
        if (rankType == RankType.DAY) {
            description = roomType == RoomType.CHAT ? "听众" : "观众";
        }
        short svcidx = RoomManager.getInstance().micSeatPresenter.findSeatByUid(info.uid);
        // Seat indexes 1 to 254 count as a real seat on DAY ranks: seat 3, for example, gives the
        // text "3" plus the seat suffix in the highlight colour. The owner check comes second, so
        // an owner on a seat is shown by seat number.
        if (svcidx > 0 && svcidx < 255 && rankType == RankType.DAY) {
            description = String.valueOf(svcidx) + "号麦";
            holder.description.setTextColor(Color.parseColor("#FFF53A67"));
        } else if (RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid == info.uid) {
            holder.description.setTextColor(Color.parseColor("#FFF53A67"));
            description = "房主";
        } else {
            holder.description.setTextColor(Color.parseColor("#FF838383"));
        }
        holder.description.setText(description);
        if(AvatarChecker.isValidUrl(info.headIconUrl)) {
            holder.avatar.setAvatarImage(info.headIconUrl, info.gender);
        }else {
            Logger.v("TAG", "");
            // only load the real avatar for visible items while the list is not flinging
            if((isScrollIdle() || isTouchScrolling()) && isPositionVisible(position)) {
                holder.avatar.setAvatarImage(info.headIconUrl, info.gender);
            } else {
                holder.avatar.setAvatarImage(null, info.gender);

            }
        }
        holder.userName.setText(info.name);
    }
}
