/*
 * Grid adapter that draws one cell per mic seat from a seat-number to MicUserStatus map, plus an
 * extra cell at position 0 that is always hidden. An occupied seat binds its avatar and name from
 * UserInfoCache, or fetches them through MicAdapterContactCallback. An empty seat clears the cell,
 * and then the status code picks the mute, disabled, locked or open look. setInteractive and
 * setMicMode redraw only when the value changes, while setMicStatus always redraws. avatarMap
 * keeps the avatar view last bound at each position for getAvatar.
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
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.AvatarUrlHelper;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.BannerHideAnimationListener;

public class ChatRoomMicAdapter extends BaseAdapter {
	/**
	 * Keys are read as grid positions, so position 3 reads key (short) 3.
	 */
	private Map<Short, MicUserStatus> micStatusMap = new HashMap<Short, MicUserStatus>();
	private Context context;
	
	/**
	 * Setting this to true also triggers a redraw; setting it to false does not.
	 */
	private AtomicBoolean dataChangeEnabled = new AtomicBoolean(true);
	
	/**
	 * Filled in getView. Because row views are recycled, one avatar view can be stored under more
	 * than one position.
	 */
	private Map<Integer, YYAvatar> avatarMap = new HashMap<Integer, YYAvatar>();
    private long roomId;
    private int selfUid;
    /**
     * While true, updateFlowerGift animates the user's own seat once and then clears it.
     */
    private boolean giftAnimating = false;
    private final String TAG = "ChatRoomAdapter";

	public ChatRoomMicAdapter(Context context) {
		this.context = context;
	}
	
	private boolean interactive = false;
	/**
	 * A value of 0, together with interactive, gives open seats (status 4) a pressable background.
	 */
	private byte micMode = 0;
	
	public void setMicStatus(Map<Short, MicUserStatus> micStatus) {
		// Keeps the given map reference rather than a copy, and always redraws.
		this.micStatusMap = micStatus;
		notifyDataSetChanged();
	}
	
	public void setSelfUid(int selfUid) {
		this.selfUid = selfUid;
	}
	
	public void setDataChangeEnabled(boolean flag) {
		this.dataChangeEnabled.set(flag);
		if (flag) {
			notifyDataSetChanged();			
		}
	}

	@Override
	public int getCount() {
		// Adds one slot for the hidden position 0. For example, 8 seats give a count of 9, and
		// positions 1 to 8 draw the seats.
		return micStatusMap.size() + 1;
	}

	@Override
	public Object getItem(final int position) {
		// Position 0 returns null unless the map has a key 0.
		return micStatusMap.get((short) position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		MicViewHolder holder;
		View myView = null;
		// A new view builds its holder, with the unlocked placeholder, no error image, no border
		// and the flower hidden. A recycled view only resets the placeholder, because the steps
		// below overwrite the rest.
		if (convertView == null) {
			holder = new MicViewHolder();
			myView = View.inflate(context, R.layout.talriria_item_chatroom_mic_status, null);
			holder.avatar = (YYAvatar)myView.findViewById(R.id.chatroom_mic_avatar);
			holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
			holder.avatar.setErrorImage(null);
			holder.avatar.setShowBorder(false);
			holder.ripple = (CircledRippleImageView)myView.findViewById(R.id.chatroom_mic_avatar_ripple);
			holder.pressView = myView.findViewById(R.id.chatroom_mic_press);
			holder.disableImage = (ImageView) myView.findViewById(R.id.chatroom_mic_disable_img);
			holder.nameText = (TextView)myView.findViewById(R.id.chatroom_mic_name);
			holder.diceView = (DiceImageView)myView.findViewById(R.id.dice);
			holder.flowerGiftView = (ImageView) myView.findViewById(R.id.flower_gift);
			holder.flowerGiftView.setVisibility(View.GONE);
			myView.setTag(holder);
		} else {
			myView = convertView;
			holder = (MicViewHolder)myView.getTag();
			holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
		}
		
		// Position 0 is returned as a GONE view and is never bound.
		if (position == 0) {
			if (myView.getVisibility() != View.GONE) {
				myView.setVisibility(View.GONE);
			}
		} else {
			if (myView.getVisibility() != View.VISIBLE) {
				myView.setVisibility(View.VISIBLE);
			}
			
			avatarMap.put(position, holder.avatar);
			
			// The press background is reset on every bind, because status 4 may replace it below.
			holder.pressView.setBackgroundResource(R.drawable.talriria_grid_item_press_bg_for_room);
			MicUserStatus micUserStatus = micStatusMap.get((short)position);
			// The uid string is tagged on the name view; empty seats get "0".
			holder.nameText.setTag(String.valueOf(micUserStatus.uid));
			
			// Uid 0 is an empty seat: the avatar tag is cleared, ripple and dice stop, and the
			// name, overlay and image are reset.
			if (micUserStatus.uid != 0) {
				bindAvatar(holder, micUserStatus.uid);
			} else {
				holder.avatar.setTag(null);
				holder.ripple.stopRipple();
				holder.diceView.stopDice();
				holder.nameText.setText("");
                holder.disableImage.setVisibility(View.GONE);
                
				holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
				holder.avatar.setImageUrl(null);
			}
			
            // Runs for both empty and occupied seats; it acts only while giftAnimating is set.
            updateFlowerGift(holder, micUserStatus.uid, position);
			
			LogUtil.debug(TAG, " ChatRoomAdapter " + position + " " + micUserStatus);
			
            // Applied after binding so the status overrides it. Status 1 shows the mute icon only
            // on the user's own seat while the recorder is muted. Status 2 shows the disabled
            // icon. Status 3 locks the seat and blanks the name even if a uid is bound. Status 4
            // unlocks it. Other codes keep the binding.
            switch (micUserStatus.status) {
            case 1:
				if (micUserStatus.uid == selfUid && GroupCallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted()) {
					holder.disableImage.setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_mute);
					holder.disableImage.setVisibility(View.VISIBLE);
				} else {
					holder.disableImage.setVisibility(View.GONE);
				}
                break;
            case 2:
                holder.disableImage.setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_disable_small);
                holder.disableImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.nameText.setText("");
                holder.disableImage.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_lock);
                break;
            case 4:
                holder.nameText.setText("");
                holder.disableImage.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
                // Open seats look pressable only when interactive and micMode is 0.
                if(interactive && this.micMode == 0){
					holder.pressView.setBackgroundResource(R.drawable.talriria_default_item_btn_enable);
				}
                
                break;
            default:
                break;
            }
		}
			
		
		return myView;
	}
	
	static class MicViewHolder {
		YYAvatar avatar;
		CircledRippleImageView ripple;
		View pressView;
		ImageView disableImage;
		TextView nameText;
		public DiceImageView diceView;
        public ImageView flowerGiftView;
	}
	
	/**
	 * On a cache hit, the contact is copied into a member struct and bound now. On a miss, the
	 * image is cleared and the holder is filled later through the callback, which is given this
	 * adapter and holder.
	 */
	private void bindAvatar(MicViewHolder holder, int uid) {
		ContactInfoStruct contactInfoStruct = UserInfoCache.getInstance().getUserInfoFromCache(uid);
		if (contactInfoStruct != null) {
			SimpleChatRoomMemberInfoStruct member = new SimpleChatRoomMemberInfoStruct();
			member.copyFrom(contactInfoStruct);
			bindMember(holder, member);
		} else {
			holder.avatar.setImageUrl(null);
			UserInfoCache.getInstance().getUserInfoByUid(uid, new MicAdapterContactCallback(this, holder));
		}
	}
	
	private void bindMember(MicViewHolder holder, SimpleChatRoomMemberInfoStruct member) {
		if (member != null) {			
			// Re-sets the image and the tag when the member differs from the tagged one or the !=
			// check sees a different avatar URL; the tag is kept for the next comparison.
			if (!member.equals((SimpleChatRoomMemberInfoStruct)holder.avatar.getTag()) 
					|| holder.avatar.getAvatarUrl() != AvatarUrlHelper.toAvatarUrl(member.headIconUrl)) {
			    holder.avatar.setAvatarImage(member.headIconUrl, member.gender);
			    holder.avatar.setTag(member);
			} else {
			    // The same member with a null icon URL still re-applies the default image for its
			    // gender.
			    if (member.headIconUrl == null) {
			        holder.avatar.setAvatarImage(member.headIconUrl, member.gender);
			    }
			}

			holder.nameText.setText(member.name);
		} else {
			// A null member blanks the cell.
			holder.avatar.setTag(null);
			holder.avatar.setImageUrl(null);
			holder.nameText.setText("");
		}
	}

	public void setInteractive(boolean interactive) {
		// Redraws only when the flag actually changes.
		if(this.interactive != interactive){
			this.interactive = interactive;
			this.notifyDataSetChanged();
		}
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setMicMode(byte micMode) {
		if(this.micMode!=micMode){
			this.micMode = micMode;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the avatar last bound at that position, or null if none has been drawn there.
	 */
	public YYAvatar getAvatar(int index) {
	    return avatarMap.get(index);
	}
	
	public boolean isGiftAnimating() {
	    return giftAnimating;
	}
	
	/**
	 * Plays a show-then-hide animation set on the user's own seat with
	 * BannerHideAnimationListener, then clears giftAnimating so no later cell plays it again. An
	 * empty seat clears any running animation. AnimationSet(false) lets each child animation keep
	 * its own interpolator.
	 */
	private void updateFlowerGift(MicViewHolder holder, int presenterId, int index) {
        if (isGiftAnimating()) {
            // The presenterId != 0 check keeps empty seats out even when selfUid is 0.
            if (presenterId != 0 && presenterId == selfUid) {
                Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.talriria_random_room_flower_gift_show);
                Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.talriria_random_room_flower_gift_hide);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(showAnimation);
                animationSet.addAnimation(hideAnimation);
                animationSet.setAnimationListener(new BannerHideAnimationListener(this, holder));
                holder.flowerGiftView.startAnimation(animationSet);
                giftAnimating = false;
            }
            if (presenterId == 0) {
                holder.flowerGiftView.clearAnimation();
            }
        }
	}
}
