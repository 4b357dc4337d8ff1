package sg.bigo.xhalolib.sdk.module.relation;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The service's relation requests as RelationOutlet calls them: users by uid or by name, and the
 * listeners that receive the results.
 */
public interface RelationService extends IInterface {
    void queryUsersByIds(long[] uids, RelationListener listener) throws RemoteException;

    void registerListener(RelationListener listener) throws RemoteException;

    void unregisterListener(RelationListener listener) throws RemoteException;

    void queryByName(String name, RelationListener listener) throws RemoteException;
}
