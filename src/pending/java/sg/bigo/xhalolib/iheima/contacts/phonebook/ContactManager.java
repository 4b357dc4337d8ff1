package sg.bigo.xhalolib.iheima.contacts.phonebook;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * The app's contact list manager. So far only the members the service-side outlets call:
 * refreshContact fetches one user's basic info again, which rewrites the cached record.
 */
public final class ContactManager {

    private static final ContactManager INSTANCE = new ContactManager();

    private ContactManager() {
    }

    public static ContactManager getInstance() {
        return INSTANCE;
    }

    public void refreshContact(int uid) {
        try {
            UserInfoPuller.getInstance(AppContext.getContext()).pullUsersByIds(new int[] { uid }, null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
