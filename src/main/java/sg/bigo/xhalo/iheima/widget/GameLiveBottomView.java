/*
 * Builds the bottom control bar of a game live room and routes its button taps. The constructor
 * inflates the bar and, depending on whether the current user owns the room, hides or shows
 * buttons and re-anchors the rank button. onClick then dispatches by view id to the host fragment,
 * to the switch-screen listener, or to dialogs that are created on first use. Most taps act only
 * once setGameLiveFragment has supplied the host fragment. Room state such as owner status, room
 * info and speaker count is read from the shared RoomManager singleton. Reused dialogs are kept in
 * fields so later taps reuse them and dismissDialogs can close them together.
 */
package sg.bigo.xhalo.iheima.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.SpeakerDialog;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.live.dialog.LiveAddMusicDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;
import sg.bigo.xhalo.iheima.live.dialog.MoreMenuDialog;
import sg.bigo.xhalo.iheima.live.dialog.RankListPopupDialog;
import sg.bigo.xhalo.iheima.live.dialog.ShareDialog;
import sg.bigo.talriria.iheima.live.dialog.SoundEffectDialog;
import sg.bigo.talriria.iheima.live.dialog.ToolMenuDialog;
import sg.bigo.xhalo.iheima.live.view.GameLiveMainFragment;
import sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.OrientationUtil;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Owner status is read once in the constructor, so the button layout stays fixed for the life of
 * the view; only the more button checks ownership again on each tap.
 */
public class GameLiveBottomView extends FrameLayout implements View.OnClickListener {
    /**
     * Called when the switch-screen button is tapped; this view does not change orientation itself
     * and leaves that to the listener.
     */
    public interface SwitchScreenListener {
        void onSwitch();
    }

    /**
     * Host fragment that supplies the activity, the child fragment manager and the music service;
     * it is null until setGameLiveFragment is called.
     */
    GameLiveMainFragment mFragment;
    private SwitchScreenListener mSwitchListener;

    /**
     * Built on the first rank tap using the orientation at that moment, then reused, so a later
     * orientation change does not rebuild it.
     */
    private RankListPopupDialog mRankListDialog;

    /**
     * Owner-only tool menu, built on the first tap of the more button and reused; its speaker item
     * is hidden once, when it is created.
     */
    private ToolMenuDialog mMoreDialog;

    public GameLiveBottomView(Context context) {
        this(context, null);
    }

    public GameLiveBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLiveBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated without a parent and attached as this view's only child at the
        // end of the constructor, so the RelativeLayout rules set below take effect inside it.
        RelativeLayout bottomView = (RelativeLayout) inflate(getContext(), R.layout.layout_game_live_bottom_view, null);

        TextView commentTextView = (TextView) bottomView.findViewById(R.id.tv_comment);
        TextView rankTextView = (TextView) bottomView.findViewById(R.id.tv_rank_list);
        TextView switchScreenTextView = (TextView) bottomView.findViewById(R.id.tv_switch_screen);
        TextView moreTextView = (TextView) bottomView.findViewById(R.id.tv_live_more);
        TextView shareTextView = (TextView) bottomView.findViewById(R.id.tv_live_share);
        TextView giftTextView = (TextView) bottomView.findViewById(R.id.tv_live_gift);

