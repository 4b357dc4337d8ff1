/*
 * Counts down the send button's cooldown once per second, showing the seconds left. At zero it
 * restores the send label and enables the button only when there is input and splitInputIndex is
 * not positive.
 */
package sg.bigo.talriria.iheima.widget;

import sg.bigo.xhalo.R;

class LiveChatCountdownRunnable implements Runnable {

    final ChatRoomLiveBottomChatView owner;

    LiveChatCountdownRunnable(ChatRoomLiveBottomChatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The count is decremented before it is shown, so a start value of 3 shows 2, then 1, then
        // the send label.
        owner.sendCooldownSeconds--;
        owner.sendButton.setText(String.valueOf(owner.sendCooldownSeconds));
        if (owner.sendCooldownSeconds > 0) {
            owner.handler.postDelayed(owner.cooldownTask, 1000);
        } else {
            if (owner.inputEditText.length() <= 0 || owner.splitInputIndex > 0) {
                owner.setSendBtnStyle(false);
            } else {
                owner.setSendBtnStyle(true);
            }
            owner.sendButton.setText(R.string.talriria_message_send);
        }
    }
}
