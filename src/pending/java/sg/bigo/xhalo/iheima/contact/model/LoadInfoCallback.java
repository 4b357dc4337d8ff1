/*
 * Collects the outcome of one user-info pull for a LoadContactTask. On success it appends the map
 * entry keyed by index to the shared results list. On success and failure alike it counts down the
 * task's latch. For example, if the latch counts three pulls and one fails, the list gets at most
 * two entries but the waiting thread is still released.
 */
package sg.bigo.xhalo.iheima.contact.model;

import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class LoadInfoCallback implements UserInfoPuller.UserInfoListener {
    final ContactInfoModel.LoadContactTask holder;
    final List results;
    final int index;

    LoadInfoCallback(ContactInfoModel.LoadContactTask holder, List results, int index) {
        this.holder = holder;
        this.results = results;
        this.index = index;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> infos) {
        LogUtil.info(ContactInfoModel.TAG,"loadInfo : onPullDone()");
        if (infos != null && infos.size() > 0) {
            // If the map has no entry for that key, a null is appended.
            results.add(infos.get(Integer.valueOf(index)));
        }
        // The countdown runs whether or not anything was added, so the waiter never blocks on an
        // empty reply.
        holder.latch.countDown();
    }

    @Override
    public void onFailed() {
        LogUtil.info(ContactInfoModel.TAG,"loadInfo : onPullFailed()");
        // Failure counts down too; without this the task waiting on the latch would hang.
        holder.latch.countDown();
    }
}