        // Owners see the comment, rank and more buttons, while other viewers see comment, rank,
        // switch screen, share and gift; only the visible buttons get this view as their click
        // listener.
        boolean isOwner = isLiveRoomOwner();
        if (isOwner) {
            switchScreenTextView.setVisibility(View.GONE);
            giftTextView.setVisibility(View.GONE);
            shareTextView.setVisibility(View.GONE);

            moreTextView.setVisibility(View.VISIBLE);
            moreTextView.setOnClickListener(this);

            // change the rule
            RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) rankTextView.getLayoutParams();
            // With switch, gift and share gone, the rank button is anchored to the left of the
            // more button, and its right-of rule is cleared so the two rules don't conflict.
            rankParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_live_more);
            // removeRule is only available from API 17; on older versions, setting the anchor id
            // to 0 clears the rule instead.
            if (Build.VERSION.SDK_INT >= 17) {
                rankParams.removeRule(RelativeLayout.RIGHT_OF);
            } else {
                rankParams.addRule(RelativeLayout.RIGHT_OF, 0);
            }
            // Puts a 10 dp gap between the rank button and the more button.
            rankParams.setMargins(0, 0, ClipboardUtil.dpToPx(10), 0);
            rankTextView.setLayoutParams(rankParams);
        } else {
            Configuration config = getContext().getResources().getConfiguration();
            // A null configuration is treated as portrait.
            boolean isLandscape = (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE);
            // The icon shows the orientation a tap switches to: in landscape the portrait icon is
            // used, and in portrait the landscape icon.
            if (isLandscape) {
                switchScreenTextView.setBackgroundResource(R.drawable.talriria_game_live_room_icon_switch_protrait_screen);
            } else {
                switchScreenTextView.setBackgroundResource(R.drawable.talriria_game_live_room_icon_switch_landscape_screen);
            }
            switchScreenTextView.setOnClickListener(this);
            shareTextView.setOnClickListener(this);
            giftTextView.setOnClickListener(this);
        }

        commentTextView.setOnClickListener(this);
        rankTextView.setOnClickListener(this);

        addView(bottomView);
    }

    public void setGameLiveFragment(GameLiveMainFragment fragment) {
        mFragment = fragment;
    }

    public void setOnSwitchScreenListener(SwitchScreenListener l) {
        mSwitchListener = l;
    }

    /**
     * Each case reports a stat event where one is shown, then acts; ids that have no case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                HiidoController.reportEvent(StatConstants.CATEGORY, "GameLiveClickCommentBtn");
                if (mFragment != null) {
                    mFragment.changeToChatBottomView();
                }
                break;
            case R.id.tv_rank_list:
                HiidoController.reportEvent(StatConstants.CATEGORY, "GameLiveClickRankingBtn");
                // The dialog is only built or shown while the host activity is alive, because
                // showing a dialog on a finishing activity fails.
                if (mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                    if (mRankListDialog == null) {
                        // The second constructor argument is 2 when the activity requested
                        // landscape and 1 otherwise; it is decided only when the dialog is first
                        // built.
                        final boolean isLand = OrientationUtil.isRequestedLandscape(mFragment.getActivity());
                        if(isLand) {
                            mRankListDialog = new RankListPopupDialog(getContext(), 2);
                        } else {
                            mRankListDialog = new RankListPopupDialog(getContext(), 1);
                        }
                    }

                    // Tapping again while the dialog is open does nothing.
                    if (!mRankListDialog.isShowing()) {
                        mRankListDialog.show();
                    }
                }

                break;
            case R.id.tv_switch_screen:
                HiidoController.reportEvent(StatConstants.CATEGORY, "GameLiveClickSwitchScreenBtn");
                if (mSwitchListener != null) {
                    mSwitchListener.onSwitch();
                }
                break;
            case R.id.tv_live_more:
                if (isLiveRoomOwner() && mFragment != null) {
                    MediaPlaybackService service = mFragment.getMediaPlayService();
                    // Playback state is read fresh on each tap and handed to the menu before it
                    // shows, so the menu matches playback at the moment it opens.
                    boolean isPlayingMusic = false;
                    if (isLiveRoomOwner() && service != null) {
                        try {
                            // A RemoteException leaves it false.
                            isPlayingMusic = service.isPlaying();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mMoreDialog == null) {
                        // Item taps on the menu go to mMusicListener.
                        mMoreDialog = new ToolMenuDialog(mFragment.getActivity(), mMusicListener);

                        // the optional menu items are hidden here
                        if (mMoreDialog.speakerIcon != null) {
                            mMoreDialog.speakerIcon.setVisibility(View.GONE);
                            mMoreDialog.speakerText.setVisibility(View.GONE);
                        }
                    }
                    // Playback state and speaker count are refreshed only when the menu is not
                    // already open.
                    if (!mMoreDialog.isShowing()) {
                        mMoreDialog.playingMusic = isPlayingMusic;
                        mMoreDialog.setSpeakerCount(RoomManager.getInstance().anounanceController.speakerCount);
                        mMoreDialog.show();
                    }
                }
                break;
            case R.id.tv_live_gift:
                if (mFragment != null) {
                    // Opens the gift store for the room owner's uid, taken from the current room
                    // info.
                    GiftManager.openGiftStore(mFragment.getActivity(), getRoomInfo().ownerUid, null, null, null, 15, 0);
                }
                break;
            case R.id.tv_live_share:
                // The share button goes through showSpeakerDialog, which opens the ShareDialog.
                showSpeakerDialog();
                break;
        }
    }

    /**
     * Handles taps on items of the owner's tool menu; most handlers return early while the host
     * fragment is unset.
     */
    private ToolMenuDialog.ToolMenuListener mMusicListener = new ToolMenuDialog.ToolMenuListener() {
        @Override
        public void onMusicClicked() {
            if (mFragment == null) {
                return;
            }
            MediaPlaybackService service = mFragment.getMediaPlayService();
            if (service == null) {
                return;
            }
            if (isLiveRoomOwner()) {
                try {
                    // Any of the three music dialogs still attached to the child fragment manager
                    // is dismissed first, so only one music dialog is on screen.
                    ArrayList<Fragment> frs = new ArrayList<>();
                    frs.add(mFragment.getChildFragmentManager().findFragmentByTag(LiveMusicPlayDialog.TAG));
                    frs.add(mFragment.getChildFragmentManager().findFragmentByTag(LiveAddMusicDialog.TAG));
                    frs.add(mFragment.getChildFragmentManager().findFragmentByTag(LiveMusicListDialog.TAG));

                    for (Fragment fr : frs) {
                        // findFragmentByTag gives null for a tag that is not present, so nulls are
                        // skipped here.
                        if (fr != null && fr.isAdded() && fr instanceof DialogFragment) {
                            ((DialogFragment) fr).dismiss();
                        }
                    }
                    // The play dialog opens when group-call media is ready or music is already
                    // playing; otherwise the list dialog opens so a track can be picked.
                    if (GroupCallManager.getInstance(MyApplication.getAppContext()).isMediaReady() || service.isPlaying()) {
                        new LiveMusicPlayDialog().show(mFragment.getChildFragmentManager(), LiveMusicPlayDialog.TAG);
                    } else {
                        new LiveMusicListDialog().show(mFragment.getChildFragmentManager(), LiveMusicListDialog.TAG);
                    }
                } catch (RemoteException e) {
                    // If asking the service fails, the list dialog is shown instead.
                    e.printStackTrace();
                    new LiveMusicListDialog().show(mFragment.getChildFragmentManager(), LiveMusicListDialog.TAG);
                }
            }
        }

        @Override
        public void onShoutClicked() {
            if (mFragment == null) {
                return;
            }
            new SoundEffectDialog(mFragment.getActivity()).show();
        }

        @Override
        public void onFansClicked() {
            // The fragment is copied to a local, so the null check and the uses below see the same
            // reference.
            final GameLiveMainFragment f = mFragment;
            if (f != null && !f.isActivityFinished()) {
                final ConfirmDialog dialog = new ConfirmDialog(f.getActivity());
                dialog.setTitle(R.string.talriria_chat_room_invite_fans_title);
                dialog.setMessage(R.string.talriria_chat_room_invite_fans_msg);
                dialog.setSubMessage(R.string.talriria_chat_room_invite_fans_msg2);
                dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
                // Confirming sends the invitation; the cancel button only closes the dialog.
                dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // inviting here
                        dialog.dismiss();
                        try {
                            // The user's nickname is used both as the first argument and inside
                            // the invitation text.
                            String nickname = ConfigServiceWrapper.getStringB();
                            // The request carries the room id, the room name and a message built
                            // from the nickname; the outcome comes back through this listener.
                            ChatRoomOutlet.fetchWithParams(nickname, getRoomInfo().roomId, getRoomInfo().roomName, nickname + " 邀请你进入直播", 1, new ResultListener() {
                                @Override
                                public void onSuccess() {
                                    // Results are dropped once the host activity has finished, so
                                    // no toast appears after the user leaves.
                                    if (mFragment.isActivityFinished()) {
                                        return;
                                    }
                                    ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips, 0);
                                    HiidoController.reportEvent(StatConstants.CATEGORY, "invite_call_fans_success");
                                }

                                @Override
                                public void onFailure(int reason) {
                                    if (mFragment.isActivityFinished()) {
                                        return;
                                    }
                                    // Reason code 1 gets its own toast and stat event; any other
                                    // reason shows the generic failure toast.
                                    if (reason == 1) {
                                        ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips_fail2, 0);
                                        HiidoController.reportEvent(StatConstants.CATEGORY, "invite_call_fans_limit_exceeded");
                                    } else {
                                        ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips_fail, 0);
                                    }
                                }

                                @Override
                                public IBinder asBinder() {
                                    return null;
                                }
                            });
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                            // If the service is not bound, the same generic failure toast is shown
                            // as for a failed request.
                            ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips_fail, 0);
                        }
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onSpeakerEnabledClicked() {
            // The menu is closed before the broadcast input opens, so the two dialogs don't stack.
            mMoreDialog.dismiss();
            showBroadcastDialog();
            HiidoController.reportEvent(StatConstants.CATEGORY, "ClickOnSpeakerIcon");
        }

        @Override
        public void onSpeakerDisabledClicked() {
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_ratings_no_speaker), 0);
        }
    };

    /**
     * Static so that other code can ask too; the answer comes from the RoomManager member
     * presenter at the time of the call, not a cached value.
     */
    public static boolean isLiveRoomOwner() {
        return RoomManager.getInstance().memberPresenter.isOwner();
    }

    /**
     * Rebuilt on every showBroadcastDialog call; the field holds the latest one so its buttons can
     * dismiss it.
     */
    private SpeakerDialog broadcastDialog;

    private MoreMenuDialog panelDialog;
    private ShareDialog speakerDialog;

    /**
     * Builds the ShareDialog on first use with the host activity and reuses it afterwards; a call
     * made while it is open does nothing.
     */
    private void showSpeakerDialog() {

            if (mFragment == null) {
                return;
            }
            if (speakerDialog == null && mFragment != null) {
                speakerDialog = new ShareDialog(mFragment.getActivity());
            }

            if (speakerDialog.isShowing()) {
                return;
            }

            speakerDialog.show();


    }

    /**
     * Builds a new broadcast input dialog each time, with a custom title view and an edit box, and
     * only while the host activity is alive.
     */
    private void showBroadcastDialog() {
        if (mFragment == null) {
            return;
        }
        Activity host = mFragment.getActivity();
        if (host == null || host.isFinishing()) {
            return;
        }

        broadcastDialog = new SpeakerDialog(host, false, false, true);
        View speakerOnTitileView = View.inflate(host, R.layout.layout_speaker_titile, null);
        TextView titile = (TextView) speakerOnTitileView.findViewById(R.id.title);
        View speakerOnContentView = View.inflate(host, R.layout.layout_speakerdialog_content, null);
        final EditText mContent = (EditText) speakerOnContentView.findViewById(R.id.speaker_content);

        titile.setText("输入广播内容");

        broadcastDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                broadcastDialog.dismiss();
            }
        });

        broadcastDialog.setPositiveButton("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContent.getText().toString().trim();
                // The length is counted after trim. 1 to 25 characters are sent, and more than 25
                // are rejected. For example, "  hello  " is sent as 5 characters.
                if (content.length() > 25) {
                    ToastUtil.show("不能超过25字", Toast.LENGTH_SHORT);
                    return;
                }
                if (content.length() == 0) {
                    ToastUtil.show("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                // Only valid text closes the dialog; it is then passed to the room's announcement
                // controller through sendSpeaker.
                broadcastDialog.dismiss();
                RoomManager.getInstance().anounanceController.sendSpeaker(content);
            }
        });

        broadcastDialog.addTitleView(speakerOnTitileView);
        broadcastDialog.addMessageView(speakerOnContentView);
        broadcastDialog.show();
    }

    /**
     * The speaker-off handler does the same as onSpeakerEnabledClicked: it closes its menu, opens
     * the broadcast input and reports the same stat event.
     */
    private MoreMenuDialog.MoreMenuListener mMoreMenuListener = new MoreMenuDialog.MoreMenuListener() {
        @Override
        public void onSpeakerOn() {
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_ratings_no_speaker), 0);
        }

        @Override
        public void onSpeakerOff() {
            panelDialog.dismiss();
            showBroadcastDialog();
            HiidoController.reportEvent(StatConstants.CATEGORY, "ClickOnSpeakerIcon");
        }

        @Override
        public void onShare() {
            showSpeakerDialog();
        }
    };

    /**
     * Reads the current room info from RoomManager on every call, so the values match the room at
     * the time of the tap.
     */
    final RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /**
     * Only these three reused dialogs are closed here, each only if it is showing.
     */
    public final void dismissDialogs() {
        dismissIfShowing(speakerDialog);
        dismissIfShowing(mRankListDialog);
        dismissIfShowing(mMoreDialog);
    }

    /**
     * Skips dialogs that were never created as well as those already closed.
     */
    private static void dismissIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
