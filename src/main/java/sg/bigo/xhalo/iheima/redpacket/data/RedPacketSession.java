/*
 * Declares a tag and private fields for a context, packet count, diamond total, packet type and
 * message, with no methods to set or read them.
 */
package sg.bigo.xhalo.iheima.redpacket.data;

import android.content.Context;

public class RedPacketSession {
    public static final String TAG = RedPacketSession.class.getSimpleName();
    
    private Context context;
    private int packetCount;
    private int diamondTotal;
    private int packetType;
    private String message;
}
