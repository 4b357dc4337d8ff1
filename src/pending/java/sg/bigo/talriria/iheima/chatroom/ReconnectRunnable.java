/*
 * Posted when the link comes back; reloads the room members unless the fragment's activity is
 * already gone.
 */
package sg.bigo.talriria.iheima.chatroom;

class ReconnectRunnable implements Runnable {

    final ConnectionStateListener parent;

    ReconnectRunnable(ConnectionStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.fragment.isActivityGone()) {
            parent.fragment.loadRoomMembers();
        }
    }

}
