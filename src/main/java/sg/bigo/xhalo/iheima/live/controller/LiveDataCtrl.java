package sg.bigo.xhalo.iheima.live.controller;

import sg.bigo.xhalo.iheima.chatroom.member.BaseController;

/**
 * Data of the live session the room runs: the session id handed out when the live was
 * authorised; 0 while none runs.
 */
public class LiveDataCtrl extends BaseController {
    private int sessionId;

    public void start(int sid) {
        sessionId = sid;
        notifyListeners();
    }

    public int getSessionId() {
        return sessionId;
    }

    @Override
    public void clear() {
        super.clear();
        sessionId = 0;
    }
}
