/*
 * An empty class with no fields, methods or constructors.
 */
package sg.bigo.xhalo.iheima.redpacket.data;

public class RedPacketHelper {
}
