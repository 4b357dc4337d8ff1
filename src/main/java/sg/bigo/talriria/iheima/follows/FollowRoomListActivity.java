/*
 * Lists the rooms the user follows and enters one when it is tapped. Loading is a two-step chain
 * started by a pull-down refresh: ChatRoomOutlet.queryStatus returns the followed room ids, then
 * pullRoomInfos fetches their RoomInfo records, puts them in id order and hands them to the
 * adapter. The paths that end a fetch stop the refresh spinner, and most of them show the empty
 * text when the adapter has no rows. Room entry goes through RoomEnterManager, whose call listener
 * is registered in onYYCreate and removed in onDestroy.
 */
package sg.bigo.talriria.iheima.follows;

import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.GetFollowRoomIdsListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 关注的房间列表
 *
 */
public class FollowRoomListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Ids requested per query. The page index is fixed at 0 and pull-up refresh does nothing, so
     * at most the first 30 followed rooms are listed.
     */
    private static final int FETCH_COUNT = 30;
    private static final int PAGE_INDEX = 0;

    private PullToRefreshListView mPullToRefreshFriendsRoomView;
    private FollowRoomAdapter mAdapter;

    private RoomEnterManager mModel;
    private TextView mTvEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_follow_room_list);

        DefaultRightTopBar topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_follow_room_title);


        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mPullToRefreshFriendsRoomView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_friends_room_view);
        ListView roomListView = mPullToRefreshFriendsRoomView.getRefreshableView();
        roomListView.setCacheColorHint(Color.TRANSPARENT);
        mPullToRefreshFriendsRoomView.setOnRefreshListener(this);

        mAdapter = new FollowRoomAdapter(this);

        roomListView.setAdapter(mAdapter);
        roomListView.setOnItemClickListener(this);

        // A finished entry can change the group call's current room, which the adapter reads when
        // coloring room names, so the list is redrawn.
        mModel = new RoomEnterManager(this, new RoomEnterManager.RoomEnterCallback(){
            @Override
            public void onEnterCompleted() {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEnterCancelled() {
            }
        });
        // Pairs with saveEnteringRoom in onSaveInstanceState to carry the entering-room state
        // across activity recreation.
        RoomEnterManager.restoreEnteringRoom(savedInstanceState);

        Map<String,String> map = new HashMap<String,String>();
        map.put("action","9");

        BLiveStatisSDK.getInstance().reportGeneralEvent("01010002",map);
    }

    @Override
    public void onStart() {
        super.onStart();
        mModel.initOwnerUid();
    }

    @Override
    public void onResume() {
        super.onResume();
        mModel.cancelEntering();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();

        mModel.registerCallListener();
        // The first load starts here, not in onCreate. Putting the view into the refreshing state
        // makes the pull-to-refresh library call onPullDownToRefresh, which runs the fetch.
        mPullToRefreshFriendsRoomView.setRefreshing(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        RoomEnterManager.saveEnteringRoom(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        RoomEnterManager.onStart();
        super.onPause();
    }

    @Override
    public void onStop() {
        RoomEnterManager.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mModel.unregisterCallListener();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("action","10");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010002",map);

        // The stat event above is sent even when the tap is then rejected for lack of network; no
        // room entry is tried in that case.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(R.string.talriria_chat_room_enter_no_network, 0);
            return;
        }
        // The index is resolved through the list view's adapter, which yields the tapped row's
        // RoomInfo.
        RoomInfo roomInfo = (RoomInfo) adapterView.getItemAtPosition(index);
        mModel.enterGameLiveRoomNotFromList(roomInfo, false, 0);

        HiidoController.reportTimesEvent(StatConstants.DEFAULT_CATEGORY, "EnterFollowedRoom");
    }

    private void pullFollowRoomInfos() {
        try {
            ChatRoomOutlet.queryStatus(PAGE_INDEX, FETCH_COUNT, new GetFollowRoomIdsListener() {
                @Override
                public void onFollowRoomIds(long[] roomIds) {
                    // A non-empty id array hands off to pullRoomInfos, which then ends the
                    // refresh. An empty array clears the rows, and the empty text is shown because
                    // the adapter now has no rows.
                    if (roomIds.length > 0) {
                        pullRoomInfos(roomIds);
                        return;
                    }

                    mPullToRefreshFriendsRoomView.onRefreshComplete();
                    mAdapter.setRooms(new ArrayList<RoomInfo>());
                    if (mAdapter.isEmpty()){
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int result) {
                    // On an error the previous rows stay; the empty text appears only if there
                    // were none.
                    mPullToRefreshFriendsRoomView.onRefreshComplete();
                    if (mAdapter.isEmpty()){
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // If the service is not bound, the refresh ends at once under the same empty-text
            // rule.
            mPullToRefreshFriendsRoomView.onRefreshComplete();
            if (mAdapter.isEmpty()){
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void pullRoomInfos(final long[] roomIds) {
        try {
            ChatRoomOutlet.sendIds(roomIds, new IGetRoomListListener(){
                @Override
                public void onRoomList(List<RoomInfo> roomList, byte page_info, int from) {
                    mPullToRefreshFriendsRoomView.onRefreshComplete();
                    // A null or empty reply keeps the old rows instead of clearing them.
                    if(roomList == null || roomList.isEmpty()) {
                        if (mAdapter.isEmpty()){
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    mTvEmpty.setVisibility(View.GONE);
                    // keep the order of the followed room ids
                    ArrayList<RoomInfo> filterList = new ArrayList<>();
                    // Walks the ids in order and takes the first returned room with each id, so
                    // rows follow the id order. Example: ids [7, 3, 9] with rooms returned as [3,
                    // 7] give [7, 3]. Ids with no room are dropped, returned rooms not asked for
                    // are ignored, and an id listed twice adds its room twice.
                    for(int i = 0; i < roomIds.length; i++) {
                        for(RoomInfo roomInfo : roomList) {
                            if(roomIds[i] == roomInfo.roomId) {
                                filterList.add(roomInfo);
                                break;
                            }
                        }
                    }
                    mAdapter.setRooms(filterList);

                }

                @Override
                public void onResult(int result) {
                    // Same as the id query's error path: the old rows are kept, and the empty text
                    // shows only when there are none.
                    mPullToRefreshFriendsRoomView.onRefreshComplete();
                    if (mAdapter.isEmpty()){
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // Here an unbound service only stops the spinner; the empty text is left as it was.
            e.printStackTrace();
            mPullToRefreshFriendsRoomView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullFollowRoomInfos();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
