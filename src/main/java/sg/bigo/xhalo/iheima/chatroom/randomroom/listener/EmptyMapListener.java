/*
 * No-op MapListener that ignores every map passed to onData.
 */
package sg.bigo.xhalo.iheima.chatroom.randomroom.listener;

import java.util.Map;

public class EmptyMapListener implements MapListener {
    @Override
    public void onData(Map map) {
    }
}
