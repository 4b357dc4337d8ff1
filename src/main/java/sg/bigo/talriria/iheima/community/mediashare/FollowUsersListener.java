/*
 * Receives one page of followed-user records and merges it into the follow chooser's list. Each
 * record becomes an MSRecomItemInfo keyed by uid through setType, with the nick_name and data1
 * extras as url and title, and is skipped when that uid is already listed. followCount, hasMore,
 * the adapter contents and the empty-state code are then updated, and a pending pull-to-refresh is
 * completed. requesting is cleared on both success and error so another request can start.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

class FollowUsersListener implements RelatedUserInfoListener {
    final ChooseFollowUserActivity activity;
    
    FollowUsersListener(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUserInfos(int ownerUid, int res, int total, List<FollowUserInfo> follows, byte option) throws RemoteException {// 获取我的关注用户详情
        LogUtil.i("ChooseFollowUserActivity", "getFollowUserInfo onSuccess ownerUid:" + ownerUid + ",res:" + res + ",total:" + total + ",optio:n" + option);
        if (follows != null) {
            LogUtil.i("ChooseFollowUserActivity", "follows.size() = " + follows.size());
            activity.followCount += follows.size();
            

            // followCount equals this page's size only when it was zero before, so the first
            // record of the first page sets lastFollowTime; e.g. 0 + 20 == 20.
            if (follows.size() > 0 && activity.followCount == follows.size()) {
                activity.lastFollowTime = follows.get(0).followTime;
            }
            for (FollowUserInfo info : follows) {
                MSRecomItemInfo item = new MSRecomItemInfo();
                item.setType(info.uid);
                

                item.setVisible(false);
                item.setUrl(info.extras.get("nick_name"));
                item.setTitle(info.extras.get("data1"));
                boolean bFound = false;
                for (MSRecomItemInfo ri : activity.items) {
                    if (ri.getType() == item.getType()) {
                        bFound = true;
                        // A duplicate uid is not added and is taken back out of followCount; e.g.
                        // a page of 20 with 2 uids already listed leaves 18.
                        activity.followCount--;
                    }
                }
                if (!bFound) {
                    activity.items.add(item);
                }
            }
            
            // More pages are expected until the deduplicated count equals the server total; e.g.
            // 18 of 50 sets hasMore.
            if (activity.followCount != total) {
                activity.hasMore = true;
            }
            else {
                activity.hasMore = false;
            }
            

            activity.adapter.replaceItems(activity.items, activity.timestamp);
            activity.loading = false;
            
            if (activity != null) {
                if (!activity.hasMore) {
                    if (activity.adapter.getCount() == 0) {
                        activity.setEmptyInfo(3);
                    }
                    else {
                        activity.setEmptyInfo(0);
                    }
                }
                else {
                    activity.setEmptyInfo(1);
                }
                
                if (activity.refreshPending) {
                    activity.refresher.onRefreshComplete();
                    activity.refreshPending = false;
                }
            }
        }
        // Cleared even when follows is null, while loading and the empty state change only for a
        // non-null list.
        activity.requesting = false;
    }

    @Override
    public void onError(int code) throws RemoteException {
        activity.requesting = false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
