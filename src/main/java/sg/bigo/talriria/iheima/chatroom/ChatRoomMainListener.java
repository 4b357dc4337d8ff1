/*
 * Receives room, mic, dice, crown and progress events from the group-call layer and applies them
 * to one ChatRoomMainPageFragment, reading and writing that fragment's fields and views directly.
 * Topic events update the stored room info and the topic switcher, then request fresh member info.
 * Mic-state and speaker events are wrapped in MicStateTask and SpeakerChangeTask and posted to the
 * fragment's main handler instead of touching views here. Dice results drive the dice view, the
 * seat display and delayed reset tasks kept in the fragment's pendingTasks list, and clearFlagTask
 * and clearEventTask are always removed before being posted again so only one of each is pending.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMainPageFragment;

public class ChatRoomMainListener extends CallEventAdapter {

   /**
    * MicStateTask and SpeakerChangeTask reach the fragment through this field when they run.
    */
   final ChatRoomMainPageFragment fragment;

   public ChatRoomMainListener(ChatRoomMainPageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRoomAttrsUpdated(long roomId, byte resCode, Map<Short, String> attr, long owUid) {
      // Only attribute key 4 (topic) is acted on; entries with other keys are skipped, but the
      // member-info query after the loop runs in every case.
      Iterator<Entry<Short, String>> iterator = attr.entrySet().iterator();
      while (iterator.hasNext()) {
         Entry<Short, String> entry = iterator.next();
         if (entry.getKey().shortValue() == 4) {
            // topic
            if (resCode == 0 && entry.getValue() != null) {
               // 成功
               fragment.getRoomInfo().topic = entry.getValue();
               if (fragment.topicSwitcher != null) {
                  if (fragment.isOwnerRoom()) {
                     // The owner sees a hint when the topic is empty, so the switcher is never
                     // blank for them; other users get the raw topic, even if empty.
                     fragment.eventText = TextUtils.isEmpty(fragment.getRoomInfo().topic) ? fragment.getString(R.string.talriria_chatroom_topic_hint) : fragment.getRoomInfo().topic;
                  } else {
                     fragment.eventText = fragment.getRoomInfo().topic;
                  }
                  fragment.topicSwitcher.setText(fragment.eventText);
               }
            } else {
               // Reached on any non-zero code and also on code 0 with a null value, which falls to
               // the generic failure toast; both toasts are skipped once the activity is gone.
               if (resCode == 32) {
                  if (!fragment.isActivityGone()) {
                     Toast.makeText(fragment.getActivity(), R.string.talriria_verify_tips_illegal_info, Toast.LENGTH_LONG)
                           .show();
                  }
               } else {
                  if (!fragment.isActivityGone()) {
                     Toast.makeText(fragment.getActivity(), R.string.talriria_error_failed, Toast.LENGTH_LONG).show();
                  }
               }
            }
         }
      }
      // 主题变化，更新信息
      fragment.queryMemberInfo(fragment.getRoomId());
   }

   @Override
   public void onMicStateChanged(int state) {
      // The ripple is changed only when the task runs on the main handler, and the task decides
      // there whether this user owns the room.
      fragment.mainHandler.post(new MicStateTask(this, state));
   }

   @Override
   public void onSpeakersChanged(List<Integer> speakers) {
      fragment.mainHandler.post(new SpeakerChangeTask(this, speakers));
   }

   @Override
   public void onMicOperationResult(long roomId, byte resCode, int uid, int type, int options) {
      // Only failures are reported, and type 8 is never toasted; each type from 1 to 7 picks its
      // own failure text, and any other type the generic mic failure text.
      if (resCode != 0 && type != 8) {
         int resId;
         switch (type) {
         case 1:
            resId = R.string.talriria_chatroom_get_mic_fail;
            break;
         case 2:
            resId = R.string.talriria_chatroom_release_mic_fail;
            break;
         case 3:
            resId = R.string.talriria_chatroom_lock_mic_fail;
            break;
         case 4:
            resId = R.string.talriria_chatroom_unlock_mic_fail;
            break;
         case 5:
            resId = R.string.talriria_chatroom_disable_mic_fail;
            break;
         case 6:
            resId = R.string.talriria_chatroom_enable_mic_fail;
            break;
         case 7:
            resId = R.string.talriria_chatroom_kick_mic_fail;
            break;
         default:
            resId = R.string.talriria_chatroom_mic_operate_fail;
         }
         Toast.makeText(fragment.getActivity(), fragment.getString(resId), Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onRoomAttrsChanged(long roomId, Map<Short, String> attr) {
      // Unlike onRoomAttrsUpdated there is no result code: a key-4 entry is applied as is, and a
      // null value is stored in roomInfo.topic too.
      Iterator<Entry<Short, String>> iterator = attr.entrySet().iterator();
      while (iterator.hasNext()) {
         Entry<Short, String> entry = iterator.next();
         if (entry.getKey().shortValue() == 4) {
            // topic
            String topic = entry.getValue();
            fragment.getRoomInfo().topic = topic;
            fragment.eventText = topic;
            // For a null or empty topic the owner gets the hint text and others an empty string,
            // while roomInfo.topic keeps the raw value.
            if (topic == null || topic.length() == 0) {
               fragment.eventText = fragment.isOwnerRoom() ? fragment.getString(R.string.talriria_chatroom_topic_hint) : "";
            }
            if (fragment.topicSwitcher != null) {
               fragment.topicSwitcher.setText(fragment.eventText);
            }
         }
      }

      fragment.queryMemberInfo(fragment.getRoomId());
   }

   @Override
   public void onGroupCallMemberStateChange(GroupCall gc) {
      LogUtil.debug(ChatRoomMainPageFragment.TAG, "onGroupCallMemberStateChange");
      // A missing or empty member list leaves ownerOnMic as it was before this event.
      if (gc == null || gc.getMembers() == null || gc.getMembers().size() <= 0) {
         return;
      }
      // Reset first so the flag ends up true only when the owner is in this member list;
      // loadOwnerInfo then works from that value.
      fragment.ownerOnMic = false;
      List<Group.GroupMember> groupMembers = gc.getMembers();
      Iterator<Group.GroupMember> iterator = groupMembers.iterator();
      while (iterator.hasNext()) {
         Group.GroupMember member = iterator.next();
         if (member.uid == fragment.getOwnerUid()) { // 房主在麦上的所有麦位中
            fragment.ownerOnMic = true;
            break;
         }
      }
      LogUtil.debug(ChatRoomMainPageFragment.TAG, "onGroupCallMemberStateChange "+fragment.ownerOnMic + "  " + groupMembers);
      fragment.loadOwnerInfo();
   }

   @Override
   public void onDiceResult(long gid, int rescode, Map<Integer, Short> diceResults, byte option) {
      LogUtil.debug(ChatRoomMainPageFragment.TAG,
            "gid " + gid + " rescode " + rescode + " diceResults " + diceResults + " option " + option);
      // Only code 200 counts as success; option 0 carries roll results, and any other option
      // resets the dice view and the seat dice.
      if (rescode == 200) {
         if (option == 0) {
            // The owner's entry is removed so the seats get only the other rollers: {owner:3, A:5}
            // shows 3 on the dice view and {A:5} on the seats. Because of this removal, the later
            // containsKey(myUid) check misses an owner who is this user, which is why the flag is
            // set here.
            if (diceResults.containsKey(fragment.getOwnerUid())) {
               short result = diceResults.remove(fragment.getOwnerUid());
               if (fragment.getOwnerUid() == fragment.myUid) {
                  fragment.mediaReleaseNeeded = true;
               }
               // 房主投了，10秒后恢复默认状态
               fragment.diceView.rollDice(result, 8); // 显示投骰子的结果
               // 更新麦位骰子，以及定时任务
               fragment.onMicFragment.updateDiceSeats(diceResults, true, true);
               // An owner roll supersedes pending non-owner resets: all of them are cancelled and
               // a single clearFlagTask is scheduled 10 s out, replacing any earlier one.
               for (ChatRoomMainPageFragment.SeatUpdateTask task : fragment.pendingTasks) {
                  fragment.mainHandler.removeCallbacks(task);
               }
               fragment.pendingTasks.clear();
               fragment.mainHandler.removeCallbacks(fragment.clearFlagTask);
               fragment.mainHandler.postDelayed(fragment.clearFlagTask, 10000);
            } else {
               // 非房主投了，10秒后重置
               fragment.onMicFragment.updateDiceSeats(diceResults, true, false);
               // 显示结果10秒后重置
               ChatRoomMainPageFragment.SeatUpdateTask t = fragment.new SeatUpdateTask();
               // Each non-owner roll gets its own reset task, kept in pendingTasks so that a later
               // owner roll can cancel it.
               fragment.pendingTasks.add(t);
               t.setSeatMap(diceResults);
               fragment.mainHandler.postDelayed(t, 10000);
            }
            // 不在麦上的投骰用户，拉取其用户信息
            Iterator<Entry<Integer, Short>> iterator = diceResults.entrySet().iterator();
            // Rollers who are neither the owner nor in any mic seat get their user info fetched,
            // and only while the group call room is not active.
            while (iterator.hasNext()) {
               Entry<Integer, Short> next = iterator.next();
               boolean inMic = false;
               if (next.getKey() == fragment.getOwnerUid()) {
                  inMic = true;
               }
               Iterator<Entry<Short, MicUserStatus>> iterator2 = fragment.getMicUserMap().entrySet().iterator();
               while (iterator2.hasNext()) {
                  MicUserStatus status = iterator2.next().getValue();
                  if (status != null && status.uid == next.getKey()) {
                     inMic = true;
                     break;
                  }
               }
               if (!inMic) {
                  if (!GroupCallManager.getInstance(MyApplication.getAppContext()).isRoomActive) {
                     ChatRoomManager.getInstance().getMessageList().fetchUserInfo(next.getKey(), next.getValue());
                  }
               }
            }
         } else {
            fragment.diceView.reset();
            fragment.onMicFragment.resetDice();
         }
      }

      // A second pass over the same result handles the usage report, the owner's clear-event timer
      // and the mediaReleaseNeeded flag; any code other than 200 shows the dice failure toast.
      if (rescode == 200) {
         if (option == 0) {
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_InteractiveDice", (String) null, (Property) null);
            if (fragment.getOwnerUid() == fragment.myUid) {
               // 房主投了， 后台发个事件清空
               fragment.mainHandler.removeCallbacks(fragment.clearEventTask);
               // Removing the task first keeps at most one clearEventTask pending, so a repeat
               // owner roll restarts the 10 s countdown.
               fragment.mainHandler.postDelayed(fragment.clearEventTask, 10000);
            }

            if (diceResults.containsKey(fragment.myUid)) {
               fragment.mediaReleaseNeeded = true;
            }
         } else if (option == 1) {
            // Option 1 clears the flag; other non-zero options leave it unchanged.
            fragment.mediaReleaseNeeded = false;
         }
      } else {
         Toast.makeText(fragment.getActivity(), R.string.talriria_play_dice_fail, Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onRoomStateChanged(int errorType, int connState, long gid, int type) {
      // Error types 2 and 4 switch the top text to the frozen message, set a fixed room notice and
      // post hideGiftTask; every other value only calls cancelPendingTasks(true).
      switch (errorType) {
      case 2:
      case 4:
         fragment.topicText = fragment.getString(R.string.talriria_room_top_tip_frozen);
         fragment.roomNotice = "因涉嫌违规，房间已被关闭";
         fragment.mainHandler.post(fragment.hideGiftTask);
         break;
      default:
         fragment.cancelPendingTasks(true);
      }
   }

   @Override
   public void onRoomCrownValue(long roomId, int crownValue, String imgUrl, int resCode, String information) {

      LogUtil.debug(ChatRoomMainPageFragment.TAG, "handleGetRoomCrownValue" + " roomId = " + roomId + " crownValue = "
            + crownValue + " imgUrl = " + imgUrl + " resCode = " + resCode + " information = " + information + " mIsOwInRoom = " + fragment.ownerOnMic);
      // The crown appears only with code 200, a non-null URL and the owner on mic, where
      // ownerOnMic comes from the member-state and speaker handlers; in every other case both the
      // margin and the crown are hidden.
      if (resCode == 200 && imgUrl != null && fragment.ownerOnMic) {
         //only when room owner on mic, could find crown
         fragment.normalAreaMargin.setVisibility(View.VISIBLE);
         fragment.crownView.setVisibility(View.VISIBLE);
         // The Fresco controller loads the image from the URL and plays it if it is animated.
         AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
               .setUri(imgUrl).setAutoPlayAnimations(true).build();
         fragment.crownView.setController(controller);
      } else {
         fragment.normalAreaMargin.setVisibility(View.GONE);
         fragment.crownView.setVisibility(View.GONE);
      }
   }

   @Override
   public void onProgressStart(long roomId) {
      // Events for other rooms are ignored; a start shows a full bar, 1000 of 1000.
      if (roomId == fragment.getRoomId()) {
         fragment.dailyDiamondProgress.setProgress(1000, 1000);
      }
   }

   @Override
   public void onProgressUpdate(long roomId, int value, int total) {
      // An update with total 0 is skipped, so the bar keeps its previous value.
      if (roomId == fragment.getRoomId() && total != 0) {
         fragment.dailyDiamondProgress.setProgress(value, total);
      }
   }
}
