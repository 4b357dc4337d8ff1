/*
 * Runs on the main handler with the speaker uid list from ChatRoomMainListener and, when this user
 * is not the owner, starts the owner ripple while the owner is speaking and stops it otherwise.
 * The first time the owner is heard while the avatar has no tag, it sets ownerOnMic and loads the
 * owner info.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.List;

import android.util.Log;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomMainPageFragment;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

class SpeakerChangeTask implements Runnable {

   final ChatRoomMainListener listener;
   final List speakers;

   SpeakerChangeTask(ChatRoomMainListener listener, List speakers) {
      this.listener = listener;
      this.speakers = speakers;
   }

   @Override
   public void run() {
      if (DebugFlags.enabled) {
         LogUtil.debug(ChatRoomMainPageFragment.TAG, "onSpeakerChange：speakers " + speakers
               + ", mOwUid == myUid " + listener.fragment.isOwnerRoom());
      }
      // Any exception is logged here instead of being thrown from run().
      try {
         if (speakers == null) {
            return;
         }
         if (listener.fragment.getRoomInfo().ownerUid == listener.fragment.myUid) {
            //自己是主持人，不用处理
            return;
         }
         if (speakers.contains(listener.fragment.getOwnerUid())) {
            listener.fragment.ownerRipple.startRipple();
            // loadOwnerInfo is called only while the avatar tag is null, not on every speaker
            // event.
            if (listener.fragment.ownerAvatar.getTag() == null) {
               listener.fragment.ownerOnMic = true;
               listener.fragment.loadOwnerInfo();
            }
         } else {
            listener.fragment.ownerRipple.stopRipple();
         }
      } catch (Exception ex) {
         Log.e(ChatRoomMainPageFragment.TAG, "onSpeakerChange failed", ex);
      }
   }

}
