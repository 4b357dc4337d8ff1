/*
 * Shows the chat room's member list in a pull-to-refresh list that is fed by the shared member
 * presenter from RoomManager. The fragment registers with that presenter as a target view on
 * create and resume, and removes itself on pause and destroy-view. The presenter calls back
 * through updateTargetView and onLoadComplete. refreshMemberList copies the presenter's members
 * into the adapter on mUIHandler, then fetches level info for members missing from the level
 * cache. Tapping a member opens the mic seat menu and reports a statistics event.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomMemberView;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.request.RequestSender;
import sg.bigo.talriria.iheima.request.ResponseCallback;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalo.iheima.widget.dialog.MicSeatMenuDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfoRes;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberAdapter;

public class ChatRoomMemberFragmentInMoreFragment extends BaseFragment implements ChatRoomMemberView {
    private static final String TAG = ChatRoomMemberFragmentInMoreFragment.class.getSimpleName();

    ChatRoomMemberAdapter mAdapter;
    private View mRootView;
    private PullToRefreshListView mGroupMemberView;
    private RelativeLayout mProgressBar;
    /**
     * Starts idle so the first refresh is not deferred; setPageScrollState replaces it with the
     * hosting pager's scroll state.
     */
    int mPageScrollState = ViewPager.SCROLL_STATE_IDLE;
    boolean mIsVisible;
    /**
     * Set whenever refreshMemberList skips work; only setPageScrollState checks it, so a skipped
     * update is retried on the next idle scroll state or the next presenter callback.
     */
    boolean mNeedUpdateUi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.v("TAG","");
        mRootView = View.inflate(getActivity(), R.layout.talriria_fragment_chat_room_member_in_more_fragment, null);
        mProgressBar = (RelativeLayout) mRootView.findViewById(R.id.chat_room_member_loading_view);
        initListView();
        // Must come after initListView, because the refresh it triggers calls mAdapter.isBusy().
        setVisible(true);
        // Registration lets the presenter push member changes through updateTargetView and load
        // completion through onLoadComplete.
        RoomManager.getInstance().memberPresenter.addTargetView(this);
        return mRootView;
    }

    void setPageScrollState(int state) {
        mPageScrollState = state;
        // Refreshes only when scrolling settles and an earlier refresh was skipped; other scroll
        // states just record the state.
        if (mPageScrollState == ViewPager.SCROLL_STATE_IDLE && mNeedUpdateUi) {
            refreshMemberList();
        }
    }

    void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
        // Hiding only clears the flag; runnables already posted to mUIHandler still run.
        if (mIsVisible) {
            refreshMemberList();
        }
    }


    @Override
    public void onPullUserBanInfo(int uid, int isUserBaned, int onlyChat) {

    }

    @Override
    public void onResumeManually() {
        super.onResumeManually();
        RoomManager.getInstance().memberPresenter.addTargetView(this);
    }

    @Override
    public void onPauseManually() {
        super.onPauseManually();
        RoomManager.getInstance().memberPresenter.removeTargetView((ChatRoomViewListener) this);
    }

    private List<Integer> getAdmins() {
        return RoomManager.getInstance().memberPresenter.adminUids;
    }

    private void initListView() {
        mGroupMemberView = (PullToRefreshListView) mRootView
                .findViewById(R.id.pull_to_refresh_room_member_view);

        mAdapter = new ChatRoomMemberAdapter(getActivity());

        mGroupMemberView.setAdapter(mAdapter);
        mGroupMemberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SimpleChatRoomMemberInfoStruct userInfo = (SimpleChatRoomMemberInfoStruct) adapterView.getAdapter()
                        .getItem(i);
                // A null item means there is no member at the tapped row, so no dialog and no
                // report.
                if (userInfo == null) {
                    return;
                }

                new MicSeatMenuDialog(ChatRoomMemberFragmentInMoreFragment.this)
                        .onMemberClick(userInfo.uid);
                // The member uid is wrapped as JSON inside the "info" value; for uid 123 that is
                // {"to_uid":"123"}, sent with action "23".
                Map<String, String> info = new HashMap<>();
                Map<String, String> params = new HashMap<>();
                params.put("to_uid", userInfo.uid + "");
                info.put("info", new Gson().toJson(params));
                info.put("action", "23");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", info);
            }
        });

        mGroupMemberView.setMode(PullToRefreshBase.Mode.BOTH);
        mGroupMemberView.setScrollingWhileRefreshingEnabled(true);
        mGroupMemberView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 通知服务器拿最新数据
                mAdapter.familyLoader.clearCache();
                // The adapter's family cache is cleared first so the reloaded rows fetch fresh
                // data rather than stale cached entries.
                RoomManager.getInstance().memberPresenter.startPull();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 翻页
                RoomMemberPresenter manager = RoomManager.getInstance().memberPresenter;
                // With more pages, onLoadComplete ends the pull-up spinner once the presenter
                // finishes; with none, the spinner is stopped here after re-showing the current
                // list.
                if (manager.canPullMore()) {
                    // 通知服务器翻页
                    manager.pullUsers();
                } else {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshMemberList();
                            mGroupMemberView.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }


    private void handleGroupMemberChange(final List<SimpleChatRoomMemberInfoStruct> members) {
        Logger.v("TAG","");
        // The adapter update and the level lookup run together on mUIHandler, so the adapter and
        // the level request always see the same members list.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setMembers(members);
                updateUserNobleImage(members);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RoomManager.getInstance().memberPresenter.removeTargetView((ChatRoomViewListener) this);
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter from the list before the fragment goes away.
        if (mGroupMemberView != null) {
            mGroupMemberView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadComplete() {
        // Presenter callbacks can arrive after the activity is finishing; nothing is touched then.
        if (isActivityFinished()) {
            return;
        }

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroupMemberView != null) {
                    mGroupMemberView.onRefreshComplete();
                }

                // The loading view hides after the first completed load, and later calls leave it
                // alone.
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Checks run in order: hidden fragments drop the update outright, while a scrolling pager or a
     * busy adapter only defers it via mNeedUpdateUi.
     */
    public void refreshMemberList() {
        if (!mIsVisible) {
            return;
        }
        if (mPageScrollState != ViewPager.SCROLL_STATE_IDLE) {
            mNeedUpdateUi = true;
            return;
        }
        if (mAdapter.isBusy()) {
            mNeedUpdateUi = true;
            return;
        }
        // Cleared before the handoff so a later scroll-idle does not repeat this refresh.
        mNeedUpdateUi = false;
        handleGroupMemberChange(RoomManager.getInstance().memberPresenter.getMembers());
    }

    @Override
    public void makeToast(int resId) {
        ToastUtil.show(resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void makeToast(String message) {
        ToastUtil.show(message, Toast.LENGTH_SHORT);
    }

    /**
     * Fetches level info only for uids absent from the level cache, then gives the adapter the
     * whole cache.
     */
    private void updateUserNobleImage(List<SimpleChatRoomMemberInfoStruct> members) {
        if (members == null) {
            return;
        }
        List<Integer> missingUids = new ArrayList<>();
        for (SimpleChatRoomMemberInfoStruct user : members) {
            // Skips uid 0 and duplicates; members 5, 5, 0, 7 with 7 already cached yield a request
            // for [5] only.
            if (user.uid != 0 && !missingUids.contains(user.uid) && UserLevelUtil.isUserLevelMissing(user.uid)) {
                missingUids.add(user.uid);
            }
        }
        if (missingUids.size() == 0) {
            // Even with nothing missing, the adapter still receives the full cache, 50 ms later.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run(){
                    mAdapter.setLevelInfo((HashMap) UserLevelUtil.getLevelCache().getAll());
                }
            }, 50);
            return;
        }
        // Nothing is pushed to the adapter if the response is null.
        RequestSender.sendUidListRequest(missingUids, new ResponseCallback() {
            @Override
            public void onResult(BaseRequest request) {
                UserLevelInfoRes response = (UserLevelInfoRes) request;
                if (response != null) {
                    HashMap<Integer, UserLevelInfo> tempMap = new HashMap<>();
                    for (Map.Entry<Integer, UserLevelInfo> entry : response.levelInfos.entrySet()) {
                        int uid = entry.getKey();
                        UserLevelInfo levelInfo = entry.getValue();
                        // Each entry gets its uid in extra and its flag from levelMap, defaulting
                        // to 0 when that uid has no flag.
                        levelInfo.extra = uid;
                        Byte flag = response.levelMap.get(uid);
                        if (flag != null) {
                            levelInfo.flag = flag;
                        } else {
                            levelInfo.flag = 0;
                        }
                        tempMap.put(uid, levelInfo);
                    }
                    // The new entries are cached first, so the delayed push of the full cache
                    // includes them.
                    UserLevelUtil.cacheUserLevels(tempMap);
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run(){
                            mAdapter.setLevelInfo((HashMap) UserLevelUtil.getLevelCache().getAll());
                        }
                    }, 50);
                }
            }
        });
    }

    @Override
    public void updateTargetView() {
        // Skips refreshing once the activity is finishing; otherwise the same visibility and
        // scroll checks apply.
        if (isActivityFinished()) {
            return;
        }
        refreshMemberList();
    }
}
