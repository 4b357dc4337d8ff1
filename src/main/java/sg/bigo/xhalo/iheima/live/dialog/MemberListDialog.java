/*
 * Shows the room's members in a pull-to-refresh list inside a half-screen bottom dialog. While
 * showing, the dialog is registered as a view of the room's member presenter. show() registers it
 * and starts a pull; the presenter then calls updateTargetView, which reloads the rows, and
 * onLoadComplete, which ends the refresh. Dismissing unregisters it. loadMembers picks an empty or
 * error state, hands the filtered members to the adapter, and fetches level info for members
 * missing from the level cache. After a short delay it pushes the whole level cache into the
 * adapter.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberAdapter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomMemberView;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.OAuthHelper;
import sg.bigo.talriria.iheima.request.RequestSender;
import sg.bigo.talriria.iheima.request.ResponseCallback;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfoRes;

public class MemberListDialog extends BaseDialog implements DialogInterface.OnDismissListener,
        ChatRoomMemberView {
    private RelativeLayout loadingView;
    public PullToRefreshListView listView;
    private View contentView;
    private View emptyView;
    private ImageView errorIcon;
    private TextView emptyText;
    public TextView titleView;
    ChatRoomMemberAdapter adapter;
    protected Handler handler = new Handler(Looper.getMainLooper());
    public MemberListDialog(Context context) {
        super(context);
        // Half the display height in pixels; for example, a 1920-pixel-tall display gives a
        // 960-pixel dialog.
        setgHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight() / 2);
        contentView = View.inflate(getContext(), R.layout.talriria_dialog_live_member_list, null);
        contentView.setBackgroundColor(0xe50f0d0d);
        setContentView(contentView);
        loadingView = (RelativeLayout) contentView.findViewById(R.id.chat_room_member_loading_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (PullToRefreshListView) contentView.findViewById(R.id
                .pull_to_refresh_room_member_view);
        emptyView = contentView.findViewById(R.id.fl_empty);
        errorIcon = (ImageView) contentView.findViewById(R.id.iv_network_error);
        emptyText = (TextView) contentView.findViewById(R.id.tv_empty);
        // Tapping the empty view retries only when the network is available, and hides the view at
        // once so that fresh results replace it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OAuthHelper.isNetworkAvailable(getContext())) {
                    RoomManager.getInstance().memberPresenter.startPull();
                    emptyView.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(R.string.talriria_nonetwork, 0);
                }
            }
        });

        adapter = new ChatRoomMemberAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleChatRoomMemberInfoStruct item = (SimpleChatRoomMemberInfoStruct) parent
                        .getAdapter()
                        .getItem(position);
                // A null item is ignored, so no contact screen is opened.
                if (item == null) {
                    return;
                }
                ContactActivityLauncher.openContactOrTimeline(getContext(), item.uid);
            }
        });
        // Enables both pulling down, which restarts the pull, and pulling up, which pages further.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the adapter's family cache before the restart so that rows are rebuilt
                // from fresh data.
                adapter.familyLoader.clearCache();
                RoomManager.getInstance().memberPresenter.startPull();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                RoomMemberPresenter presenter = RoomManager.getInstance().memberPresenter;
                if (presenter.canPullMore()) {
                    presenter.pullUsers();
                } else {
                    // With nothing more to page, the current members are re-rendered and the
                    // refresh indicator is closed; without onRefreshComplete the footer would stay
                    // in its refreshing state.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMembers();
                            listView.onRefreshComplete();
                        }
                    });
                }
            }
        });
        setOnDismissListener(this);
    }
    @Override
    public void show() {
        super.show();

        // Registration comes before startPull so the dialog is already a target when the pull's
        // results are reported.
        RoomManager.getInstance().memberPresenter.addTargetView(this);
        RoomManager.getInstance().memberPresenter.startPull();
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering on dismiss stops the presenter from pushing updates into a closed dialog.
        RoomManager.getInstance().memberPresenter.removeTargetView(this);
    }

    @Override
    public void onPullUserBanInfo(int uid, int banType, int banTime) {}

    private void loadMembers() {
        // The member list is read on the calling thread, and all view work is posted to the list's
        // UI queue.
        final List<SimpleChatRoomMemberInfoStruct> members = RoomManager.getInstance().memberPresenter.getMembers();
        listView.post(new Runnable() {
            @Override
            public void run() {
                List<SimpleChatRoomMemberInfoStruct> viewers = filterMembers(members);
                // An empty member list is shown as a network error with the error icon. A
                // non-empty list that filters down to nothing shows the no-member text without the
                // icon. For example, 3 members all removed by filterMembers give the second case.
                if (members.isEmpty()) { // 没有数据
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.talriria_network_connect_error);
                    errorIcon.setVisibility(View.VISIBLE);
                } else if (viewers.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.talriria_live_room_no_member);
                    errorIcon.setVisibility(View.GONE);
                } else
                    emptyView.setVisibility(View.GONE);

                adapter.setMembers(viewers);
                // Request level info for members not yet in the level cache
                if (viewers != null) {
                    List<Integer> uids = new ArrayList<>();
                    for (SimpleChatRoomMemberInfoStruct member : viewers) {
                        if (member.uid != 0 && !uids.contains(member.uid)
                                && UserLevelUtil.getUserLevelInfo(member.uid) == null
                                ) {
                            uids.add(member.uid);
                        }
                    }
                    if (uids.size() != 0) {
                        RequestSender.sendUidListRequest(uids, new ResponseCallback() {
                            @Override
                            public void onResult(BaseRequest req) {
                                // The response is cast to the level-info result type; a null
                                // result leaves both the cache and the adapter unchanged.
                                UserLevelInfoRes result =
                                        (UserLevelInfoRes) req;
                                if (result != null) {
                                    HashMap<Integer, UserLevelInfo> levelMap = new HashMap<>();
                                    for (Map.Entry<Integer, UserLevelInfo> entry : result
                                            .levelInfos
                                            .entrySet()) {
                                        int uid = entry.getKey();
                                        UserLevelInfo info = entry.getValue();
                                        // Each entry records its uid in extra and takes its flag
                                        // from levelMap, defaulting to 0 when the uid has no flag.
                                        info.extra = uid;
                                        Byte flag = result.levelMap.get(uid);
                                        if (flag != null) {
                                            info.flag = flag;
                                        } else {
                                            info.flag = 0;
                                        }
                                        levelMap.put(uid, info);
                                    }
                                    UserLevelUtil.cacheUserLevels(levelMap);
                                    // After caching, the full level cache, not just this batch, is
                                    // handed to the adapter 50 ms later on the main looper.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.setLevelInfo(
                                                    UserLevelUtil.getLevelCache()
                                                            .getAll());
                                        }
                                    }, 50);

                                }
                            }
                        });
                    }
                }
                // Runs at once, before any level reply; level info reaches the rows later through
                // setLevelInfo.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hook that subclasses can override to narrow the shown members; this version returns its
     * input unchanged, so viewers equals members.
     */
    public List<SimpleChatRoomMemberInfoStruct> filterMembers(
            List<SimpleChatRoomMemberInfoStruct> members) {
        return members;
    }

    @Override
    public void makeToast(final int resId) {
        // Skipped while hidden, and posted so that the toast is raised on the list's UI thread.
        if (!isShowing()) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(resId, 0);
            }
        });
    }

    @Override
    public void makeToast(String msg) {
        // Unlike the resource variant, this one toasts even when the dialog is not showing.
        ToastUtil.showToast(msg, 0);
    }

    @Override
    public void updateTargetView() {
        // Updates are ignored while hidden; show() starts a new pull that refreshes the rows
        // anyway.
        if (!isShowing()) {
            return;
        }
        loadMembers();
    }

    @Override
    public void onLoadComplete() {
        if (!isShowing()) {
            return;
        }
        // Ends the pull-to-refresh state and hides the initial loading view, if it is still
        // visible, on the UI thread.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView != null)
                    listView.onRefreshComplete();
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
