/*
 * Backs a grid of chat-room mic seats in one of two modes: speaking mode lists only the seats now
 * speaking, and seat mode lists every seat in micStatusMap. In speaking mode, setSpeakingMics
 * merges each new speaking set with entries that have just stopped, and keeps those for 500 ms.
 * RemoveFadingMicTask, posted on the main-looper handler, later drops them. getView reuses a
 * recycled row only if it was built for the current mode. bindAvatar fills avatar, name and admin
 * mark from the user cache, or fetches them and ignores a reply when the row has since been bound
 * to another uid.
 */
package sg.bigo.talriria.iheima.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.SquareLayout;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.HeadIconUris;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

/**
 * ChatRoom的麦位列表 Adapter
 */
public final class LiveOnMicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Seat status keyed by seat number. In seat mode, getItem and getView look up key position+1,
     * so the keys are expected to run from 1 up to the map's size.
     */
    public Map<Short, MicUserStatus> micStatusMap = new HashMap();
    /**
     * Local user's uid; getView compares seats with it to decide on the mute icon and the flower
     * animation.
     */
    public int myUid;
    /**
     * Rows shown in speaking mode, sorted by compareTo; it includes entries that are still fading.
     */
    public ArrayList<SpeakingMicStatus> speakingMics = new ArrayList<SpeakingMicStatus>();
    /**
     * Uids that dropped out of the latest speaking set but are kept briefly; each was added
     * together with a pending RemoveFadingMicTask.
     */
    public ArrayList<SpeakingMicStatus> fadingMics = new ArrayList<SpeakingMicStatus>();

    /**
     * Snapshot of a speaking seat. It orders by timestamp, then by seat, but equality is by uid
     * only, so contains and remove on the lists match any entry with the same uid whatever its
     * seat or time.
     */
    public static class SpeakingMicStatus extends MicUserStatus implements Comparable {
        public int seatNumber;
        public long timestamp;

        @Override
        public int compareTo(Object another) {
            SpeakingMicStatus status = (SpeakingMicStatus) another;
            // Earlier timestamps sort first: timestamps 100 and 200 put the 100 entry ahead.
            if (this.timestamp > status.timestamp) {
                return 1;
            } else if (this.timestamp < status.timestamp) {
                return -1;
            }

            // With equal timestamps the lower seat wins: seat 2 against seat 5 gives -3.
            return this.seatNumber - status.seatNumber;
        }

        public SpeakingMicStatus(MicUserStatus status, int seatNumber, long timestamp) {
            this.uid = status.uid;
            this.reserve = status.reserve;
            this.status = status.status;
            this.seatNumber = seatNumber;
            this.timestamp = timestamp;
        }

        /**
         * 这里我们只判断uid来确认是否两个SpeakingMicStatus是相等的
         */
        @Override
        public boolean equals(Object another) {
            if (another == null) {
                return false;
            }
            return this.uid == ((SpeakingMicStatus) another).uid;
        }

        /**
         * 因为我们重写了equals，所以这里我们返回uid来作为Hashcode
         */
        @Override
        public int hashCode() {
            return this.uid;
        }
    }

    public LiveOnMicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Worked case: old list {A,B} and new mics {B,C}. A is in neither mics nor fadingMics, so it
     * starts fading and a 500 ms removal is posted, giving the sorted list {A,B,C}.
     */
    public final void setSpeakingMics(ArrayList<SpeakingMicStatus> mics) {
        // Copies the caller's list so that adding the fading entries below leaves it untouched.
        ArrayList<SpeakingMicStatus> newSpeakingList = new ArrayList<LiveOnMicAdapter.SpeakingMicStatus>(mics);
        ArrayList<SpeakingMicStatus> delayDisappearList = new ArrayList<LiveOnMicAdapter.SpeakingMicStatus>();

        // A uid that speaks again stops fading, so its pending task later finds it absent from
        // fadingMics and does nothing.
        for (SpeakingMicStatus status: mics) {
            fadingMics.remove(status);
        }

        for (SpeakingMicStatus status: speakingMics) {
            // The fadingMics check means a uid that is already fading does not get a second
            // removal task.
            if (mics.contains(status) == false && fadingMics.contains(status) == false) {
                delayDisappearList.add(status);
                fadingMics.add(status);
            }
        }

        // 对于mics里面没有的uid，我们让它多存在500ms，这样子这些uid在屏幕上不会快速的消失
        // 而是延时一下
        // 我们命名这些uid为fade状态
        if (delayDisappearList.isEmpty() == false) {
            for (SpeakingMicStatus status : delayDisappearList) {
                mainHandler.postDelayed(new RemoveFadingMicTask(this, status), 500);
            }
        }

        // Fading entries keep their stored timestamp and seat, so after sorting they stay where
        // their earlier record places them.
        for (SpeakingMicStatus status: fadingMics) {
            // contains compares by uid, so a uid cannot appear twice in the list.
            if (newSpeakingList.contains(status) == false) {
                newSpeakingList.add(status);
            }
        }

        Collections.sort(newSpeakingList);
        // Swaps in a new list rather than editing the old one; the delayed tasks read
        // adapter.speakingMics, so they act on this new list.
        speakingMics = newSpeakingList;

        notifyDataSetChanged();
    }

    /**
     * Handler on the main looper, so the fading removals run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 为true时，下一次绑定到本人麦位时播放一次送花动画
    private boolean showFlowerGift = false;

    /**
     * True lists speakingMics, false lists every seat from micStatusMap. Switching changes the row
     * count and the kind of row built.
     */
    public boolean speakingMode = true;

    /**
     * After a switch, each recycled row has the wrong boundMode, so getView inflates it afresh.
     */
    public final void setSpeakingMode(boolean mode) {
        speakingMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (speakingMode) {
            return speakingMics.size();
        } else {
            return micStatusMap.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        if (speakingMode) {
            return speakingMics.get(position);
        } else {
            // Position 0 maps to seat key 1.
            return micStatusMap.get((short) (position + 1));
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions; in speaking mode the same id can point to a different uid after
        // a resort.
        return position;
    }

    /**
     * With micLockState 0, this makes seats with status 4 show the enabled default button
     * background.
     */
    public boolean enableDefaultBtn = false;
    public byte micLockState = 0;

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it was built for the current mode; otherwise a new
        // row is inflated, so no row carries holder state across modes.
        if (view == null || ((ViewHolder) view.getTag()).boundMode != speakingMode) {
            holder = new ViewHolder();
            holder.boundMode = speakingMode;
            view = View.inflate(context, R.layout.talriria_item_live_on_mic, null);

            holder.micLayout = (SquareLayout) view.findViewById(R.id.chatroom_mic_layout);
            holder.avatar = (YYAvatar) view.findViewById(R.id.chatroom_mic_avatar);
            holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_live_micset_unlock);
            holder.avatar.setErrorImage(null);
            holder.avatar.setFadeEnabled(false);
            holder.rippleView = (CircledRippleImageView) view.findViewById(R.id.chatroom_mic_avatar_ripple);
            holder.pressView = view.findViewById(R.id.chatroom_mic_press);
            holder.disableImage = (ImageView) view.findViewById(R.id.chatroom_mic_disable_img);
            holder.nameText = (TextView) view.findViewById(R.id.chatroom_mic_name);
            holder.diceView = (DiceImageView) view.findViewById(R.id.dice);
            holder.flowerGiftView = (ImageView) view.findViewById(R.id.flower_gift);
            holder.seatText = (TextView) view.findViewById(R.id.tv_seat);
            holder.flowerGiftView.setVisibility(View.GONE);
            holder.adminMarkView = (ImageView) view.findViewById(R.id.iv_admin_mark);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // Resets the placeholder because a recycled row may still show the lock image set for
            // status 3.
            holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_live_micset_unlock);
        }

        if (speakingMode) {
            SpeakingMicStatus status = speakingMics.get(position);
            bindAvatar(holder, status.uid);
            // Ripple always runs in speaking mode, since every listed entry is speaking or fading.
            holder.rippleView.startRipple();
            holder.seatText.setText(String.valueOf(status.seatNumber));
        } else {
            // Resets the press background on each bind because status 4 may have switched it to
            // the enabled button.
            holder.pressView.setBackgroundResource(R.drawable.talriria_grid_item_press_bg_for_room);
            short seq = (short) (position + 1); // 麦位序号从1开始
            MicUserStatus status = micStatusMap.get(seq);
            holder.nameText.setTag(String.valueOf(status.uid));
            holder.seatText.setText(String.valueOf(seq));

            // Uid 0 is an empty seat, so every per-user view is cleared. Setting boundUid to 0
            // also makes a pending fetch for the previous uid return early.
            if (status.uid != 0) {
                bindAvatar(holder, status.uid);
            } else {
                holder.avatar.setTag(null);
                holder.boundUid = 0;
                DiceImageView diceView = holder.diceView;
                diceView.reset();
                diceView.setBackgroundDrawable(null);
                diceView.setImageDrawable(null);
                diceView.setImageResource(0);
                diceView.setBackgroundResource(0);
                holder.rippleView.stopRipple();
                holder.nameText.setText("");
                holder.disableImage.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_live_micset_unlock);
                holder.avatar.setImageUrl(null);
                holder.adminMarkView.setVisibility(View.GONE);
            }

            final int uid = status.uid;
            // Plays only when the flag is set and this is the user's own occupied seat. The flag
            // is cleared after one play, so each request animates once.
            if (showFlowerGift) {
                if (uid != 0 && uid == myUid) {
                    Animation showAni = AnimationUtils.loadAnimation(context, R.anim.talriria_random_room_flower_gift_show);
                    Animation hideAni = AnimationUtils.loadAnimation(context, R.anim.talriria_random_room_flower_gift_hide);
                    // Both animations are added to one set and started together; their timing
                    // comes from the animation resources.
                    AnimationSet showHideAniSet = new AnimationSet(false);
                    showHideAniSet.addAnimation(showAni);
                    showHideAniSet.addAnimation(hideAni);
                    showHideAniSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Leaves the gift view invisible once the set finishes.
                            holder.flowerGiftView.setVisibility(View.INVISIBLE);
                        }
                    });
                    holder.flowerGiftView.startAnimation(showHideAniSet);
                    showFlowerGift = false;
                }

                // An empty seat cancels any animation left on a recycled row.
                if (uid == 0) {
                    holder.flowerGiftView.clearAnimation();
                }

            }
            Logger.v("TAG", "");

            // Status 3 swaps in the lock placeholder. Status 4 uses the unlock placeholder and may
            // enable the button. Status 2 shows the disable icon. Status 1 shows the mute icon
            // only on the user's own seat during a group-call reconnect. Other values leave the
            // views as set above.
            switch (status.status) {
            case 3:
                holder.nameText.setText("");
                holder.disableImage.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_live_micset_lock);
                break;
            case 4:
                holder.nameText.setText("");
                holder.disableImage.setVisibility(View.GONE);

                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_live_micset_unlock);
                if (enableDefaultBtn && micLockState == 0) {
                    holder.pressView.setBackgroundResource(R.drawable.talriria_default_item_btn_enable);
                }
                break;
            case 2:
                holder.disableImage.setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_disable_small);
                holder.disableImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 本人的麦位且 isReconnecting 时显示静音图标
                if (status.uid == myUid && GroupCallManager.getInstance(MyApplication.getAppContext()).isReconnecting) {
                    holder.disableImage.setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_mute);
                    holder.disableImage.setVisibility(View.VISIBLE);
                } else {
                    holder.disableImage.setVisibility(View.GONE);
                }
                break;
            }
        }

        return view;
    }

    private void bindAvatar(final ViewHolder holder, final int uid) {
        holder.boundUid = uid;
        // The cache is tried first; on a miss the info is fetched asynchronously below.
        ContactInfoStruct contactInfo = UserInfoLoader.getInstance().getContactInfoFromCache(uid);

        // The admin mark is updated on every bind, including in speaking mode.
        if (RoomManager.getInstance().memberPresenter.isAdminUid(uid)) {
            holder.adminMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.adminMarkView.setVisibility(View.GONE);
        }

        if (contactInfo != null) {
            SimpleChatRoomMemberInfoStruct memberInfo = new SimpleChatRoomMemberInfoStruct();
            memberInfo.updateFrom(contactInfo);
            bindUserInfo(holder, memberInfo);
        } else {
            // Clears the image while fetching, so a recycled row does not show the previous user's
            // avatar.
            holder.avatar.setImageUrl(null);
            UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public void onGetUserInfo(ContactInfoStruct userInfo) {
                    // The holder may have been rebound to another uid before the reply came back;
                    // a stale reply is dropped.
                    if (holder.boundUid != uid) {
                        return;
                    }
                    if (userInfo != null) {
                        SimpleChatRoomMemberInfoStruct memberInfo = new SimpleChatRoomMemberInfoStruct();
                        memberInfo.updateFrom(userInfo);
                        bindUserInfo(holder, memberInfo);
                    } else {
                        // Null info clears the tag, the image and the name.
                        bindUserInfo(holder, null);
                    }
                }
            });
        }
    }

    /**
     * The image is reloaded only when the tagged info differs or forbidden (a head icon uri) no longer matches,
     * or when nickname is null. The name is always set. Null info clears the tag, image and name.
     */
    private static void bindUserInfo(final ViewHolder holder, SimpleChatRoomMemberInfoStruct memberInfo) {
        if (memberInfo != null) {
            if (memberInfo.equals((SimpleChatRoomMemberInfoStruct) holder.avatar.getTag()) && holder.avatar.forbidden == HeadIconUris.isHeadIconUri(memberInfo.nickname)) {
                if (memberInfo.nickname == null) {
                    holder.avatar.setAvatarImage(memberInfo.nickname, memberInfo.avatar);
                }
            } else {
                holder.avatar.setAvatarImage(memberInfo.nickname, memberInfo.avatar);
                holder.avatar.setTag(memberInfo);
            }
            // The name is set whether or not the image was reloaded.
            holder.nameText.setText(memberInfo.name);
        } else {
            holder.avatar.setTag(null);
            holder.avatar.setImageUrl(null);
            holder.nameText.setText("");
        }
    }

    /**
     * Per-row view cache. boundMode records which mode built the row, and boundUid records the uid
     * last bound, used to drop stale fetch replies.
     */
    static final class ViewHolder {

        public DiceImageView diceView;
        SquareLayout micLayout;
        YYAvatar avatar;
        CircledRippleImageView rippleView;
        View pressView;
        ImageView disableImage;
        TextView nameText;
        public ImageView flowerGiftView;
        boolean boundMode;
        TextView seatText;
        ImageView adminMarkView;
        int boundUid;
    }

    /**
     * Runs 500 ms after a uid starts fading and removes it only if it is still both fading and
     * listed. A uid that spoke again in the meantime stays, and no refresh happens.
     */
    static final class RemoveFadingMicTask implements Runnable {
        final LiveOnMicAdapter adapter;
        final LiveOnMicAdapter.SpeakingMicStatus status;

        RemoveFadingMicTask(LiveOnMicAdapter adapter, LiveOnMicAdapter.SpeakingMicStatus status) {
            this.adapter = adapter;
            this.status = status;
        }

        @Override
        public final void run() {
            boolean hasChange = false;
            // Both removals match by uid and drop the first entry with that uid.
            if (adapter.fadingMics.contains(status) && adapter.speakingMics.contains(status)) {
                hasChange = true;
                adapter.fadingMics.remove(status);
                adapter.speakingMics.remove(status);
            }
            if (hasChange) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
