/*
 * Screen for creating a group under a parent id passed in the launching intent, with the name,
 * logo, notice and join settings taken from the embedded GroupEditingFragment. Tapping the top
 * bar's right text runs createGroup, which checks the fragment's input, asks GroupController for a
 * new Group and attaches a listener to it. The create result arrives through that listener and is
 * handled on the UI thread. On success it applies the notice and join settings, returns RESULT_OK
 * and opens the timeline. mFamily and mGroupListener are shared by these steps and by onDestroy,
 * which detaches the listener.
 */
package sg.bigo.xhalo.iheima.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;

public class CreateGroupActivity extends BaseActivity {
    /**
     * Intent extra that holds the parent id as a long; a missing extra reads as 0, which
     * createGroup rejects.
     */
    public static final String EXTRA_PARENT_ID = "parent_id";
    private EmptyCallListener mGroupListener;
    private MutilWidgetRightTextTopbar mTopBar;

    private GroupEditingFragment mGroupEditingFragment;
    /**
     * Group returned by the latest create request, replaced by the created group on success;
     * onDestroy and the next attempt remove the listener from it.
     */
    private Group mFamily;
    private long mParentId;

    private static final String TAG = CreateGroupActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_create_group);
        mTopBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_create_group_title);
        mTopBar.setRightText("创建");
        mTopBar.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        // The fragment is declared in the layout, so it exists once setContentView returns;
        // createGroup reads all user input through it.
        mGroupEditingFragment = (GroupEditingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_group_setting);
        Intent intent = getIntent();
        mParentId = intent.getLongExtra(EXTRA_PARENT_ID, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are null when no create request was ever started, for example when validation
        // failed.
        if (mFamily != null && mGroupListener != null) {
            mFamily.removeListener(mGroupListener);
        }
    }

    private void createGroup() {
        // The logo field is filled only after a successful upload in the fragment, so creation is
        // blocked until a picture has been uploaded.
        if (TextUtils.isEmpty(mGroupEditingFragment.getFamilyExtension().logo)) {
            ToastUtil.show("请设置群图标", 1);
            return;
        }
        // The name is trimmed only for this check, so a name of only spaces is rejected, but the
        // untrimmed text is what is sent to GroupController.
        if (TextUtils.isEmpty(mGroupEditingFragment.getGroupName().trim())) {
            ToastUtil.show("群名称不能为空", 1);
            return;
        }

        if (!checkLinkdStatOrToast()) {
            return;
        }

        // Detaches the previous attempt's listener before a new request, so only the newest
        // request's listener stays registered.
        if (mFamily != null) {
            mFamily.removeListener(mGroupListener);
        }

        if (mParentId == 0) {
            ToastUtil.show("获取不到家族信息", 1);
            return;
        } else {
            // The fragment's extension is sent as JSON; a null return means the request was not
            // started and is handled below.
            mFamily = GroupController.getInstance(this).createGroupWithOptions(mGroupEditingFragment.getGroupName(), null,
                mGroupEditingFragment.getFamilyExtension().toJson(), mParentId);
        }

        if (mFamily != null) {
            initGroupListener(mFamily);

            // Progress stays up until the result callback; only the failure branch hides it,
            // because success finishes the activity.
            showProgress(R.string.talriria_task_invite_common_contact_waiting);
        } else {
            ToastUtil.show(R.string.talriria_error_failed, 1);
        }
    }

    private void initGroupListener(final Group group) {
        mGroupListener = new EmptyCallListener() {
            @Override
            public void onCreateGroupResult(
                    final Group newGroup, final boolean isSuc, final int res, final int nl) {
                // The handler touches views, shows toasts and starts an activity, so it runs on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Logger.i(TAG, "onCreateGroupResult isSuc:" + isSuc + " res:" + res + " nl:" + nl + " group:" + String.valueOf(newGroup));
                        if (isSuc) {

                            ToastUtil.show("创建成功", 0);
                            mFamily = newGroup;

                            final String notice = mGroupEditingFragment.getNotice();
                            if (!TextUtils.isEmpty(notice)) {
                                // The notice call is made only when the notice field is non-empty.
                                mFamily.joinGroup(notice, 16, 0);
                            }

                            // Applies the join choice from the fragment; if the user made no
                            // choice the values are 2 and 0.
                            mFamily.setMediaQuality(mGroupEditingFragment.getDefaultVerifyType(),
                                mGroupEditingFragment.getPermissionValue());

                            CreateGroupActivity.this.setResult(RESULT_OK);
                            // finish comes before startActivity, so this screen is not left in the
                            // back stack behind the timeline.
                            finish();
                            Intent timelineInent = new Intent(CreateGroupActivity.this, TimelineActivity.class);
                            // The previous-page value is looked up in ScreenNameRegistry's map by
                            // this class's simple name; a missing key yields null.
                            timelineInent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(CreateGroupActivity.class.getSimpleName()));
                            timelineInent.putExtra("extra_chat_id", newGroup.getStartTime());
                            startActivity(timelineInent);
                        } else {
                            hideProgress();
                            // 409: the group name is already taken
                            if (res == 0x199) {
                                ToastUtil.show("群名称已存在，请尝试其他名称", 1);
                            } else {
                                ToastUtil.show(R.string.talriria_error_failed, 1);
                            }
                        }
                    }
                });
            }
        };
        group.addListener(mGroupListener);
    }
}
