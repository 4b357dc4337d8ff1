/*
 * Holds one red packet entry built from a UserRedPacketInfo: the constructor copies its uid,
 * timestamp and packetMoney into packetId, packetNum and diamondTotal, and leaves it unselected
 * with no contact.
 */
package sg.bigo.talriria.iheima.redpacket.model;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.redpacket.UserRedPacketInfo;

public final class RedPacketItem {
	public int packetId;
	public int packetNum;
	public boolean selected;
	public ContactInfoStruct contact;
	public int diamondTotal;

	public RedPacketItem(UserRedPacketInfo packetInfo) {
		this.packetId = packetInfo.uid;
		this.packetNum = packetInfo.timestamp;
		this.diamondTotal = packetInfo.packetMoney;
		this.selected = false;
		this.contact = null;
	}
}
