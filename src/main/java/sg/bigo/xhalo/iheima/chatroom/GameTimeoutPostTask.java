/*
 * Moves game timeout handling onto the fragment's main handler by posting a GameTimeoutToastTask
 * that keeps a reference back to this task.
 */
package sg.bigo.xhalo.iheima.chatroom;

class GameTimeoutPostTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    GameTimeoutPostTask(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mainHandler.post(new GameTimeoutToastTask(this));
    }
}
