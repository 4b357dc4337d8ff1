/*
 * Binds mic-seat states to grid rows. Row positions match the short keys of the micStatuses map,
 * and row 0 is always hidden. For each visible row it sizes the cell, binds the seated user's
 * avatar and nickname (from UserInfoCache, or asynchronously through AdapterUserInfoCallback), and
 * overlays icons for the seat's micStatus. It can also play the flower-gift animation on the
 * current user's row. setHighlightEnabled, setMicState and setMicStatuses refresh the list.
 * setCompactMode and setCurrentUid only take effect on the next redraw.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.SquareLayout;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.ImageUrlUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class ChatRoomOnMicAdapter extends BaseAdapter {
    private int currentUid;
    private long roomId;
    private byte micState;

    private final String TAG = "ChatRoomOnMicAdapter";
    private Context context;

    /**
     * Side of each square cell in compact mode: one seventh of the screen width, using integer
     * division. A 1080 px wide screen gives 154 px.
     */
    private int itemSize = NetworkUtil.getScreenWidth(MyApplication.getAppContext()) / 7;
    /**
     * Filled in once from the layout width of the first inflated row and used as the cell side
     * when not in compact mode. 0 means it has not been measured yet.
     */
    private int itemWidth = 0;
    /**
     * Keyed by seat number as a short. getView and getItem look up the row position with that same
     * number.
     */
    private Map<Short, MicUserStatus> micStatuses = new HashMap<Short, MicUserStatus>();
    private AtomicBoolean notifyEnabled = new AtomicBoolean(true);

    /**
     * Maps a row position to the avatar view most recently bound there, so callers of
     * getAvatarView can reach a seat's avatar.
     */
    private Map<Integer, YYAvatar> avatarViews = new HashMap<>();
    /**
     * When true, the next bound row for the current user plays the gift animation once, and then
     * this is cleared.
     */
    private boolean giftAnimating = false;

    private boolean compactMode = false;

    private boolean highlightEnabled = false;

    public ChatRoomOnMicAdapter(Context context) {
        this.context = context;
    }

    public void setMicStatuses(Map<Short, MicUserStatus> micStatusMap) {
        micStatuses = micStatusMap;
        notifyDataSetChanged();
    }

    public void setCurrentUid(int uid) {
        currentUid = uid;
    }

    /**
     * Re-enabling triggers a refresh so that any change made while disabled gets drawn.
     */
    public void setNotifyEnabled(boolean enable) {
        notifyEnabled.set(enable);
        if(enable) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // One more than the number of statuses, because position 0 is a hidden row. With 8
        // statuses keyed 1 to 8 there are 9 rows and the last is seat 8.
        return micStatuses.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return micStatuses.get((short) position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MicViewHolder holder = null;
        if(convertView == null) {
            holder = new MicViewHolder();
            convertView = View.inflate(context, R.layout.talriria_item_chatroom_mic_status, null);
            holder.layout= (SquareLayout) convertView.findViewById(R.id.chatroom_mic_layout);
            // Only the first inflated row sets the reference width. Later rows may already have
            // been resized by applyItemSize.
            if (itemWidth == 0) {
                itemWidth = holder.layout.getLayoutParams().width;
            }
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.chatroom_mic_avatar);
            holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
            holder.avatar.setErrorImage(null);
            holder.avatar.setShowBorder(false);
            holder.rippleAvatar = (CircledRippleImageView) convertView.findViewById(R.id.chatroom_mic_avatar_ripple);
            holder.pressView = convertView.findViewById(R.id.chatroom_mic_press);
            holder.disabledImage = (ImageView) convertView.findViewById(R.id.chatroom_mic_disable_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.chatroom_mic_name);
            holder.diceView = (DiceImageView) convertView.findViewById(R.id.dice);
            holder.flowerGiftView = (ImageView) convertView.findViewById(R.id.flower_gift);
            holder.flowerGiftView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MicViewHolder) convertView.getTag();
            // A recycled row may carry the lock drawable from an earlier seat, so the unlocked
            // default is restored before binding.
            holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
        }

        // 0号麦位不显示
        if (position == 0) {
            // Row 0 is kept in the list but made GONE, so the visible grid starts at seat 1.
            if (convertView.getVisibility() != View.GONE) {
                convertView.setVisibility(View.GONE);
            }
        } else {
            if (convertView.getVisibility() != View.VISIBLE) {
                convertView.setVisibility(View.VISIBLE);
            }

            avatarViews.put(position, holder.avatar);

            holder.pressView.setBackgroundResource(R.drawable.talriria_grid_item_press_bg_for_room);

            // The status is looked up by the row position as a short, so the map must contain
            // every position from 1 to size.
            MicUserStatus status = micStatuses.get((short)position);
            // The seated uid is stored as a string in the name view's tag. It is "0" for an empty
            // seat.
            holder.nameView.setTag(String.valueOf(status.uid));

            applyItemSize(holder);

            // Uid 0 means an empty seat. Its row is reset by clearing the avatar tag (so a later
            // bind is not taken for a match), stopping the ripple, resetting the dice and blanking
            // the name and image.
            if(status.uid != 0) {
                bindUserInfo(holder, status.uid);
            } else {
                holder.avatar.setTag(null);
                holder.rippleAvatar.stopRipple();
                holder.diceView.reset();
                holder.nameView.setText("");
                holder.disabledImage.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
                holder.avatar.setImageUrl(null);
            }

            updateFlowerGift(holder, status.uid, position);

            LogUtil.i(TAG, " ChatRoomAdapter " + position + " " + status);
            // The overlays below run after the user bind, so for status 3 and 4 the name set by a
            // cache hit is cleared here. An asynchronous bind that finishes later can still write
            // the name back.
            switch (status.micStatus) {
                case 1:
                    // 麦状态的显示逻辑
                    if(status.uid == currentUid && GroupCallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted()) {
                        holder.disabledImage.setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_mute);
                        holder.disabledImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.disabledImage.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    holder.disabledImage.setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_disable_small);
                    holder.disabledImage.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.nameView.setText("");
                    holder.disabledImage.setVisibility(View.GONE);
                    // Status 3 swaps the placeholder to the lock drawable. It shows whenever the
                    // avatar has no image loaded.
                    holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_lock);
                    break;
                case 4:
                    holder.nameView.setText("");
                    holder.disabledImage.setVisibility(View.GONE);
                    holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
                    // The enabled press background is applied only when both highlighting is on
                    // and micState is 0. Otherwise the default press background set earlier stays.
                    if(highlightEnabled) {
                        if(micState == 0) {
                            holder.pressView.setBackgroundResource(R.drawable.talriria_default_item_btn_enable);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    private void applyItemSize(MicViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        // Compact mode uses the screen-based itemSize and hides names. Normal mode uses the
        // measured itemWidth and shows them. Both keep the cell square.
        if(compactMode) {
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            holder.nameView.setVisibility(View.GONE);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            holder.nameView.setVisibility(View.VISIBLE);
        }
        holder.layout.setLayoutParams(layoutParams);
    }

    public void setCompactMode(boolean compactMode) {
        // Does not refresh by itself. The new size applies as rows are next drawn.
        this.compactMode = compactMode;
    }

    private void bindUserInfo(MicViewHolder holder, int uid) {
        // On a cache hit the row is bound at once. On a miss the image is cleared and the callback
        // binds the row when the lookup finishes.
        ContactInfoStruct contactInfoStruct = UserInfoCache.getInstance().getUserInfoFromCache(uid);
        if(contactInfoStruct != null) {
            SimpleChatRoomMemberInfoStruct memberInfoStruct = new SimpleChatRoomMemberInfoStruct();
            memberInfoStruct.updateFrom(contactInfoStruct);
            bindMemberInfo(holder, memberInfoStruct);
        } else {
            holder.avatar.setImageUrl(null);
            UserInfoCache.getInstance().getUserInfoByUid(uid, new AdapterUserInfoCallback(this, holder));
        }
    }

    /**
     * Called both directly from getView and later from AdapterUserInfoCallback. Passing null
     * clears the avatar, its tag and the name.
     */
    void bindMemberInfo(MicViewHolder holder, SimpleChatRoomMemberInfoStruct memberInfoStruct) {
        if(memberInfoStruct != null) {
            if(!memberInfoStruct.equals((SimpleChatRoomMemberInfoStruct) holder.avatar.getTag()) || holder.avatar.getImageUrl() != ImageUrlUtil.formatUrl(memberInfoStruct.alias)) {
                holder.avatar.setAvatarImage(memberInfoStruct.alias, memberInfoStruct.avatarUrl);
                // The struct is stored as the avatar's tag so the next bind of the same member can
                // be compared against it.
                holder.avatar.setTag(memberInfoStruct);
            } else {
                if(memberInfoStruct.alias == null) {
                    holder.avatar.setAvatarImage(memberInfoStruct.alias, memberInfoStruct.avatarUrl);
                }
            }

            holder.nameView.setText(memberInfoStruct.nickname);
        } else {
            holder.avatar.setTag(null);
            holder.avatar.setImageUrl(null);
            holder.nameView.setText("");
        }
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        // Refreshes only on an actual change, which avoids redundant redraws when the same value
        // is set repeatedly.
        if(this.highlightEnabled != highlightEnabled) {
            this.highlightEnabled = highlightEnabled;
            notifyDataSetChanged();
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setMicState(byte state) {
        // A change refreshes the list because micState gates the highlight on seats with status 4.
        if (micState != state) {
            micState = state;
            notifyDataSetChanged();
        }
    }

    static class MicViewHolder {
        SquareLayout layout;
        YYAvatar avatar;
        CircledRippleImageView rippleAvatar;
        View pressView;
        ImageView disabledImage;
        TextView nameView;
        public DiceImageView diceView;
        public ImageView flowerGiftView;
    }

    public YYAvatar getAvatarView(int position) {
        return avatarViews.get(position);
    }

    public boolean isGiftAnimating() {
        return giftAnimating;
    }

    private void updateFlowerGift(final MicViewHolder holder, int uid, final int position) {
        // Does nothing unless a gift animation is pending. The flag is cleared only when the
        // current user's row is bound, so other rows bound first leave it set.
        if(isGiftAnimating()) {
            if(uid != 0 && uid == currentUid) {
                Animation animShow = AnimationUtils.loadAnimation(context,
                        R.anim.talriria_random_room_flower_gift_show);
                Animation animHide = AnimationUtils.loadAnimation(context,
                        R.anim.talriria_random_room_flower_gift_hide);

                // Passing false lets each child animation keep the interpolator from its own
                // resource. The listener hides the gift view when the whole set ends.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(animShow);
                animationSet.addAnimation(animHide);
                animationSet.setAnimationListener(new FlowerGiftAnimationListener(this, holder));
                holder.flowerGiftView.startAnimation(animationSet);

                giftAnimating = false;
            }

            // An empty seat stops any gift animation left on its recycled view.
            if(uid == 0) {
                holder.flowerGiftView.clearAnimation();
            }
        }
    }
}
