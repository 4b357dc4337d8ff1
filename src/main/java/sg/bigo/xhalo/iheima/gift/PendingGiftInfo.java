package sg.bigo.xhalo.iheima.gift;

/**
 * A room gift waiting for its flight between two seats: who sent it to whom, which gift and how
 * many, and when it arrived (System.currentTimeMillis()).
 */
public class PendingGiftInfo {
    public int fromUid;
    public int toUid;
    public int giftId;
    public int giftCount;
    public long sendTime;
    public String giftName;
    public String giftIcon;
}
