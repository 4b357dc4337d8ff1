package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.cache.GroupRequestManager;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;

/**
 * Tells its listeners each new list of group join requests that GroupRequestManager reads.
 */
public final class GroupRequestNotifier {
    public interface GroupRequestListener {
        void onGroupRequests(List<GroupRequestData> reqlist);
    }

    private static final GroupRequestNotifier INSTANCE = new GroupRequestNotifier();

    public static GroupRequestNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(final GroupRequestListener listener) {
        GroupRequestManager.getInstance().addListener(new GroupRequestManager.GroupRequestChangeListener() {
            @Override
            public void OnGroupRequestChange(List<GroupRequestData> data) {
                listener.onGroupRequests(data);
            }
        });
    }
}
