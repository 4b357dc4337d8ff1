package sg.bigo.xhalolib.iheima.sns;

/**
 * A community notice (like, comment, follow ... on a post), as stored in kk_sns_msgs and built
 * from the server's content change event (KKContentUtils).
 */
public class KKContentRecord {
    public long id;
    public byte type;
    public byte opType;
    public long timestamp;
    public String payload;
    public int uid;
    public String nickName;
    public String avatar;
    public long postId;
    public int ownerId;
}
