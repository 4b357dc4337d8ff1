/*
 * Runs from the fragment's main handler after a game result timeout. It logs the timeout, hides
 * the game result and, if the fragment still has an activity, shows a Chinese timeout toast.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class GameTimeoutToastTask implements Runnable {
    final GameTimeoutPostTask parent;

    GameTimeoutToastTask(GameTimeoutPostTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LogUtil.i(ChatRoomMainPageFragment.TAG,
                "获取游戏结果超时");
        parent.fragment.hideGameResult();
        // hideGameResult runs even when the activity is gone. Only the toast needs the activity as
        // its context.
        if (parent.fragment.getActivity() != null)
            Toast.makeText(parent.fragment.getActivity(), "获取游戏结果超时", Toast.LENGTH_SHORT).show();
    }
}
