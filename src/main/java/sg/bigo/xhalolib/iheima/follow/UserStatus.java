package sg.bigo.xhalolib.iheima.follow;

/**
 * One user's follow relation, as stored in the follows table (UserFollowsDao): follow is 1 when
 * this account follows the user, fan 1 when the user follows this account. The relation byte
 * the server sends holds both as bits (1 follow, 2 fan; 3 both, the friends case).
 */
public class UserStatus {
    public int uid;
    public int follow;
    public int fan;

    public UserStatus() {
    }

    public UserStatus(int uid, byte relation) {
        this.uid = uid;
        this.follow = (relation & 1) != 0 ? 1 : 0;
        this.fan = (relation & 2) != 0 ? 1 : 0;
    }
}
