/*
 * Handles taps on the chat room's more-menu grid. The tapped cell is mapped to a title in the
 * fragment's menu data, and the matching action runs: music panel, dice game, red packet screen,
 * face popup, coin game mode, vote history or going live. Actions are picked by comparing the
 * title text with string resources, so the titles list and those resources must stay in step. A
 * title that matches none of them does nothing. Several branches close the menu through the
 * fragment. The face popup and live branches leave it open.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.svcapi.util.DeviceUtil;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chatroom.face.FacePopupDialog;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.iheima.redpacket.view.CreateRedPacketActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.vote.VoteHistoryActivity;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.game.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.util.SdkCompat;

class ChatRoomMoreMenuListener implements AdapterView.OnItemClickListener {
    final ChatRoomMainPageFragment fragment;

    ChatRoomMoreMenuListener(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int itemId;
        // Without menu data there are no titles to match, so the tap is ignored.
        if (fragment.moreMenuData == null) {
            return;
        } else {
            itemId = (int) parent.getAdapter().getItemId(position);
        }
        // The adapter id is offset by the page offset to index the full title list, e.g. offset 8
        // and id 2 give titles[10].
        itemId += fragment.moreMenuData.offset;

        // Each branch compares the title at the offset index with a localized string. The titles
        // list must hold an entry at offset plus every adapter id the grid can produce.
        if (fragment.moreMenuData.texts.get(itemId).equals(fragment.getString(R.string.talriria_chat_room_more_view_music))) {
            fragment.hideMoreMenu();
            fragment.openMusicPanel();
        } else if (fragment.moreMenuData.texts.get(itemId).equals(fragment.getString(R.string.talriria_chat_room_more_view_dice))) {
            fragment.hideMoreMenu();
            // The dice game starts only when the fragment reports no media release is needed.
            // Otherwise the user gets a wait toast instead.
            if (!fragment.mediaReleaseNeeded) {
                try {
                    // The usage event is reported before the game starts. If the service is
                    // unbound, the exception is only printed and the tap has no other effect.
                    HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid,
                            "yy_room_InteractiveDice", (String) null, (Property) null);
                    GameAndGiftManager.startGame(fragment.getRoomId(), (byte) 0);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(fragment.getActivity(), R.string.talriria_play_dice_wait, Toast.LENGTH_SHORT).show();
            }
            // The coin game result is set to false on every dice tap, whether or not the game
            // actually started.
            fragment.coinGameResultView.setCoinGameResult(false);
        } else if (fragment.moreMenuData.texts.get(itemId).equals(fragment.getString(R.string.talriria_chat_room_more_view_lucky_money))) {
            // Without an attached activity no intent is built. The red packet screen does not open
            // and the menu stays shown.
            if (fragment.getActivity() != null) {
                Intent intent = new Intent(fragment.getActivity(), CreateRedPacketActivity.class);
                intent.putExtra("roomid", fragment.getRoomId());
                fragment.startActivity(intent);
                fragment.hideMoreMenu();
            }
        } else if (fragment.moreMenuData.texts.get(itemId).equals(fragment.getString(R.string.talriria_chat_room_more_view_joke))) {
            // The face popup needs a ChatRoomActivity host. From any other activity the tap does
            // nothing.
            if (fragment.getActivity() instanceof ChatRoomActivity) {
                ChatRoomActivity chatRoomActivity = (ChatRoomActivity) fragment.getActivity();
                if (chatRoomActivity != null) {
                    // A dialog already held is dismissed and dropped first, so it is not left
                    // showing behind the new one.
                    if (fragment.facePopupDialog != null) {
                        fragment.facePopupDialog.dismiss();
                        fragment.facePopupDialog = null;
                    }
                    // The new dialog is stored on the fragment, which is where
                    // ChatRoomDialbackCallback finds it to set the balance.
                    fragment.facePopupDialog = new FacePopupDialog(chatRoomActivity, fragment);
                    fragment.facePopupDialog.show();

                    HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid,
                            "yy_room_expand_face_packet", (String) null, (Property) null);
                }
            }
        } else if (fragment.moreMenuData.texts.get(itemId).equals(fragment.getString(R.string.talriria_chat_room_more_view_coin_game))) {
            fragment.setGameMode(true);
            fragment.hideMoreMenu();
        } else if (fragment.moreMenuData.texts.get(itemId).equals(fragment.getString(R.string.talriria_chat_room_more_view_vote))) {
            Intent voteIntent = new Intent(fragment.getActivity(), VoteHistoryActivity.class);
            // The vote screen gets its room id from the room info, under the key extra_room_id,
            // rather than from getRoomId.
            voteIntent.putExtra("extra_room_id", fragment.getRoomInfo().roomId);
            fragment.startActivity(voteIntent);
            fragment.hideMoreMenu();
        } else if (fragment.moreMenuData.texts.get(itemId).equals(fragment.getString(R.string.talriria_chat_room_more_view_live))) {
            // A stored live status of 3 only shows the time-limit toast. LiveAuthCallback stores 3
            // when auth is granted but live time is 0 or less.
            if (3 == AppPreferences.getLiveStatus(fragment.getActivity())) {
                Toast.makeText(fragment.getActivity(), R.string.talriria_live_time_limit, Toast.LENGTH_SHORT).show();
            } else if (MyApplication.isFeatureTwo() && MyApplication.isFeatureThree()
                    && SdkCompat.checkOp(fragment.getActivity(), 26) == 0 || !DeviceUtil.isSupported()) {
                // The voice fragment (the live click listener) shows the live preparation; without it
                // nothing.
                if (fragment.liveClickListener != null) {
                    // Because && binds tighter than ||, this path runs in two cases. One is when
                    // both feature flags are on and checkOp with op 26 returns 0. The other is
                    // whenever DeviceUtil reports the device unsupported.
                    fragment.liveClickListener.onLiveClicked(ChatRoomVoiceFragment.VIDEO_LIVE_ROOM);
                }
            } else {
                // Reached when the status is not 3, the device is supported, and either a feature
                // flag is off or the op check returned nonzero.
                fragment.showLackPermissionDialog();
            }
        }
    }
}
