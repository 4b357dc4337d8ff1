/*
 * Runnable for a game result timeout. It logs a Chinese message saying the fetch timed out and the
 * result will be pulled manually, then asks the chat room manager's controller to pull the game
 * result.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class GameResultTimeoutTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    GameResultTimeoutTask(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogUtil.i(ChatRoomMainPageFragment.TAG,
                "获取游戏结果超时,手动拉取结果");
        ChatRoomManager.getInstance().getECtrl().pullGameResult();
    }
}
