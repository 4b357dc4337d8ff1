/*
 * Shows a live room owner's card: avatar, name, fans count, viewer count, a follow button and, for
 * the owner in room types 2 and 5, a fixed countdown label. onCreateView binds the views with zero
 * counts, onViewCreated registers with the shared room info holder, and onYYCreate reads the
 * shared RoomInfo to pick a layout mode and start the owner lookups. getOwInformation loads the
 * owner's profile, wires a FollowsModel to a FollowsListenerHub and, for visitors, fetches the
 * follow status. updateRelationUI then enables the follow button and runs an animation that
 * shrinks its width to zero. onDestroy undoes the registration, deactivates the model and
 * dismisses the member dialog.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.live.dialog.MemberListDialog;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.iheima.stats.UserStatus;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

public class LiveOwnerInfoFragment extends BaseFragment implements View.OnClickListener, ChatRoomViewListener {
    private static final String TAG = LiveOwnerInfoFragment.class.getSimpleName();
    private TextView mTvRoomCountDown;
    private YYAvatar mAvatarRoomInfo;
    private TextView mTvRoomInfoOwnerName;
    private TextView mTvRoomInfoFans;
    private TextView mTvRoomInfoViewers;
    private ImageButton mBtnRoomInfoFollow;
    private FollowsModel mFollowsModel;
    /**
     * Created once, lazily, in updateRelationUI and reused for every run; it animates the follow
     * button's width from its measured width down to 0.
     */
    private ValueAnimator mFollowAnimator;
    /**
     * Set when a click cancels an animator that has started but not yet begun running. It keeps
     * the button visible in onAnimationEnd, shortens the next run to 1000 ms and lets
     * updateRelationUI restart the animator; each start clears it.
     */
    private boolean mFollowAnimatorCancelled;
    /**
     * Built once in getOwInformation and installed as the model's listener, so model events reach
     * the callback added there.
     */
    private FollowsListenerHub mFollowsListener;
    private MemberListDialog mMemberListPopupDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_item_room_info, container, false);
        mAvatarRoomInfo = (YYAvatar) view.findViewById(R.id.talriria_room_info_owner_avatar);
        mTvRoomInfoOwnerName = (TextView) view.findViewById(R.id.talriria_tv_room_info_owner_name);
        mTvRoomCountDown = (TextView) view.findViewById(R.id.talriria_tv_room_info_count_down);
        mBtnRoomInfoFollow = (ImageButton) view.findViewById(R.id.talriria_btn_room_info_follow);
        mBtnRoomInfoFollow.setOnClickListener(this);
        mBtnRoomInfoFollow.setEnabled(false); // disable follow before relation status changed
        mTvRoomInfoFans = (TextView) view.findViewById(R.id.talriria_tv_room_info_fans);
        mTvRoomInfoViewers = (TextView) view.findViewById(R.id.talriria_tv_room_info_viewer);
        // Zero counts go through the same span formatting as real counts, so both labels are
        // styled before any data arrives.
        showOwnerFansCount(0);
        showRoomViewerCount(0);
        mTvRoomInfoViewers.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The matching removeTargetView is in onDestroy; while registered, updateTargetView
        // refreshes the viewer count.
        RoomManager.getInstance().roomInfoHolder.addTargetView(this);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        RoomInfo roomInfo = getRoomInfo();
        // With no room info, only a toast is shown and mFollowsModel stays unset, so the
        // uid-checking getters below cannot be used for this fragment.
        if (roomInfo == null) {
            ToastUtil.show(R.string.talriria_str_cannot_find_room, Toast.LENGTH_SHORT);
            return;
        }
        showRoomInfo(roomInfo);
    }

    @Override
    public void onClick(View view) {
        // The viewer label opens the member list; a LiveMainFragment parent first hides the
        // keyboard.
        if (view.getId() == R.id.talriria_tv_room_info_viewer) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof LiveMainFragment) {
                ((LiveMainFragment) parentFragment).hideKeyboard();
            }
            showMemberListDialog();
        } else {
            // The avatar and name only get this listener in visitor modes, so only a visitor can
            // open the owner's profile this way.
            if (view.getId() == R.id.talriria_room_info_owner_avatar ||
                    view.getId() == R.id.talriria_tv_room_info_owner_name) {
                RoomManager.getInstance().roomActions.openProfile(getRoomInfo().ownerUid);
            } else if (view.getId() == R.id.talriria_btn_room_info_follow) {
                // Started but not running means the animator is still inside its start delay, for
                // example the 15000 ms wait. Cancelling then fires onAnimationEnd, and because the
                // flag is set first, the button stays visible and gets back its WRAP_CONTENT
                // width.
                if (mFollowAnimator != null && mFollowAnimator.isStarted() && !mFollowAnimator.isRunning()) {
                    mFollowAnimator.removeAllUpdateListeners();
                    mFollowAnimatorCancelled = true;
                    mFollowAnimator.cancel();
                }
                // A true tag lets updateRelationUI act on the coming relation change and start
                // with no delay; the result arrives through onFollowStateChange.
                mBtnRoomInfoFollow.setTag(true);
                mFollowsModel.follow(mFollowsModel.uid, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomManager.getInstance().roomInfoHolder.removeTargetView(this);
        if (mFollowsModel != null) {
            mFollowsModel.setActive(false);
            mFollowsModel.listener = null;
        }
        dismissMemberListPopupDialog();
        setTargetFragment(null, 0);
        // end() jumps to the final value and runs onAnimationEnd, which drops the listeners and
        // resets the button width.
        if (mFollowAnimator != null && mFollowAnimator.isStarted()) {
            mFollowAnimator.end();
        }
    }

    private void showRoomInfo(RoomInfo roomInfo) {
        // the room's type in the shared room info: 5 while the room shows its video (ChatRoomSession), 2 in voice
        int liveType = roomInfo.type;
        // Types 2 and 5 pick the video-style mode and 6 and 8 pick game mode. Any other type
        // leaves the inflated layout as it is, but the owner lookup and viewer count still run.
        switch (liveType) {
            case 2:
            case 5:
                initVideoLiveInfoMode();
                break;
            case 6:
            case 8:
                initGameLiveInfoMode();
                break;
        }
        getOwInformation(roomInfo.ownerUid, isRoomOwner());
        showRoomViewerCount(roomInfo.userCount);
    }

    private void initVideoLiveInfoMode() {
        // The owner sees a fixed label in place of their own name, the countdown view and no
        // follow button. The avatar listener is removed so the owner cannot open their own
        // profile.
        if (isRoomOwner()) {
            mTvRoomInfoOwnerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mTvRoomInfoOwnerName.setTextColor(getResources().getColor(R.color.talriria_white));
            mTvRoomInfoOwnerName.setText("距结束直播");
            mBtnRoomInfoFollow.setVisibility(View.GONE);
            mTvRoomCountDown.setVisibility(View.VISIBLE);
            mAvatarRoomInfo.setOnClickListener(null);
        } else {
            mTvRoomInfoOwnerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mTvRoomInfoOwnerName.setTextColor(0xfffff000);
            mTvRoomCountDown.setVisibility(View.GONE);
            mAvatarRoomInfo.setOnClickListener(this);
        }

    }

    private void initGameLiveInfoMode() {
        // In game mode the countdown is always hidden and the name keeps visitor styling even for
        // the owner; only the follow button and avatar click differ.
        mTvRoomCountDown.setVisibility(View.GONE);
        mTvRoomInfoOwnerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTvRoomInfoOwnerName.setTextColor(0xfffff000);

        if (isRoomOwner()) {
            mBtnRoomInfoFollow.setVisibility(View.GONE);
            mAvatarRoomInfo.setOnClickListener(null);
        } else {
            mAvatarRoomInfo.setOnClickListener(this);
        }
    }

    /**
     * Fetches the profile asynchronously, sets up the follow model and listener once, refreshes
     * the follow state and, for visitors only, fetches the relation status that drives the follow
     * button.
     */
    private void getOwInformation(int uid, final boolean isOwner) {
        UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
            @Override
            public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                // A null contact leaves the avatar and name exactly as they were.
                SimpleChatRoomMemberInfoStruct info = null;
                if (contactInfoStruct != null) {
                    info = new SimpleChatRoomMemberInfoStruct();
                    info.updateFrom(contactInfoStruct);
                }
                Logger.v("TAG", "");
                if (info != null) {
                    mAvatarRoomInfo.setAvatarImage(info.nickname, info.avatar);
                    // The type is read again when the callback runs; missing room info maps to 0,
                    // which matches no case, so only the avatar is updated.
                    final int liveType = getRoomInfo() == null ? 0 : getRoomInfo().type;
                    switch (liveType) {
                        case 2:
                        case 5:
                            // For the owner in types 2 and 5 the name view keeps the label set by
                            // initVideoLiveInfoMode. Type 7 also shows the name here, though
                            // showRoomInfo sets no layout mode for it.
                            if (!isOwner) {
                                mTvRoomInfoOwnerName.setText(info.name);
                                mTvRoomInfoOwnerName.setOnClickListener(LiveOwnerInfoFragment.this);
                            }
                            break;
                        case 6:
                        case 8:
                        case 7:
                            mTvRoomInfoOwnerName.setText(info.name);
                            if (!isOwner) {
                                mTvRoomInfoOwnerName.setOnClickListener(LiveOwnerInfoFragment.this);
                            }
                            break;
                    }
                }
            }
        });
        // The hub and the model are each created only once, so later calls only refresh the follow
        // state of the first uid.
        if (mFollowsListener == null) {
            mFollowsListener = new FollowsListenerHub();
            FollowsModel.FollowCallback callback = new FollowsModel.FollowCallback() {
                @Override
                public final void onCountsChanged(FollowsCountStruct followsCountStruct) {
                    if (!checkUiAlive()) {
                        return;
                    }
                    int fansCount = followsCountStruct.fansCount;
                    showOwnerFansCount(fansCount);
                }

                @Override
                public final void onFollowStateChange(int uid, byte newRelation) {
                    // The success message is posted for the transitions 0 to 1 and 2 to 3,
                    // compared against the stored relation before it is overwritten, and it is
                    // posted even when the UI is no longer alive.
                    if (mFollowsModel.relation == 0 && newRelation == 1) {
                        RoomManager.getInstance().messagePresenter.addSystemMsg(AppContext.getContext().getString(R.string.talriria_live_follow_room_owner_success_msg), (byte) 2);
                    } else if (mFollowsModel.relation == 2 && newRelation == 3) {
                        RoomManager.getInstance().messagePresenter.addSystemMsg(AppContext.getContext().getString(R.string.talriria_live_follow_room_owner_success_msg), (byte) 2);
                    }
                    Logger.i(TAG, "onNewRelation:" + newRelation);
                    if (!checkUiAlive()) {
                        return;
                    }
                    // The new relation must be stored before updateRelationUI reads it; the state
                    // is then refreshed from the model.
                    mFollowsModel.relation = newRelation;
                    updateRelationUI();
                    mFollowsModel.refreshFollowState(mFollowsModel.uid);
                }
            };
            mFollowsListener.addListener(callback);
        }
        if (mFollowsModel == null) {
            mFollowsModel = new FollowsModel(getActivity());
            mFollowsModel.uid = uid;
            mFollowsModel.listener = mFollowsListener;
            mFollowsModel.setActive(true);
        }
        mFollowsModel.refreshFollowState(mFollowsModel.uid);
        // The owner skips the status fetch, so the follow button keeps the disabled state set in
        // onCreateView.
        if (isOwner) {
            return;
        }
        StatsCollector.getInstance().fetchUserStatus(getActivity(), uid, new StatsCollector.UserStatusCallback() {
            @Override
            public final void onUserStatus(UserStatus userStatus, int i) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!checkUiAlive()) {
                    return;
                }
                if (userStatus != null) {
                    byte status = userStatus.getStatus();
                    // Status 0 or 2 becomes the stored relation, and the FALSE tag makes
                    // updateRelationUI enable the button and shrink it after 15000 ms. Status 1 or
                    // 3 hides and disables the button for good, and any other status changes
                    // nothing.
                    if (status == 0 || status == 2) {
                        mFollowsModel.relation = status;
                        mBtnRoomInfoFollow.setTag(Boolean.FALSE);
                        updateRelationUI();
                    } else if (status == 3 || status == 1) {
                        mBtnRoomInfoFollow.setVisibility(View.GONE);
                        mBtnRoomInfoFollow.setEnabled(false);
                    }
                }
            }

            @Override
            public final void onFailed() {
                Logger.v("TAG", "");
            }
        });
    }

    private void showOwnerFansCount(int fansCount) {
        mTvRoomInfoFans.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        SpannableString ss =
                new SpannableString(StringFormatter.format(R.string.talriria_live_room_fans, fansCount));
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
        // The 13dip span covers all but the last three characters, so those keep the 11dip size;
        // for a 7-character result, characters 0 to 3 get 13dip. The formatted text must be at
        // least three characters long, and getFansCount relies on this same three-character
        // suffix.
        ss.setSpan(span, 0, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRoomInfoFans.setText(ss);
    }

    private void showRoomViewerCount(int viewerCount) {
        mTvRoomInfoViewers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        SpannableString ss = new SpannableString(StringFormatter.format(R.string.talriria_live_room_viewers, viewerCount));
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
        // Same layout as the fans label, but the trailing part left at 11dip is four characters
        // long.
        ss.setSpan(span, 0, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRoomInfoViewers.setText(ss);
    }

    private void updateRelationUI() {
        // Only acts when a tag was set by the click (true) or by the status callback (FALSE).
        // Every path below clears the tag, so a repeated relation event with no new tag does
        // nothing.
        if (mBtnRoomInfoFollow.getTag() == null) {
            return;
        }
        byte relation = mFollowsModel.relation;
        // Relation 0 or 2 enables the follow button and 1 or 3 disables it; any other value leaves
        // it as it is.
        if (relation == 0 || relation == 2) {
            mBtnRoomInfoFollow.setEnabled(true);
        } else if (relation == 3 || relation == 1) {
            mBtnRoomInfoFollow.setEnabled(false);
        }
        if (mFollowAnimator != null) {
            Logger.v("TAG", "");
            // An existing animator is only restarted after a click cancelled it. If it is running,
            // still pending normally, or already finished a normal run that hid the button, the
            // method clears the tag and returns.
            if (mFollowAnimator.isRunning() || !mFollowAnimatorCancelled) {
                mBtnRoomInfoFollow.setTag(null);
                return;
            }
        }
        mBtnRoomInfoFollow.setVisibility(View.VISIBLE);
        if (mFollowAnimator == null) {
            // Before layout the width is 0, so the unspecified measured width is used as the start
            // value instead.
            int fWidth = mBtnRoomInfoFollow.getWidth();
            if (fWidth <= 0) {
                mBtnRoomInfoFollow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                fWidth = mBtnRoomInfoFollow.getMeasuredWidth();
            }
            Logger.v("TAG", "");
            mFollowAnimator = ValueAnimator.ofInt(fWidth, 0);
            mFollowAnimator.setTarget(mBtnRoomInfoFollow);
            mFollowAnimator.setInterpolator(new LinearInterpolator());
        }
        // Listeners are added on every start and onAnimationEnd removes them all, so each run has
        // exactly one update listener and one end listener.
        mFollowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = mBtnRoomInfoFollow.getLayoutParams();
                lp.width = animatedValue;
                mBtnRoomInfoFollow.setLayoutParams(lp);
                mBtnRoomInfoFollow.requestLayout();
            }
        });
        mFollowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                Logger.v("TAG", "");
                ((ValueAnimator) animation).removeAllUpdateListeners();
                animation.removeAllListeners();
                // A normal end hides the button, while a cancelled end keeps it visible; either
                // way the width goes back to WRAP_CONTENT for the next measurement.
                if (!mFollowAnimatorCancelled) {
                    mBtnRoomInfoFollow.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams lp = mBtnRoomInfoFollow.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mBtnRoomInfoFollow.setLayoutParams(lp);
                mBtnRoomInfoFollow.requestLayout();
            }
        });
        // A FALSE tag from the status fetch waits 15000 ms before shrinking, and a true tag from a
        // click starts at once.
        if (mBtnRoomInfoFollow.getTag() instanceof Boolean && !(boolean) mBtnRoomInfoFollow.getTag()) {
            mFollowAnimator.setStartDelay(15000);
        } else {
            mFollowAnimator.setStartDelay(0);
        }
        mBtnRoomInfoFollow.setTag(null);
        // After a cancel the shrink takes 1000 ms, otherwise 2000 ms. Clearing the flag before
        // start means this run's end hides the button.
        mFollowAnimator.setDuration(mFollowAnimatorCancelled ? 1000 : 2000);
        mFollowAnimatorCancelled = false;
        mFollowAnimator.start();
    }

    TextView getTvRoomCountDown() {
        return mTvRoomCountDown;
    }

    /**
     * Returns the follows model only if uid is its target uid, otherwise null.
     */
    FollowsModel getFollowsModel(int uid) {
        // mFollowsModel must already exist, which it does only after getOwInformation has run.
        if (uid == mFollowsModel.uid) {
            return mFollowsModel;
        }
        return null;
    }

    FollowsListenerHub getFollowsListener(int uid) {
        if (uid == mFollowsModel.uid) {
            return mFollowsListener;
        }
        return null;
    }

    /**
     * Reads the count back from the displayed label by dropping its last three characters. It
     * returns 0 for another uid, for text of three characters or fewer, or when the rest does not
     * parse as an int.
     */
    int getFansCount(int uid) {
        if (uid == mFollowsModel.uid) {
            CharSequence text = mTvRoomInfoFans.getText();
            String strCount = text.toString();
            if (!TextUtils.isEmpty(strCount) && strCount.length() > 3) {
                try {
                    return Integer.parseInt(strCount.substring(0, strCount.length() - 3));
                } catch (NumberFormatException e) {
                    Logger.e(TAG, strCount + e.getMessage());
                }
            }
        }
        return 0;
    }

    @Override
    public void updateTargetView() {
        Logger.v("TAG", "");
        // Skips the update when the fragment is detached, being removed or its activity is
        // finished. Missing room info shows a viewer count of 0.
        if (!checkUiAlive() || isActivityFinished()) {
            return;
        }
        RoomInfo roomInfo = getRoomInfo();
        showRoomViewerCount(roomInfo == null ? 0 : roomInfo.userCount);
    }

    private boolean checkUiAlive() {
        return getActivity() != null && !isDetached() && !isRemoving();
    }

    private RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    private boolean isRoomOwner() {
        return RoomManager.getInstance().memberPresenter.isOwner();
    }

    private void showMemberListDialog() {
        // The dialog is created once and reused, and a click while it is showing is ignored.
        if (mMemberListPopupDialog == null) {
            mMemberListPopupDialog = new MemberListDialog(getActivity());
        }
        if (mMemberListPopupDialog.isShowing()) {
            return;
        }
        mMemberListPopupDialog.show();
    }

    public void dismissMemberListPopupDialog() {
        if (mMemberListPopupDialog != null && mMemberListPopupDialog.isShowing()) {
            mMemberListPopupDialog.dismiss();
        }
    }

    /**
     * Fans every FollowsModel event out to the registered listeners in the order they were added.
     * addListener skips a listener the list already contains, using equals.
     */
    public static final class FollowsListenerHub implements FollowsModel.FollowStateListener {
        public ArrayList<FollowsModel.FollowStateListener> listeners;

        public FollowsListenerHub() {
            listeners = new ArrayList<>();
        }

        public final void addListener(FollowsModel.FollowStateListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public final void onFollowsLoaded(List<FollowContactInfoStruct> list, boolean b, long l) {
            for (FollowsModel.FollowStateListener listener : listeners) {
                listener.onFollowsLoaded(list, b, l);
            }
        }

        @Override
        public final void onCountsChanged(FollowsCountStruct followsCountStruct) {
            for (FollowsModel.FollowStateListener listener : listeners) {
                listener.onCountsChanged(followsCountStruct);
            }
        }

        @Override
        public final void onFollowStateChange(int uid, byte relation) {
            for (FollowsModel.FollowStateListener listener : listeners) {
                listener.onFollowStateChange(uid, relation);
            }
        }

        @Override
        public final void onFollowsError(int code, byte type) {
            for (FollowsModel.FollowStateListener listener : listeners) {
                listener.onFollowsError(code, type);
            }
        }
    }
}
