/*
 * Holds one entry copied from a UserRedPacketInfo (uid, srcVmTypeid as number, packetMoney as
 * myAmount), plus UI state: a selection flag starting false and a contact starting null.
 */
package sg.bigo.xhalo.iheima.redpacket.data;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.redpacket.UserRedPacketInfo;

public class RedPacketRecord {

    public int uid;
    public int number;
    public int myAmount;
    public boolean selected;
    public ContactInfoStruct contact; 

    public RedPacketRecord(UserRedPacketInfo packet) {
        this.uid = packet.uid;
        this.number = packet.srcVmTypeid;
        this.myAmount = packet.packetMoney;

        selected = false;
        contact = null;
    }
}
