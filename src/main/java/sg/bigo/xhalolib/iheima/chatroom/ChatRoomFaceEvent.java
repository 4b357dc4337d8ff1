package sg.bigo.xhalolib.iheima.chatroom;

import java.util.List;

/**
 * Face ("prank") notice. Like a gift it has type 4; uids holds the sender first, then the targets.
 */
public class ChatRoomFaceEvent extends ChatRoomEvent {

	public int vmType;
	public String name;
	public String imgUrl;
	public int vmCount;
	public String gifUrl;
	public int stay;
	public long tss;

	public ChatRoomFaceEvent(int fromUid, List<Integer> toUids, int vmType, String name,
			String imgUrl, int vmCount, String gifUrl, int stay, long tss) {
		super(4, fromUid);
		if (toUids != null) {
			uids.addAll(toUids);
		}
		this.vmType = vmType;
		this.name = name;
		this.imgUrl = imgUrl;
		this.vmCount = vmCount;
		this.gifUrl = gifUrl;
		this.stay = stay;
		this.tss = tss;
	}

	/**
	 * Returns 0 when there are no uids.
	 */
	public int getFromUid() {
		return uids.size() > 0 ? uids.get(0) : 0;
	}

	public List<Integer> getToUids() {
		return uids.subList(Math.min(1, uids.size()), uids.size());
	}
}
