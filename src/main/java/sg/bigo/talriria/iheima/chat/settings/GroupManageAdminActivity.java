/*
 * Lists the group members who hold admin right but not the right checked by hasUserRight, lets the
 * user add admins through a member chooser, and lets the user remove one after confirming. Each
 * reload runs on the daemon handler. loadChatMembers reads the group from the database and queries
 * contact info on the worker handler. updateUserList then merges, sorts and filters the members,
 * and hands the admin list to the adapter on the UI thread. A group listener patches the cached
 * member flags and starts another reload. mExtraFrom chooses between two sets of titles, empty
 * tips and toast texts.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.GroupMemberChooseActivity;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class GroupManageAdminActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cap on the admin list; onClick compares the adapter's row count with it, so once 5 rows are
     * shown both add buttons only show a toast.
     */
    public static final int GROUP_SETTING_MAX_ADMIN_NUMBER = 5;
    /**
     * Request code for the member chooser; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    public static final int GROUP_SETTING_ADD_ADMIN_REQUEST_CODE = 0x1000;
    public static final String EXTRA_FROM = "extra_from";
    /**
     * EXTRA_FROM value that switches the title, tips, toasts and adapter mode to the group-admin
     * texts; any other value, including the default 0 for a missing extra, uses the other texts.
     */
    public static final int SET_GROUP_MANAGE = 1;


    private static final String TAG = GroupManageAdminActivity.class.getSimpleName();
    /**
     * Group id; its low 32 bits are the sid used for the database lookup, and zero means it is not
     * known yet.
     */
    private long mGid = 0;
    private int mExtraFrom = 0;

    private MutilWidgetRightTopbar mTopbar;

    /**
     * Replaced by the database copy on each load; the listener edits its member flags in place
     * until the next reload replaces it.
     */
    private GroupInfo mGroupStruct = new GroupInfo();

    // all group members
    private List<SimpleContactStruct> mContacts = new ArrayList<SimpleContactStruct>();

    // admins
    private List<SimpleContactStruct> mAdmins = new ArrayList<SimpleContactStruct>();

    private GroupAdminAdapter mAdapter;
    private LinearLayout mLoadingView;
    private ListView mListView;
    private View mLLListEmptyView;
    private TextView mListHeaderTv;
    private LinearLayout mLlFooterView;

    private GroupListener mGroupListener;
    private Group mGroup;
    /**
     * Background handler that runs every member reload, which keeps database and list work off the
     * UI thread.
     */
    private Handler mDaemonHandler = MainHandler.getDaemonHandler();
    private TextView mTvEmpty;
    private ImageView mIvNoAdmin;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_manage_admin);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        final View titleBarView = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_mutil_widget, null);
        mTopbar.addRightView(titleBarView, true);
        RelativeLayout rightLayout = (RelativeLayout) titleBarView.findViewById(R.id.right_mutil_layout);
        rightLayout.setOnClickListener(this);
        rightLayout.setVisibility(View.VISIBLE);
        ImageView addImg = (ImageView) titleBarView.findViewById(R.id.img_right);
        addImg.setImageResource(R.drawable.talriria_btn_add_music);
        addImg.setVisibility(View.VISIBLE);

        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        mListView = (ListView) findViewById(R.id.ll_list_view);
        mListHeaderTv = (TextView) findViewById(R.id.tv_list_header_view);
        mLLListEmptyView = findViewById(R.id.list_empty_view);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty_tips);

        findViewById(R.id.btn_add_admin).setOnClickListener(this);
        mIvNoAdmin = (ImageView)findViewById(R.id.iv_no_admin);

        mAdapter = new GroupAdminAdapter(this);
        mAdapter.onItemButtonClickListener = mHandleItemButtonClickActionImpl;
        mListView.setAdapter(mAdapter);

        // On re-creation mGid comes from the launching intent's group_gid extra, so handleIntent
        // then skips its own lookup.
        if (savedInstanceState != null) {
            mGid = getIntent().getLongExtra("group_gid", 0);
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();

        handleIntent();
        // The mode has to be known before the title and texts are chosen, which is why
        // handleIntent runs first.
        if (mExtraFrom == SET_GROUP_MANAGE) {
            mTopbar.setTitle(R.string.talriria_chat_setting_group_admin);
            mTvEmpty.setText(R.string.talriria_group_manage_empty_tips);
            mIvNoAdmin.setImageResource(R.drawable.talriria_no_family_group_admin);
            mAdapter.extraFrom = SET_GROUP_MANAGE;
        } else {
            mTopbar.setTitle(R.string.talriria_group_setting_manage_admin);
            mTvEmpty.setText(R.string.talriria_group_sub_president_empty_tips);
        }
        mTopbar.setShowConnectionEnabled(true);
        mTopbar.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("TAG", "");

        switch (requestCode) {
            case GROUP_SETTING_ADD_ADMIN_REQUEST_CODE:
                // Only a successful choice passes RESULT_OK up and reloads; a cancelled chooser
                // leaves the list unchanged.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    mDaemonHandler.post(mMemberReloadTask);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Every exit, including back and the finish calls for a missing group, reports RESULT_OK
        // to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Detaching the listener stops flag events from editing this closed screen's fields and
        // posting reloads.
        if (mGroup != null && mGroupListener != null) {
            mGroup.removeListener(mGroupListener);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("group_gid", mGid);
    }

    private void handleIntent() {
        // mGid may already be set by onCreate when the activity is re-created.
        if (mGid == 0) {
            mGid = getIntent().getLongExtra("group_gid", 0);
            if (mGid == 0) {
                // finish() only schedules closing, so the loading view, reload and listener setup
                // below still run with gid 0.
                finish();
            }
        }

        mExtraFrom = getIntent().getIntExtra(EXTRA_FROM, 0);

        // The loading view stays up until the UI step in updateUserList hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        mDaemonHandler.post(mMemberReloadTask);
        initGroupListener(mGid);
    }

    private void initGroupListener(long gid) {
        // mGroup can be null; in that case no listener is added and updateGroupAdmin returns
        // without sending anything.
        mGroup = GroupController.getInstance(getApplicationContext()).getGroup(gid);
        if (mGroup != null) {
            mGroupListener = new EmptyCallListener() {
                @Override
                public void onFlagArrayChanged(final boolean res, final int errorCode, final int flag, final int batchId, final int[] uids) {
                    hideProgress();
                    if (res) {
                        for (int uid : uids) {
                            if (mGroupStruct.uidGroupUserInfoMap.containsKey(uid)) {
                                // batchId picks the operation: 0 sets the flag bits on each known
                                // uid and 1 clears them. For example, a member flag of 1 with flag
                                // 4 becomes 5, and clearing 4 gives 1 again. Other batch ids, and
                                // uids missing from the map, are skipped.
                                if (batchId == 0) {
                                    mGroupStruct.uidGroupUserInfoMap.get(uid).flag |= flag;
                                } else if (batchId == 1) {
                                    mGroupStruct.uidGroupUserInfoMap.get(uid).flag &= ~flag;
                                }
                            }
                        }

                        // The reload re-reads the group from the database and replaces
                        // mGroupStruct, so the in-place edits above only hold until then.
                        mDaemonHandler.post(mMemberReloadTask);
                    } else {
                        Logger.e("talriria-app", "[GroupAdminsActivity] updateGroupFlag failed:" + errorCode);
                        hideProgress();
                    }
                }
            };
            mGroup.addListener(mGroupListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_mutil_layout || id == R.id.btn_add_admin) {
            // The adapter count is the admin rows currently shown, which can lag behind mAdmins
            // while a reload is running.
            if (mAdapter.getCount() >= GROUP_SETTING_MAX_ADMIN_NUMBER) {
                if(mExtraFrom == SET_GROUP_MANAGE){
                    ToastUtil.show(R.string.talriria_group_setting_reach_max_group_admin_number, 0);
                }else{
                    ToastUtil.show(R.string.talriria_group_setting_reach_max_admin_number, 0);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("group_sid", mGid);
                intent.putExtra("action_type", 1);
                // The chooser receives the gid under group_sid, action type 1, the current admin
                // count and this screen's mode.
                intent.putExtra("admin_count", mAdmins.size());
                intent.putExtra("extra_from",mExtraFrom);
                intent.setClass(GroupManageAdminActivity.this, GroupMemberChooseActivity.class);
                startActivityForResult(intent, GROUP_SETTING_ADD_ADMIN_REQUEST_CODE);
            }
        }
    }

    private void loadChatMembers() {
        Logger.v("TAG", "");
        // The low 32 bits of the gid form the sid; for example, gid 0x0000000500000007 gives sid
        // 7.
        mGroupStruct = GroupDBUtils.getGroupBySid(this, (int) (mGid & 0xffffffffL));
        // If the group is missing from the database, the screen closes.
        if (mGroupStruct == null) {
            finish();
            return;
        }

        // With no members, nothing is updated, so the loading view stays visible.
        if (mGroupStruct.uidGroupUserInfoMap == null || mGroupStruct.uidGroupUserInfoMap.isEmpty()) {
            return;
        }

        List<Integer> uids = new ArrayList<Integer>();
        uids.addAll(mGroupStruct.uidGroupUserInfoMap.keySet());
        ContactInfoHelper helper = ContactInfoHelper.getInstance();
        ContactInfoHelper.ResultCallback<List<ContactInfoStruct>> callback = new ContactInfoHelper.ResultCallback<List<ContactInfoStruct>>() {

            @Override
            public void onResult(final List<ContactInfoStruct> result, String extra) {
                // The query answers later on another thread, and a finished activity ignores the
                // answer.
                if (isFinished()) {
                    return;
                }
                // Cleared so that updateUserList builds the list only from this result.
                mContacts.clear();
                updateUserList(result);
            }
        };
        if (uids.size() > 0) {
            // query contact infos in the background, the callback receives them
            MainHandler.getWorkerHandler().post(helper.new ContactListQueryTask(helper.context, uids, callback, ""));
            return;
        }
        callback.onResult(null, "");
    }

    private void updateUserList(final List<ContactInfoStruct> infoStructs) {
        Logger.v("TAG", "");
        List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
        // Existing entries are copied and indexed by type, which is matched against
        // ContactInfoStruct.uid. A known contact is refilled in place, and only new uids add
        // entries.
        list.addAll(mContacts);
        Map<Integer, SimpleContactStruct> userInfoMap = new HashMap<Integer, SimpleContactStruct>();
        for (SimpleContactStruct infoStruct : list) {
            userInfoMap.put(infoStruct.type, infoStruct);
        }

        for (ContactInfoStruct item : infoStructs) {
            SimpleContactStruct itemStruct = userInfoMap.get(item.uid);
            if (itemStruct == null) {
                itemStruct = new SimpleContactStruct();
                itemStruct.fillFrom(item, null);
                list.add(itemStruct);
            } else {
                itemStruct.fillFrom(item, null);
            }
        }

        mContacts = list;
        // Sorted by SimpleContactStruct's natural order; this fixes the admin row order, because
        // filterAdmin walks this list.
        Collections.sort(mContacts);

        // mAdmins is rebuilt as a new list on every load, and the adapter is given that list
        // instance on the UI thread.
        mAdmins = new ArrayList<SimpleContactStruct>();
        filterAdmin();
        // Captured so the UI runnable shows this load's list even if a later reload replaces
        // mAdmins first.
        final List<SimpleContactStruct> admins = mAdmins;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
                mAdapter.data = admins;
                mAdapter.notifyDataSetChanged();
                // The empty view shows only when no member qualifies; the header gets the count,
                // so 3 admins fills the format string with 3.
                mLLListEmptyView.setVisibility(admins.isEmpty() ? View.VISIBLE : View.GONE);
                mListHeaderTv.setText(String.format(AppContext.getContext().getString(R.string.talriria_group_setting_admin_number2), admins.size()));
            }
        });

    }

    /**
     * A single shared task; each post queues one more full reload.
     */
    private Runnable mMemberReloadTask = new Runnable() {

        @Override
        public void run() {
            loadChatMembers();
        }
    };

    private GroupAdminAdapter.OnItemButtonClickListener mHandleItemButtonClickActionImpl = new GroupAdminAdapter.OnItemButtonClickListener() {
        @Override
        public void onItemButtonClick(int position) {
            performCancelAdmin(position);
        }
    };


    private void performCancelAdmin(int position) {
        Logger.v("TAG", "");
        // The row comes from the adapter's current data, which is the admin list last pushed to
        // it.
        final SimpleContactStruct contact = (SimpleContactStruct) mAdapter.getItem(position);
        if (contact == null) {
            return;
        }
        String simpleName = contact.displayName;
        // Long names are cut to five characters plus an ellipsis for the prompt; for example,
        // "Alexander" becomes "Alexa...".
        if (simpleName.length() > 5) {
            simpleName = simpleName.substring(0, 5) + "...";
        }
        String prompt;

        if (mExtraFrom == SET_GROUP_MANAGE){
            prompt = String.format(AppContext.getContext().getString(R.string.talriria_group_setting_cacel_group_admin_msg), simpleName);
        }else{
            prompt = String.format(AppContext.getContext().getString(R.string.talriria_group_setting_cacel_admin_msg), simpleName);
        }

        showCommonAlert(0, prompt, R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the positive button sends the request, while both buttons close the alert.
                if (v.getId() == R.id.btn_positive) {
                    updateGroupAdmin(contact);
                }
                hideCommonAlert();
            }

        });
    }

    private void filterAdmin() {
        // only admin
        for (SimpleContactStruct item : mContacts) {
            // A member counts as an admin when, for the uid held in type, hasUserAdminRight is
            // true and hasUserRight is false.
            if (mGroupStruct.hasUserAdminRight(item.type) && !mGroupStruct.hasUserRight(item.type)) {
                // indexOf uses equals, so a member that appears twice in mContacts is listed once.
                if (mAdmins.indexOf(item) == -1) {
                    mAdmins.add(item);
                }
            }
        }
    }

    private void updateGroupAdmin(SimpleContactStruct contact) {
        if (contact == null) {
            return;
        }
        // When checkLinkdStatOrToast returns false, nothing is sent and no progress is shown.
        if (!checkLinkdStatOrToast()) {
            return;
        }

        if (mGroup == null) {
            return;
        }

        // This progress is hidden only in the listener's onFlagArrayChanged.
        showProgress(R.string.talriria_group_setting_processing);

        int[] uids = new int[]{
                contact.type
        };

        // A one-uid request with fixed flag and mode values; the list changes only after a later
        // reload.
        mGroup.updateMemberStates(131072, (short) 1, uids);
    }
}
