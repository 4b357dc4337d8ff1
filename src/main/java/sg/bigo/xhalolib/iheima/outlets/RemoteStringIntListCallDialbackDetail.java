/*
 * Runnable that delivers a dialback list to DialbackStatusListener.onDialbackList: gift, giftName,
 * rank and contacts are stored by the constructor and passed in that order when run.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.dialback.DialbackStatusListener;

/*package*/ final class RemoteStringIntListCallDialbackDetail implements Runnable {
    final int gift;
    final int rank;
    final DialbackStatusListener callback;
    final List contacts;
    final String giftName;

    RemoteStringIntListCallDialbackDetail(DialbackStatusListener callback, int gift, String giftName, int rank, List contacts) {
        this.callback = callback;
        this.gift = gift;
        this.giftName = giftName;
        this.rank = rank;
        // contacts is kept by reference, uncopied, so edits before run are visible to the
        // listener.
        this.contacts = contacts;
    }

    @Override
    public void run() {
        try {
            this.callback.onDialbackList(this.gift, this.giftName, this.rank, this.contacts);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
