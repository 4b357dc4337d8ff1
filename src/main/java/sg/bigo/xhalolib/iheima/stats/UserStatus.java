package sg.bigo.xhalolib.iheima.stats;

/**
 * The follow relation to one user as the follows service last told it: bit 1 set when this account
 * follows the user, bit 2 when the user follows this account (3 both, 0 neither).
 */
public class UserStatus {
    public int uid;
    public byte state;
    /** Counts the relation updates seen for this uid, starting at 1. */
    public int version;

    public byte getStatus() {
        return state;
    }
}
