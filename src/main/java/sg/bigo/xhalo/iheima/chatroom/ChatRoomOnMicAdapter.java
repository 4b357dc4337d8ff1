/*
 * Binds each mic seat of a chat room to one grid cell, where position p shows seat p + 1 taken
 * from micStatuses. getView inflates or reuses a cell and registers its emotion player and
 * slot-machine view under the seat id. It then sizes the cell by hideNames and fills the avatar,
 * name, noble badge, avatar frame and die from caches or async loads, and last applies the seat
 * status. Every async callback first checks that holder.uid still equals the uid it was started
 * for, so a recycled cell now showing another user drops stale results. The package-visible maps
 * and flags are read afresh on each bind.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppContext;
import sg.bigo.common.MainThread;
import sg.bigo.common.StringFormatter;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.dimen.MicSizes;
import sg.bigo.xhalo.iheima.chatroom.view.LSlotMachineView;
import sg.bigo.talriria.iheima.emotion.EmotionPlayer;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.DetachSVGAImageView;
import sg.bigo.xhalo.iheima.widget.SquareLayout;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.HeadIconUris;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 房间里按麦位显示的item
 */
public final class ChatRoomOnMicAdapter extends BaseAdapter {

    private final String TAG = "ChatRoomOnMicAdapter";
    /**
     * Compared with the seat's uid in status 1, together with the reconnecting flag, to decide
     * whether the mute icon shows.
     */
    int currentUid;
    long roomId;

    /*package*/ static final class MicViewHolder {
        int uid;
        SquareLayout micLayout;
        YYAvatar avatar;
        CircledRippleImageView rippleAvatar;
        View pressView;
        ImageView disabledImage;
        TextView nameView;
        SimpleDraweeView nobleImage;
        SVGAImageView emotionSvga;
        ImageView emotionGif;
        LSlotMachineView slotMachine;
        DetachSVGAImageView svgaView;
        YYAvatar avatarWithGif;
        DiceImageView diceView;
    }

    private Activity activity;
    /**
     * Cell side used while names are hidden: one seventh of the screen width, e.g. 1080 px gives
     * 154 px.
     */
    private int micWidth = NetworkUtil.getScreenWidth(
            MyApplication.getAppContext()) / 7;
    /**
     * Side used while names are shown, captured from the first inflated cell
     * (MicSizes.getMicSeatSize()); zero means no cell has been inflated yet.
     */
    private int defaultMicWidth = 0;
    /**
     * Keyed by seat id from 1 upward; getCount is its size, so getView needs an entry for every id
     * from 1 to size with no gap.
     */
    Map<Short, MicUserStatus> micStatuses = new HashMap<>();
    /**
     * Keyed by seat id and overwritten with a new player on every bind of that seat.
     */
    Map<Short, EmotionPlayer> emotionPlayers;
    Map<Short, LSlotMachineView> slotMachineViews;
    private AtomicBoolean firstLoad = new AtomicBoolean(true);
    boolean hideNames = false;

    /**
     * A snapshot of the avatar-frame map taken by putAll in the constructor, keyed by uid.
     */
    Map<Integer, AFInfo> afInfos = new HashMap<>();
    /** The seated users' dice faces by uid (ChatRoomOnMicFragment's). */
    Map<Integer, Short> diceResults = new HashMap<>();

    boolean showEnableBg = false;
    /**
     * The enable background for a status-4 seat is shown only when this is 0 and showEnableBg is
     * true.
     */
    byte defaultState = 0;

    public ChatRoomOnMicAdapter(Activity activity) {
        this.activity = activity;
        emotionPlayers = new HashMap<>();
        slotMachineViews = new HashMap<>();
        afInfos.putAll(RoomManager.getInstance().avatarFrameController.avatarFrames);
    }

