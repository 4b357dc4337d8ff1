/*
 * Bottom dialog, half the screen tall, listing the members of the current chat room through the
 * shared member controller. show() registers the dialog as a member listener and starts a fetch,
 * and dismissing unregisters it. Controller callbacks act only while the dialog is showing and
 * post their UI work onto the list view, where MemberListUpdater, HideLoadingRunnable and the
 * toast runnables run it; subclasses such as MicInviteDialog narrow the rows through
 * filterMembers.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.BasePresenter;
import sg.bigo.xhalo.iheima.chatroom.MemberInfo;
import sg.bigo.talriria.iheima.chatroom.RoomMemberAdapter;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;

public class LiveMemberListDialog extends BottomDialog implements DialogInterface.OnDismissListener, BasePresenter.MemberListener {

    /**
     * Package-private so the posted runnables and listeners in this package can update these views
     * directly.
     */
    PullToRefreshListView listView;
    RoomMemberAdapter adapter;
    View emptyView;
    ImageView networkErrorView;
    RelativeLayout loadingView;
    TextView emptyTextView;
    private View contentView;
    private TextView titleView;

    public LiveMemberListDialog(Context context) {
        super(context);
        // Half the default display height in pixels, e.g. 1920 gives 960.
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight() / 2;
        setHeight(height);
        initViews();
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    /**
     * Hook run by MemberListUpdater on each update; this base version shows every member
     * unchanged.
     */
    public List<MemberInfo> filterMembers(List<MemberInfo> data) {
        return data;
    }

    private void initViews() {
        contentView = View.inflate(getContext(), R.layout.talriria_dialog_live_member_list, null);
        contentView.setBackgroundColor(0xe50f0d0d);
        setContentView(contentView);

        loadingView = (RelativeLayout) contentView.findViewById(R.id.chat_room_member_loading_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.pull_to_refresh_room_member_view);
        emptyView = contentView.findViewById(R.id.fl_empty);
        networkErrorView = (ImageView) contentView.findViewById(R.id.iv_network_error);
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(new EmptyViewClickListener(this));

        adapter = new RoomMemberAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MemberItemClickListener(this));
        // BOTH enables pull-down to refetch and pull-up to load the next page, both handled by
        // MemberRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new MemberRefreshListener(this));


        setOnDismissListener(this);
    }

    /**
     * Replaces the default MemberItemClickListener set in initViews.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (listView != null)
            listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void show() {
        super.show();
        ChatRoomManager.getInstance().getMemberController().addMemberListener(this);
        ChatRoomManager.getInstance().getMemberController().fetchMembers();
    }

    /**
     * Unregistering here pairs with the registration in show(), so a dismissed dialog stops
     * receiving member callbacks.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ChatRoomManager.getInstance().getMemberController().removeMemberListener(this);

    }

    /**
     * Reads the member list on the calling thread, then posts the UI update so it runs on the list
     * view's thread.
     */
    final void loadMembers() {
        List<MemberInfo> memberInfos = ChatRoomManager.getInstance().getMemberController().getMembers();
        listView.post(new MemberListUpdater(this, memberInfos));

    }

    @Override
    public void showToastRes(int res) {
        if (isShowing()) {
            listView.post(new ShowToastResRunnable(this, res));
        }
    }

    @Override
    public void showToastText(String text) {
        if (isShowing()) {
            listView.post(new ShowToastTextRunnable(this, text));
        }
    }

    @Override
    public void onMembersChanged() {
        if (isShowing()) {
            loadMembers();
        }
    }

    @Override
    public void hideLoading() {
        if (isShowing()) {
            listView.post(new HideLoadingRunnable(this));
        }
    }
}
