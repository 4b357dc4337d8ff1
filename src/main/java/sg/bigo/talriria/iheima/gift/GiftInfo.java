/*
 * Plain mutable holder for one gift's count, expiry, icon, level, score, title and type.
 */
package sg.bigo.talriria.iheima.gift;

public final class GiftInfo {
    public int count;
    public long expireTime;
    public String iconUrl;
    public int level;
    public int score;
    public String title;
    public int typeId;
}
