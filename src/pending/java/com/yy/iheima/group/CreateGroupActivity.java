/*
 * Screen for creating a chat group under a parent family whose id arrives as the parent_id intent
 * extra. The group name and logo come from the embedded GroupEditingFragment. The top bar's
 * right-hand action is wired to CreateGroupClickListener. createGroup validates the input and asks
 * GroupController to create the group; on success it attaches a GroupCreateCallback and shows
 * progress. That callback is detached again before a new attempt and in onDestroy.
 */
package com.yy.iheima.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCallback2;

import sg.bigo.talriria.R;

/**
 * 创建聊天群类
 */
public class CreateGroupActivity extends BaseActivity {
    static final String TAG = CreateGroupActivity.class.getSimpleName();
    /** 创建群标题 */
    private MutilWidgetRightTextTopbar topbar;
    GroupEditingFragment editingFragment;
    /** group */
    Group group;
    /** 当前父家族id */
    private long parentId;
    /** 新建聊天群的callback */
    private GroupCallback2 groupCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        this.topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.create_group_title);
        topbar.setRightText("创建");
        topbar.setOnClickRightListener(new CreateGroupClickListener(this));

        editingFragment = (GroupEditingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_group_setting);
        // 0 is the default when the extra is absent, and createGroup refuses to create a group
        // with it.
        parentId = getIntent().getLongExtra("parent_id", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (group != null && groupCallback != null) {
            group.removeCallback(groupCallback);
        }
    }

    /* 判断是否符合建群要求 */
    final void createGroup() {
        // Checks run in order: logo, then name, then network. The first failing check ends the
        // attempt before anything is created.
        if (TextUtils.isEmpty(editingFragment.getExtension().logoUrl)) {
            Toast.makeText(getBaseContext(), "请设置群图标", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(editingFragment.getGroupName())) {
            Toast.makeText(getBaseContext(), "群名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!checkNetworkAvailable()) {
            return;
        }
        // Detaches the callback from a group made by an earlier attempt, so repeated taps do not
        // leave several callbacks bound.
        if (null != group) {
            group.removeCallback(groupCallback);
        }
        // With parentId 0 no creation is attempted and group keeps its previous value. If that
        // value is null, the failure toast below also appears.
        if (parentId == 0) {
            Toast.makeText(getBaseContext(), "获取不到家族信息", Toast.LENGTH_LONG).show();
        } else {
            group = GroupController.getInstance(this).createGroup(editingFragment.getGroupName(), null,
                    editingFragment.getExtension().encode(), parentId);
        }
        if (null == group) {
            // 不符合建群要求，创建群失败
            Toast.makeText(getBaseContext(), R.string.error_failed, Toast.LENGTH_LONG).show();
        } else {
            bindGroupCallback(group);
            showProgress(R.string.task_invite_common_contact_waiting);
        }
    }

    /**
     * 绑定新建聊天群的callback
     */
    private void bindGroupCallback(Group g) {
        // Storing the new callback lets onDestroy and the next createGroup remove the one actually
        // attached.
        groupCallback = new GroupCreateCallback(this);
        g.addCallback(groupCallback);
    }
}
