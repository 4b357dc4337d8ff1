/*
 * Runs on the fragment's main handler and, only in a room this user owns, stops the owner ripple
 * for state 0 and starts it for any other state.
 */
package sg.bigo.talriria.iheima.chatroom;

class MicStateTask implements Runnable {

   final ChatRoomMainListener listener;
   final int micState;

   MicStateTask(ChatRoomMainListener listener, int micState) {
      this.listener = listener;
      this.micState = micState;
   }

   @Override
   public void run() {
      if (listener.fragment.isOwnerRoom()) {
         if (micState == 0) {
            listener.fragment.ownerRipple.stopRipple();
         } else {
            listener.fragment.ownerRipple.startRipple();
         }
      }

   }

}
