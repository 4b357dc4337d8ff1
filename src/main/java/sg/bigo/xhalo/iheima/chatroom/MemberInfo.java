package sg.bigo.xhalo.iheima.chatroom;

/**
 * One room member as the member lists show it. role: 2 owner, 1 admin, 0 member; micState uses
 * the same values for sorting, and seatNum/micSeat hold the mic seat (255 when not on a seat).
 */
public class MemberInfo {
	public int uid;
	public String name;
	public String nickname;
	public String alias;
	public String avatarUrl;
	public String thumbUrl;
	public String thumbnailUrl;
	public String signature;
	public int level;
	public long updateTime;
	public int role;
	public int micState;
	public int seatNum;
	public int micSeat;
	/** The member's family group; 0 for none. */
	public long familyId;
	public String gender;
	public String age;
	public String signup;
	public String headIconUrl;
}