    @Override
    public int getCount() {
        return micStatuses.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 maps to seat 1; a seat id with no entry yields null.
        return micStatuses.get((short) (position + 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MicViewHolder holder;
        View view;
        // Seat ids are 1-based, so position 3 renders seat 4.
        int micId = position + 1;
        if (convertView == null) {
            view = View.inflate(activity, R.layout.talriria_item_chatroom_mic_status, null);
            holder = new MicViewHolder();
            holder.micLayout = (SquareLayout) view.findViewById(R.id.chatroom_mic_layout);
            // Only the first inflated cell sets defaultMicWidth; later cells reuse that value when
            // names are shown.
            holder.micLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(MicSizes.getMicSeatSize(),
                            MicSizes.getMicSeatSize()));
            if (defaultMicWidth == 0) {
                defaultMicWidth = holder.micLayout.getLayoutParams().width;
            }
            holder.avatar = (YYAvatar) view.findViewById(R.id.chatroom_mic_avatar);
            holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
            holder.avatar.setErrorImage(null);
            holder.avatar.setFadeEnabled(false);
            holder.rippleAvatar = (CircledRippleImageView) view
                    .findViewById(R.id.chatroom_mic_avatar_ripple);
            holder.pressView = view.findViewById(R.id.chatroom_mic_press);
            holder.disabledImage = (ImageView) view.findViewById(R.id.chatroom_mic_disable_img);
            holder.nameView = (TextView) view.findViewById(R.id.chatroom_mic_name);
            holder.nobleImage = view.findViewById(R.id.noble_img);
            holder.nobleImage.getLayoutParams().width = MicSizes.getNobleWidth();
            holder.nobleImage.getLayoutParams().height = MicSizes.getNobleHeight();
            holder.emotionSvga = view.findViewById(R.id.mic_svga_emotion_player);
            holder.emotionGif = view.findViewById(R.id.mic_gif_emotion_player);
            holder.slotMachine = (LSlotMachineView) view.findViewById(R.id.mic_slot_machine_player);
            holder.svgaView =
                    view.findViewById(R.id.chatroom_mic_svga_view);
            holder.avatarWithGif = view.findViewById(R.id.chatroom_mic_avatar_with_gif);
            holder.diceView = view.findViewById(R.id.dice);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MicViewHolder) view.getTag();
            // Restores the unlock image because an earlier bind with status 3 may have left the
            // lock image on this recycled cell.
            holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // A fresh player is wired to this cell's emotion views and replaces the one held for this
        // seat, so lookups by seat id always reach the cell that last displayed it.
        EmotionPlayer emotionPlayer = new EmotionPlayer(activity);
        emotionPlayer.svgaView = holder.emotionSvga;
        emotionPlayer.imageView = holder.emotionGif;
        this.emotionPlayers.put((short) micId, emotionPlayer);
        this.slotMachineViews.put((short) micId, holder.slotMachine);

        holder.pressView.setBackgroundResource(R.drawable.talriria_grid_item_press_bg_for_room);
        // Must be non-null; a missing seat id makes the uid read on the next line throw.
        MicUserStatus micUserStatus = micStatuses.get((short) micId);

        holder.nameView.setTag(String.valueOf(micUserStatus.uid));
        ViewGroup.LayoutParams lp = holder.micLayout.getLayoutParams();
        // Hidden names use the screen-derived micWidth, shown names use defaultMicWidth; both keep
        // the cell square.
        if (hideNames) {
            lp.width = micWidth;
            lp.height = lp.width;
            holder.nameView.setVisibility(View.GONE);
        } else {
            lp.height = defaultMicWidth;
            lp.width = lp.height;
            holder.nameView.setVisibility(View.VISIBLE);
        }
        holder.micLayout.setLayoutParams(lp);
        // Set before any async load starts, so each callback's holder.uid check compares with the
        // user this cell now shows.
        holder.uid = micUserStatus.uid;
        // the seated user's die of the room's last roll (the on-mic fragment's dice results)
        Short face = micUserStatus.uid != 0 ? diceResults.get(micUserStatus.uid) : null;
        if (face != null) {
            holder.diceView.setNum(face);
        } else {
            holder.diceView.reset();
        }

        if (micUserStatus.uid != 0) {// 只要有人在麦位上面就显示这些状态
            final int uid = micUserStatus.uid;
            UserInfoLoader userInfoLoader = UserInfoLoader.getInstance();
            ContactInfoStruct info = userInfoLoader.getContactInfoFromCache(uid);
            if (info != null) {
                SimpleChatRoomMemberInfoStruct member = new SimpleChatRoomMemberInfoStruct();
                member.updateFrom(info);
                if (holder.uid == uid) {
                    bindMemberInfo(holder, member);
                }
            } else {
                // Clears the avatar while the fetch runs so a recycled cell does not keep the
                // previous user's picture.
                holder.avatar.setImageUrl(null);
                userInfoLoader.fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                    @Override public void onGetUserInfo(ContactInfoStruct userInfo) {
                        if (userInfo != null) {
                            SimpleChatRoomMemberInfoStruct member =
                                    new SimpleChatRoomMemberInfoStruct();
                            member.updateFrom(userInfo);
                            if (holder.uid == uid) {
                                bindMemberInfo(holder, member);
                            }
                        } else {
                            if (holder.uid == uid) {
                                bindMemberInfo(holder, null);
                            }
                        }
                    }
                });
            }
            // Cleared first so a recycled cell does not show the previous user's badge; the badge
            // appears only when flag is 1, the user type is a noble title and the url is
            // non-empty.
            holder.nobleImage.setImageURI((Uri) null);
            UserLevelUtil.loadUserLevel(uid,
                    userLevelInfo -> {
                        if (holder.uid == uid
                                && userLevelInfo != null
                                && userLevelInfo.flag == 1
                                && UserLevelUtil.isNobleTitle(
                                    userLevelInfo.userType)) {
                            if (!TextUtils.isEmpty(userLevelInfo.url)) {
                                holder.nobleImage.setImageURI(Uri.parse(userLevelInfo.url));
                            }
                        }
                    });
            // A null frame or aid 0 hides both frame views; type AFInfo.flag shows an image frame;
            // any other type plays an SVGA frame.
            final AFInfo afInfo = afInfos.get(uid);
            if (afInfo == null || afInfo.aid == 0) {// 无挂件
                holder.avatarWithGif.setVisibility(View.GONE);
                holder.svgaView.stopAnimation(true);
                holder.svgaView.setVisibility(View.GONE);
            } else {
                if (afInfo.type == AFInfo.flag) {// 动画挂件
                    holder.avatarWithGif.setVisibility(View.VISIBLE);
                    holder.svgaView.stopAnimation(true);
                    holder.svgaView.setVisibility(View.GONE);
                    holder.avatarWithGif.setImageUrl(afInfo.imgurl);
                } else {// svga格式挂件
                    holder.avatarWithGif.setVisibility(View.GONE);
                    holder.svgaView.setVisibility(View.VISIBLE);
                    try {
                        // The parsed animation is applied on the UI thread only if the cell still
                        // shows this uid, the SVGA view is visible and still attached; loops -1
                        // repeats it without end.
                        SVGAParser parser = new SVGAParser(AppContext.getContext());
                        parser.parse(
                                new URL(afInfo.imgurl),
                                new SVGAParser.ParseCompletion() {
                                    @Override public void onError() {
                                        Logger.i(
                                                ChatRoomOnMicAdapter.this.TAG, "SVGAParser onError");
                                    }

                                    @Override public void onComplete(SVGAVideoEntity videoItem) {
                                        MainThread.runOnUiThread(() -> {
                                            if (holder.uid == uid
                                                    && holder.svgaView.getVisibility() == View.VISIBLE
                                                    && !holder.svgaView.getDetachedFromWindow()) {
                                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                                holder.svgaView.setImageDrawable(drawable);
                                                holder.svgaView.setClearsAfterStop(false);
                                                holder.svgaView.setLoops(-1);
                                                holder.svgaView.startAnimation();
                                            }
                                        });
                                    }
                                });
                    } catch (MalformedURLException e) {
                        Logger.e(ChatRoomOnMicAdapter.this.TAG, e.toString());
                    }
                }
            }
        } else {// 麦位上无人
            // Clearing the tag makes bindMemberInfo set the avatar again when a user next sits in
            // this cell.
            holder.avatar.setTag(null);
            holder.rippleAvatar.stopRipple();
            holder.nameView.setText(StringFormatter.getString(R.string.chatroom_micseat_position, micId));
            holder.disabledImage.setVisibility(View.GONE);
            holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
            holder.avatar.setImageUrl(null);
            holder.nobleImage.setImageURI((Uri) null);
            holder.avatarWithGif.setVisibility(View.GONE);
            holder.svgaView.stopAnimation(true);
            holder.svgaView.setVisibility(View.GONE);
            // Resets the player just registered for this seat.
            EmotionPlayer emotionPlayer1 = this.emotionPlayers.get((short) micId);
            if (emotionPlayer1 != null) {
                emotionPlayer1.reset();
            }
            LSlotMachineView slotMachineView = this.slotMachineViews.get((short) micId);
            if (slotMachineView != null) {
                // Drops queued spin steps and stops a running spin before reset, so the reel does
                // not keep moving on an empty seat.
                slotMachineView.mHandler.removeCallbacksAndMessages(null);
                if (slotMachineView.mSpinAnimation != null && slotMachineView.mSpinAnimation.isRunning()) {
                    slotMachineView.mSpinAnimation.stop();
                }
                slotMachineView.reset();
            }
        }
        Logger.i(this.TAG,
                " ChatRoomAdapter " + micId + " " + micUserStatus);
        // Status 4 and 3 replace the name with the seat-number label and pick the unlock or lock
        // default image; 2 shows the disable icon; 1 shows the mute icon under the condition
        // below; any other value leaves the cell as bound above.
        switch (micUserStatus.status) {
            case 4:
                holder.nameView.setText(StringFormatter.getString(R.string.chatroom_micseat_position, micId));
                holder.disabledImage.setVisibility(View.GONE);
                if (this.showEnableBg) {
                    if (defaultState == (byte) 0) {
                        holder.pressView
                                .setBackgroundResource(R.drawable.talriria_default_item_btn_enable);
                    }
                }
                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_unlock);
                break;
            case 2:
                holder.disabledImage.setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_disable_small);
                holder.disabledImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                // only the current user's own seat shows the mute icon
                if (micUserStatus.uid == this.currentUid
                        && GroupCallManager.getInstance(MyApplication.getAppContext()).isReconnecting) {
                    holder.disabledImage
                            .setImageResource(R.drawable.talriria_ic_random_chatroom_micseat_mute);
                    holder.disabledImage.setVisibility(View.VISIBLE);
                } else {
                    holder.disabledImage.setVisibility(View.GONE);
                }
                break;
            case 3:
                holder.nameView.setText(StringFormatter.getString(R.string.chatroom_micseat_position, micId));
                holder.disabledImage.setVisibility(View.GONE);
                holder.avatar.setDefaultImageResId(R.drawable.talriria_bg_chatroom_micset_lock);
                break;
        }
        return view;
    }

    /**
     * A non-null member sets the avatar again when it differs from the avatar's tag or when the
     * avatar's forbidden flag disagrees with isHeadIconUri(nickname), then stores it as the tag;
     * an equal member with a null nickname is set again too. The name is always written. A null
     * member clears the tag, picture and name.
     */
    static void bindMemberInfo(MicViewHolder holder, SimpleChatRoomMemberInfoStruct member) {
        if (member != null) {
            if (!member.equals((SimpleChatRoomMemberInfoStruct) holder.avatar.getTag())
                    || holder.avatar.forbidden != HeadIconUris.isHeadIconUri(member.nickname)) {
                holder.avatar.setAvatarImage(member.nickname, member.avatar);
                holder.avatar.setTag(member);
            } else if (member.nickname == null) {
                holder.avatar.setAvatarImage(member.nickname, member.avatar);
            }
            holder.nameView.setText(member.name);
        } else {
            holder.avatar.setTag(null);
            holder.avatar.setImageUrl(null);
            holder.nameView.setText("");
        }
    }
}
