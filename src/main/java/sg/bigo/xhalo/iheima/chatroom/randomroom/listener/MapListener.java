/*
 * Callback interface that receives data as a raw, untyped Map through onData.
 */
package sg.bigo.xhalo.iheima.chatroom.randomroom.listener;

import java.util.Map;

public interface MapListener {
    void onData(Map map);
}
