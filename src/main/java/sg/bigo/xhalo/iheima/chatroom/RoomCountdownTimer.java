package sg.bigo.xhalo.iheima.chatroom;

import android.os.CountDownTimer;

/**
 * The main page's ten-minute room timer: when it runs out the room's info is fetched again and
 * the timer starts over (it is cancelled in onDestroy).
 */
class RoomCountdownTimer extends CountDownTimer {
    final ChatRoomMainPageFragment fragment;

    RoomCountdownTimer(ChatRoomMainPageFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!fragment.isActivityNull()) {
            fragment.queryMemberInfo(fragment.getRoomId());
            start();
        }
    }
}
