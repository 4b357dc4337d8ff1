/*
 * Posted by ChatRoomStatusCallback after a failed ranking update. If the activity is still there,
 * it stops the ranks fragment's refresh indicator when that fragment exists, then shows a toast
 * for the error code.
 */
package sg.bigo.talriria.iheima.chatroom;

class ErrorDisplayRunnable implements Runnable {

    final ChatRoomStatusCallback parent;
    final int errorCode;

    ErrorDisplayRunnable(ChatRoomStatusCallback parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (!parent.fragment.isActivityGone()) {
            if (parent.fragment.ranksFragment != null) {
                parent.fragment.ranksFragment.setRefreshing(false);
            }
            parent.fragment.showToast(errorCode);
        }
    }

}
