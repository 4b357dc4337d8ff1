/*
 * Copies a brief relation reply for one contact straight into the shared ContactInfoModel fields,
 * then asks that model to refresh; the error path leaves the model as it was.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

/**
 * Stores relation type and follow counts for the model and schedules a refresh. Failures are only
 * logged.
 */
class RelationCallback implements GetUserBriefRelationListener {
    final ContactInfoModel model;

    RelationCallback(ContactInfoModel model) {
        this.model = model;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * The resultCode is not checked, so any reply reaching this method overwrites the stored
     * counts and relation.
     */
    @Override
    public void onUserBriefRelation(int resultCode, int friendCount, int followCount, int fansCount, byte relationType) throws RemoteException {
        model.relation = relationType;
        // Created only once, then overwritten in place on each later call.
        if (model.followInfo == null) {
            model.followInfo = new FollowsCountStruct();
        }
        model.followInfo.fansCount = fansCount;
        model.followInfo.friendCount = friendCount;
        model.followInfo.followCount = followCount;
        model.relation = relationType;
        // Scheduled only after all three counts and the relation are written, so the refresh sees
        // the complete set.
        model.scheduleRefresh();
        LogUtil.info(ContactInfoModel.TAG,"FetchContatInfoTask : doInBackground getUserBriefRelation done, mRelationType = " + model.relation + ", mFollowsCountStruct = " + model.followInfo);
    }

    @Override
    public void onError(int resultCode) throws RemoteException {
        // Earlier relation and counts stay in the model and no refresh is scheduled.
        LogUtil.info(ContactInfoModel.TAG,"FetchContatInfoTask : doInBackground getUserBriefRelation failed");
    }
}
