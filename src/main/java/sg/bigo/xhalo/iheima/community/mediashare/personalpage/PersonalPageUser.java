package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

/**
 * Whose personal page is shown: the user's uid and whether it is the signed-in user.
 */
public class PersonalPageUser {
    public final int uid;
    private final boolean self;

    public PersonalPageUser(int uid, boolean self) {
        this.uid = uid;
        this.self = self;
    }

    public boolean isSelf() {
        return self;
    }
}
