/*
 * Clears the fragment's pending face packet when a touch both starts and ends in the right third
 * of the view; the down position is kept in downX between the two events.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMainPageFragment;

public class FaceTouchListener implements View.OnTouchListener {

   final ChatRoomMainPageFragment fragment;

   int downX;

   public FaceTouchListener(ChatRoomMainPageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      // Returning true for ACTION_DOWN is what lets this listener receive the later ACTION_UP.
      if (action == MotionEvent.ACTION_DOWN) {
         downX = (int) event.getX();
         return true;
      } else if (action == MotionEvent.ACTION_UP) {
         int x = (int) event.getX();
         // The threshold uses integer arithmetic: with width 300 it is 200, so a down at 250 and
         // an up at 260 clear the packet, while a down at 150 does not.
         if (downX >= v.getWidth() * 2 / 3 && x >= v.getWidth() * 2 / 3) {
            fragment.setPendingFacePacket((FacePacketInfo) null);
         }
         return false;
      }
      return true;
   }
}
