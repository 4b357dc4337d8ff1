package sg.bigo.xhalo.iheima.chatroom.member;

/**
 * The floating window of a minimized room. The program has no floating room window, so show()
 * only tells the listeners to redraw; register/unregister have nothing to do.
 */
public class ChatRoomFloatCtrl extends BaseController {

    public void register() {
    }

    public void unregister() {
    }

    public void show() {
        notifyListeners();
    }
}
