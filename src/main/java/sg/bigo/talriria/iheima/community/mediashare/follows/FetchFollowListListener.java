package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.KKUserInfoStruct;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.KkUserInfoParser;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

/**
 * One page of the follow list: its users join the model's rows (as the list shows them), the next
 * page starts after them, and a flag other than 0 (or an empty page) ends the list. The first page
 * is told with the time of the fetch before it, so that the rows followed since show as new.
 */
class FetchFollowListListener implements RelatedUserInfoListener {
    final FollowListModel model;

    FetchFollowListListener(FollowListModel model) {
        this.model = model;
    }

    @Override
    public void onUserInfos(int ownerUid, int start, int total, List<FollowUserInfo> infos, byte flag) {
        List<FollowContactInfoStruct> rows = new ArrayList<FollowContactInfoStruct>();
        for (FollowUserInfo info : infos) {
            KKUserInfo user = new KKUserInfo();
            user.uid = info.uid;
            user.extras = info.extras;
            KKUserInfoStruct contact = KkUserInfoParser.parseUserInfoStruct(model.context, info.uid, user);
            contact.name = contact.nickName;
            FollowContactInfoStruct row = new FollowContactInfoStruct(contact);
            row.relation = FollowListModel.relationOf(info.followType);
            row.followTimeStamp = info.followTime * 1000L;
            rows.add(row);
        }
        long fetchTime = model.lastFetchTime;
        if (model.offset == 0) {
            model.followItems.clear();
            model.lastFetchTime = System.currentTimeMillis();
        }
        model.followItems.addAll(rows);
        model.offset += rows.size();
        model.hasMore = flag == 0 && !rows.isEmpty();
        model.fetching = false;
        model.dispatchPage(new ArrayList<FollowContactInfoStruct>(model.followItems), model.hasMore, fetchTime);
    }

    /** The page did not come: the rows stay, and the next scroll asks again. */
    @Override
    public void onError(int reason) {
        model.fetching = false;
        model.dispatchPage(new ArrayList<FollowContactInfoStruct>(model.followItems), model.hasMore, model.lastFetchTime);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
