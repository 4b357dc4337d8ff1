/*
 * Runs on the main handler and delivers one fetched batch of member infos, the same map object, to
 * every listener currently registered with ChatRoomMemberInfosCacheHelper.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.HashMap;

/**
 * 通知各listener已获得member信息的task
 */
class NotifyMemberInfosTask implements Runnable {
    final ChatRoomMemberInfosCacheHelper owner;
    /**
     * A raw HashMap, passed on unchanged. An empty map is delivered too.
     */
    final HashMap infos;

    NotifyMemberInfosTask(ChatRoomMemberInfosCacheHelper owner, HashMap infos) {
        this.owner = owner;
        this.infos = infos;
    }

    @Override
    public void run() {
        for (ChatRoomMemberInfosCacheHelper.MemberInfosCallback listener : owner.mListeners) {
            listener.onMemberInfos(infos);
        }
    }
}
