/*
 * Shows one group join request passed in the intent as a GroupRequestData and lets the user
 * accept, reject or ignore it. onCreate binds the views and fills them from the request and the
 * local contact cache. It then adds an ignore action for unhandled requests, registers a
 * GroupController listener and starts LoadDataTask. The task runs loadData off the main thread and
 * picks one of two branches from the request's group attributes: a charm value for groups with the
 * admin flag, or family repute, join time and role for families. Each button sends
 * handleGroupRequest with its own action number, and the registered listener reports the result
 * and closes the screen on success.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.ResUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ContactInfoHelper;
import sg.bigo.talriria.iheima.floatwindow.SafeClickListener;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CalendarUtil;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.module.group.IFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener;
import sg.bigo.xhalolib.sdk.outlet.FamilyOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupListenerAdapter;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;
import sg.bigo.xhalolib.sdk.service.IJoinedTimeListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class GroupRequestDetailActivity extends BaseActivity implements View.OnClickListener, IGetUserRankingListListener {
    /**
     * Intent extra key under which callers put the GroupRequestData; onCreate finishes at once if
     * it is absent.
     */
    public static final String REQUEST_DATA = "group_request_data";
    private YYAvatar avatar;
    private ContactInfoStruct contactinfo;
    private GroupRequestData data;
    private TextView groupname;
    private GroupListener listener;
    private TextView mTvCharm;
    private TextView mTvFamilyRepute;
    private TextView mTvFamilyRole;
    private GenderAndAgeTextView mTvGenderAge;
    private TextView mTvJoinedFamilyTime;
    private TextView msg;
    private TextView name;
    private View pass;
    private View reject;
    private MutilWidgetRightTopbar topbar;

    /**
     * Only runs loadData on a background thread; onPostExecute does nothing, so every view update
     * arrives later through the outlet callbacks or mUIHandler.
     */
    final class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private LoadDataTask() {
        }

        public final String getTaskName() {
            return "GroupRequestDetailActivity#LoadTask";
        }

        public final Void doInBackground(Void[] params) {
            GroupRequestDetailActivity.this.loadData();
            return null;
        }

        public final void onPostExecute(Void result) {
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.talriria_activity_group_request_detail);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle(R.string.talriria_group_request_title);
        this.name = (TextView) findViewById(R.id.group_request_name);
        this.groupname = (TextView) findViewById(R.id.group_request_group_name);
        this.mTvGenderAge = (GenderAndAgeTextView) findViewById(R.id.tv_gender_age);
        this.mTvCharm = (TextView) findViewById(R.id.group_request_charm);
        this.mTvFamilyRepute = (TextView) findViewById(R.id.txt_family_repute);
        this.mTvJoinedFamilyTime = (TextView) findViewById(R.id.txt_joined_family_time);
        this.mTvFamilyRole = (TextView) findViewById(R.id.txt_family_role);
        this.msg = (TextView) findViewById(R.id.group_request_msg);
        this.pass = findViewById(R.id.pass_layout);
        this.reject = findViewById(R.id.reject_layout);
        this.avatar = (YYAvatar) findViewById(R.id.iv_avatar);
        this.avatar.setOnClickListener(this);
        this.pass.setOnClickListener(this);
        this.reject.setOnClickListener(this);
        // Views and click listeners are bound before this check, but the group listener is
        // registered only after it, so an activity finished here leaves listener null and
        // onDestroy skips removal.
        this.data = (GroupRequestData) getIntent().getParcelableExtra(REQUEST_DATA);
        if (this.data == null) {
            finish();
            return;
        }
        // From here on data is non-null; initContent and initTopBar both read it, and the group
        // listener is in place before the load task starts.
        initContent();
        initTopBar();
        initListener();
        new LoadDataTask().execute(new Void[0]);
    }

    private void initListener() {
        this.listener = new GroupListenerAdapter() {
            // Receives the answer to a handleGroupRequest sent by pass, reject or ignore. The
            // progress dialog is hidden in every case and success shows a toast and closes this
            // screen. Codes 404, 409 and 509 each get a fixed message, and any other code is
            // appended to a generic failure text, e.g. 500 shows that prefix followed by "500".
            public final void onGroupRoleResult(boolean success, int resCode) {
                GroupRequestDetailActivity.this.hideProgress();
                if (success) {
                    ToastUtils.showToast(AppContext.getContext().getString(R.string.talriria_group_option_success), 0);
                    GroupRequestDetailActivity.this.finish();
                } else if (resCode == 404) {
                    ToastUtils.showToast("该用户已经不在家族中或者请求信息已失效", 0);
                } else if (resCode == 409) {
                    ToastUtils.showToast("操作失败，TA已加入其它家族", 0);
                } else if (resCode == 509) {
                    ToastUtils.showToast("操作失败，请求已失效", 0);
                } else {
                    ToastUtils.showToast(new StringBuilder("处理请求失败 ").append(resCode).toString(), 0);
                }
            }
        };
        GroupController.getInstance(this).addListener(this.listener);
    }

    /**
     * Adds an ignore entry to the top bar only while the request is unhandled; a handled request
     * shows no top-bar action. Ignore sends action 3 after the link check without showing the
     * progress dialog that pass and reject show, although the listener still calls hideProgress.
     */
    private void initTopBar() {
        if (!this.data.isHandled()) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
            this.topbar.addRightView(inflate, true);
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.right_single_layout);
            relativeLayout.setOnClickListener(new SafeClickListener() {
                public final void onClick(View view) {
                    if (GroupRequestDetailActivity.this.checkLinkdStatOrToast()) {
                        GroupController.getInstance(GroupRequestDetailActivity.this);
                        GroupController.handleGroupRequest(GroupRequestDetailActivity.this.data.uid, GroupRequestDetailActivity.this.data.chatId, GroupRequestDetailActivity.this.data.seqId, 3);
                    }
                }
            });
            ((TextView) inflate.findViewById(R.id.right_single_txt)).setText(R.string.talriria_group_notify_option_ignore);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the views that need no network call. Missing contact info leaves avatar, name and
     * gender/age at their layout defaults. The last branch mirrors loadData: the admin flag
     * reveals only the charm row, otherwise the three family rows are made visible even when
     * loadData's family branch later skips filling them.
     */
    private void initContent() {
        this.groupname.setText(genHtmlText(this.data));
        this.msg.setText(ResUtils.getString(R.string.talriria_group_verify_title, this.data.leaveMsg));
        this.contactinfo = ContactInfoUtils.getContactInfo(this, this.data.uid);
        if (this.contactinfo != null) {
            this.avatar.setImageUrl(this.contactinfo.headIconUrl);
            this.name.setText(this.contactinfo.name);
            this.mTvGenderAge.setGenderAndAge(this.contactinfo.gender, this.contactinfo.birthday);
        }
        if (this.data.isHandled()) {
            // A handled request keeps its details but loses the pass and reject buttons.
            this.pass.setVisibility(View.GONE);
            this.reject.setVisibility(View.GONE);
        }
        if (GroupChatConstants.PermissionFlags.hasAdmin(this.data.groupAttr)) {
            this.mTvCharm.setVisibility(View.VISIBLE);
            return;
        }
        this.mTvFamilyRepute.setVisibility(View.VISIBLE);
        this.mTvJoinedFamilyTime.setVisibility(View.VISIBLE);
        this.mTvFamilyRole.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the group line as a black fixed label followed by the group name in blue. Both the
     * applicant name and the group name must be non-empty, otherwise the line is blank. The group
     * name is HTML-escaped before being wrapped, so a name such as "A<b>" is shown literally
     * instead of turning on bold.
     */
    private CharSequence genHtmlText(GroupRequestData groupRequestData) {
        if (TextUtils.isEmpty(groupRequestData.name) || TextUtils.isEmpty(groupRequestData.groupName)) {
            return "";
        }
        return Html.fromHtml(new StringBuilder("<font color=\"#000000\">").append(AppContext.getContext().getString(R.string.talriria_group_apply_joinin)).append("</font>").append("<font color=\"#2496ec\">").append(TextUtils.htmlEncode(groupRequestData.groupName)).append("</font>").toString());
    }

    /**
     * Pass sends action 1 and reject action 2, each only after the link-status check and with a
     * progress dialog that the group listener hides. Tapping the avatar opens the applicant's
     * contact page.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pass_layout) {
            if (checkLinkdStatOrToast()) {
                showProgress(R.string.talriria_group_option_ongoing);
                GroupController.getInstance(this);
                GroupController.handleGroupRequest(this.data.uid, this.data.chatId, this.data.seqId, 1);
            }
            return;
        }
        if (id == R.id.reject_layout) {
            if (checkLinkdStatOrToast()) {
                showProgress(R.string.talriria_group_option_ongoing);
                GroupController.getInstance(this);
                GroupController.handleGroupRequest(this.data.uid, this.data.chatId, this.data.seqId, 2);
            }
            return;
        }
        if (id == R.id.iv_avatar) {
            ContactInfoHelper.showContactInfo(this, this.data.uid);
        }
    }

    /**
     * Removes the listener added in initListener; it is still null when onCreate finished early.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.listener != null) {
            GroupController.getInstance(this).removeListener(this.listener);
        }
    }

    /**
     * Callback for the charm request made in loadData; only value is shown, while type, rank and
     * total are ignored. The isFinished check keeps a late answer from writing to a closing
     * screen.
     */
    public void onIGetUserRankingListSuccess(int type, int value, int rank, int total) {
        if (!isFinished()) {
            this.mTvCharm.setText(new StringBuilder().append(AppContext.getContext().getString(R.string.talriria_charm_title)).append(String.valueOf(value)).toString());
        }
    }

    /**
     * Runs on the LoadDataTask thread. Admin-flag groups request the user ranking of type 1 with
     * this activity as listener. Otherwise, only when isBit32 is set and parentId is non-zero, it
     * starts the repute and join-time requests and reads the role from the local database. An
     * unbound service is only logged, leaving the rows with their layout text.
     */
    private void loadData() {
        try {
            if (GroupChatConstants.PermissionFlags.hasAdmin(this.data.groupAttr)) {
                FamilyOutlet.getUserRankingList(1, this.data.uid, this);
            } else if (GroupFlags.Bits.isBit32(this.data.groupAttr) && this.data.parentId != 0) {
                fetchFamilyUsersRankingListByUids(new int[]{this.data.uid}, this.data.parentId);
                fetchGroupUserJoinedTime(this.data.parentId, this.data.uid);
                loadFamilyRole();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows when uid joined family gid. joinedTime is treated as seconds and widened to long
     * before multiplying by 1000 for formatDate; 1,700,000,000 would overflow an int product but
     * gives 1,700,000,000,000 as a long. A failure leaves the row unchanged.
     */
    private void fetchGroupUserJoinedTime(long gid, int uid) throws YYServiceUnboundException {
        FamilyOutlet.getGroupUserJoinedTime(uid, gid, new IJoinedTimeListener() {
            public final void onSuccess(int joinedTime) {
                GroupRequestDetailActivity.this.mTvJoinedFamilyTime.setText(new StringBuilder().append(AppContext.getContext().getString(R.string.talriria_family_joined_time_title)).append(CalendarUtil.formatDate(((long) joinedTime) * 1000)).toString());
            }

            public final void onFailed(int errorCode) {
            }

            public final IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Asks for the ranking of the given uids in family gid; loadData passes a single uid, and only
     * the first list entry is used. A null or empty list, a null first entry or a failure leaves
     * the repute row unchanged.
     */
    private void fetchFamilyUsersRankingListByUids(int[] uids, long gid) throws YYServiceUnboundException {
        FamilyOutlet.getFamilyUsersRankingListByUids(gid, uids, new IFamilyRankingListListener() {
            public final void onSuccess(List<UserRankingInfo> list) {
                if (list != null && list.size() > 0) {
                    UserRankingInfo userRankingInfo = list.get(0);
                    if (userRankingInfo != null) {
                        GroupRequestDetailActivity.this.mTvFamilyRepute.setText(new StringBuilder().append(AppContext.getContext().getString(R.string.talriria_family_repute_title)).append(String.valueOf(userRankingInfo.rankingValue)).toString());
                    }
                }
            }

            public final void onFailed(int errorCode, String errorMsg) {
            }

            public final IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Reads the group on the calling background thread and posts only the text update through
     * mUIHandler. If no GroupInfo is found, the role row is left unchanged. Any uid without
     * the admin right (vice chairman) gets the second label.
     */
    private void loadFamilyRole() {
        // The group is looked up by the low 32 bits of the family gid.
        final GroupInfo groupInfo = GroupDBUtils.getGroupBySid(this, (int) (this.data.parentId & 4294967295L));
        if (groupInfo != null) {
            this.mUIHandler.post(new Runnable() {
                public final void run() {
                    // A uid with admin right in the stored group gets the first role text; every
                    // other uid gets the second.
                    if (groupInfo.hasUserAdminRight(GroupRequestDetailActivity.this.data.uid)) {
                        GroupRequestDetailActivity.this.mTvFamilyRole.setText(new StringBuilder().append(AppContext.getContext().getString(R.string.talriria_family_role_title)).append("副会长").toString());
                        return;
                    }
                    GroupRequestDetailActivity.this.mTvFamilyRole.setText(new StringBuilder().append(AppContext.getContext().getString(R.string.talriria_family_role_title)).append("普通成员").toString());
                }
            });
        }
    }

    public void onYYCreate() {
    }

    public IBinder asBinder() {
        return null;
    }

    /**
     * A failed charm request is ignored, so the charm row keeps its layout text.
     */
    public void onIGetUserRankingListFailed(int errorCode) {
    }
}
