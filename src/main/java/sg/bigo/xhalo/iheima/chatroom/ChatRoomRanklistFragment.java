/*
 * Base fragment for a chat room ranking list. It registers with the room's ranking manager when
 * created and unregisters when destroyed, and it receives loaded lists or errors through the
 * RankListListener callbacks. A non-empty result is copied into rankItems and marks data pending.
 * The list is refreshed only once refreshUi has also marked the UI ready; scheduleUiUpdate then
 * posts a RanklistRefreshTask to the main looper. Tapping a row opens either a moderation action
 * sheet or the profile path, depending on the caller's rights, and subclasses choose the rank
 * type.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RankListListener;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.NetworkChecker;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import sg.bigo.talriria.iheima.chatroom.RanklistFullMenuListener;
import sg.bigo.talriria.iheima.chatroom.RanklistKickListener;
import sg.bigo.talriria.iheima.chatroom.RanklistMenuListener;
import sg.bigo.talriria.iheima.chatroom.RanklistProfileListener;
import sg.bigo.talriria.iheima.chatroom.RanklistRefreshTask;

public abstract class ChatRoomRanklistFragment extends BaseFragment implements AdapterView.OnItemClickListener, RankListListener {
    public static final String rankListLogTag = ChatRoomRanklistFragment.class.getSimpleName();
    protected static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Delay before the refresh task runs when the adapter has no rows yet.
     */
    protected static final int EMPTY_DELAY_MS = 200;
    /**
     * Delay used instead when the adapter already shows rows.
     */
    protected static final int NON_EMPTY_DELAY_MS = 600;
    protected Handler mainHandler4 = new Handler(Looper.getMainLooper());
    /**
     * Set true by each non-empty load, or set directly through changeDataLoaded; an empty or
     * failed load leaves it unchanged.
     */
    protected boolean dataLoaded = false;
    /**
     * Wall-clock milliseconds of the last non-empty load.
     */
    protected long lastLoadTime;
    private View contentView;
    private ListView rankListView;
    private TextView emptyView;
    public ProgressBar loadingBar;
    public RoomRankAdapter rankAdapter;
    /**
     * Holds the latest non-empty ranking; an empty or null result leaves the previous contents in
     * place.
     */
    public ArrayList<RoomUserRankingInfo> rankItems = new ArrayList<RoomUserRankingInfo>();
    /**
     * Stays 0 until deliverPendingResult reads it, so the owner and self checks compare against 0
     * until then.
     */
    private int myUid;
    /**
     * Set by refreshUi and never cleared in this class; it is one half of the refresh gate.
     */
    private boolean uiReady = false;
    /**
     * The other half of the gate: set by a non-empty load and cleared once a refresh task is
     * posted.
     */
    private boolean dataPending = false;
    /**
     * The member whose moderation menu is open; it is assigned before the sheet is built.
     */
    public MemberInfo selectedEntry;
    /**
     * Created on first use in showMemberMenu and then reused; kickMenuListener is handled the same
     * way.
     */
    CommonDialog.ActionSheetCallback profileMenuListener;
    CommonDialog.ActionSheetCallback kickMenuListener;
    private ActionSheetDialog menuDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with removal in onDestroy, so callbacks can arrive while no view
        // exists.
        ChatRoomManager.getInstance().getRankingManager().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(rankListLogTag, "onCreateView");
        // Returns no view when the fragment is not attached to an activity.
        if (getActivity() != null) {
            contentView = View.inflate(getActivity(), R.layout.talriria_fragment_chat_room_rank_list, null);
            rankListView = (ListView) contentView.findViewById(R.id.list);
            emptyView = (TextView) contentView.findViewById(R.id.tv_empty);
            loadingBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
            rankAdapter = new RoomRankAdapter();
            rankAdapter.roomType = RoomRankAdapter.RoomType.CHAT;
            rankAdapter.rankType = getRankType();
            rankListView.setAdapter(rankAdapter);
            rankListView.setOnItemClickListener(this);
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    protected void deliverPendingResult() {
        try {
            // If the service is unbound, the exception is only printed and myUid keeps its
            // previous value.
            myUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(rankListLogTag, "onDestroy");
        ChatRoomManager.getInstance().getRankingManager().removeListener((ChatRoomFragmentListener) this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtil.debug(rankListLogTag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only members found in the room's member list can get the moderation menu; everyone else
        // goes to showUserProfile.
        List<MemberInfo> members = ChatRoomManager.getInstance().getMemberController().getMembersList();
        final RoomUserRankingInfo userInfo = rankAdapter.getRankInfo(position);
        // A missing row or a missing member list makes the tap do nothing at all.
        if (userInfo == null || members == null) {
            return;
        }
        MemberInfo memberInfo = null;
        // Linear search by uid that keeps the first match.
        for (MemberInfo info : members) {
            if (userInfo.uid == info.uid) {
                memberInfo = info;
                break;
            }
        }
        if (memberInfo != null) {
            int ownerUid = getRoomInfo().ownerUid;
            // The caller must be the owner or in the admin uid list, and the target must be
            // neither the owner nor the caller. Example: owner and me both 100, tap 200 gives the
            // menu; tap 100 falls through to the profile.
            if ((ownerUid == myUid || getMicUidList().contains(myUid)) && memberInfo.uid != ownerUid
                    && memberInfo.uid != myUid) {
                showMemberMenu(memberInfo);
                return;
            }
        }
        showUserProfile(userInfo.uid);
    }

    public void refreshUi() {
        LogUtil.info(rankListLogTag, "updateUi");
        // Marks the UI ready and then tries to flush any load that arrived earlier.
        uiReady = true;
        scheduleUiUpdate();
    }

    private void scheduleUiUpdate() {
        LogUtil.debug(rankListLogTag, "doUpdateUi");
        // Clearing dataPending after posting means repeated calls post only one task per load.
        if (uiReady && dataPending && rankAdapter != null) {
            // Example: an adapter with 0 rows waits 200 ms, and one with 5 rows waits 600 ms.
            long delayMs = rankAdapter.getCount() > 0 ? NON_EMPTY_DELAY_MS : EMPTY_DELAY_MS;
            mainHandler4.postDelayed(new RanklistRefreshTask(this), delayMs);
            dataPending = false;
        }
    }

    public void changeDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    private synchronized void showMemberMenu(MemberInfo info) {
        // The caller's mic state is compared numerically with the target's role; a larger value
        // means more rights.
        int userRole = ChatRoomManager.getInstance().getMemberController().getMicState(myUid);
        selectedEntry = info;
        if (profileMenuListener == null) {
            profileMenuListener = new RanklistMenuListener(this);
        }
        if (kickMenuListener == null) {
            kickMenuListener = new RanklistKickListener(this);
        }
        menuDialog = new ActionSheetDialog(getActivity());
        // Seats 1 to 8 count as on mic. Example: target on seat 3 with role 1 and my state 2 gives
        // the kick and profile sheet.
        if (selectedEntry.micSeat >= 1 && selectedEntry.micSeat <= 8 && userRole > selectedEntry.role) {
            // kick mic user
            menuDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_menu_kick));
            menuDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_menu_profile));
            menuDialog.setHeaderUser(selectedEntry.uid, 0);
            menuDialog.setCancelText(getResources().getString(R.string.talriria_cancel));
            menuDialog.setCallback(kickMenuListener);
            menuDialog.show();
        } else if (selectedEntry.micSeat < 1 || selectedEntry.micSeat > 8) {
            // members on a mic seat whose role is not lower get no menu
            if (userRole > selectedEntry.role) {
                // invite on mic or kick
                menuDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_invite_on_mic));
                menuDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_menu_profile));
                menuDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_menu_kick));
                menuDialog.setHeaderUser(selectedEntry.uid, 0);
                menuDialog.setCancelText(getResources().getString(R.string.talriria_cancel));
                menuDialog.setCallback(new RanklistFullMenuListener(this));
                menuDialog.show();
            } else {
                // invite on mic
                menuDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_invite_on_mic));
                menuDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_menu_profile));
                menuDialog.setHeaderUser(selectedEntry.uid, 0);
                menuDialog.setCancelText(getResources().getString(R.string.talriria_cancel));
                menuDialog.setCallback(profileMenuListener);
                menuDialog.show();
            }
        }
    }

    private void showUserProfile(int i) {
        // The caller's own row opens the contact or timeline screen directly and reports a usage
        // event.
        if (i == myUid) {
            Property prop = new Property();
            // The mask reports the uid as unsigned, so an int of -1 becomes "4294967295".
            prop.putString("uid", String.valueOf(i & 0xFFFFFFFFL));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, prop);
            ContactActivityLauncher.openContactOrTimeline(getActivity(), i);
        } else {
            // Any other user gets a single-item sheet whose only action is the profile.
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
            actionSheetDialog.addTextItem(getResources().getString(R.string.talriria_room_micseat_menu_profile));
            actionSheetDialog.setHeaderUser(i, 0);
            actionSheetDialog.setCancelText(getResources().getString(R.string.talriria_cancel));
            actionSheetDialog.setCallback(new RanklistProfileListener(this, i));
            actionSheetDialog.show();
        }
    }

    /**
     * Called on each view creation to tell the adapter which ranking it shows.
     */
    abstract public RoomRankAdapter.RankType getRankType();

    public RoomInfo getRoomInfo() {
        // onItemClick reads ownerUid from this value without a null check.
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
    }

    private List<Integer> getMicUidList() {
        return ChatRoomManager.getInstance().getMemberController().getAdminUids();
    }

    @Override
    public void onRankListLoaded(List<RoomUserRankingInfo> rankRoster) {
        // Callbacks are dropped when the activity is gone or finishing, since they touch views and
        // show toasts.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        // An empty result only swaps in the empty view; rankItems, dataLoaded and lastLoadTime
        // stay as before.
        if (rankRoster == null || rankRoster.size() <= 0) {
            rankListView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            rankListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            rankItems.clear();
            rankItems.addAll(rankRoster);
            // The data is marked pending before scheduling so the gate can fire at once if the UI
            // is already ready.
            dataPending = true;
            scheduleUiUpdate();
            lastLoadTime = System.currentTimeMillis();
            dataLoaded = true;
        }
    }

    @Override
    public void onRankListError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        // An error hides an existing list only when the adapter has no rows, so stale rows stay
        // visible.
        if (rankAdapter != null && rankAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rankListView.setVisibility(View.INVISIBLE);
        }
        // The toast text depends on connectivity: a fetch failure when online, and a no-network
        // message otherwise.
        if (NetworkChecker.isNetworkAvailable(getActivity()))
            Toast.makeText(getActivity(), R.string.talriria_str_common_friends_get_fail, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), R.string.talriria_nonetwork, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refresh requests are ignored in this class; subclasses may override this method.
     */
    @Override
    public void onRefreshRequested() {
    }

}
