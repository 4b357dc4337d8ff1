/*
 * Hosts the settings fragment for one group and saves its settings on request. The group id, role
 * and attribute flags come from the launching intent, and the fragment also initialises itself
 * from that intent. The save button calls saveSettings and is hidden when GroupCapacity reports
 * the attributes as read-only.
 */
package com.yy.iheima.group;

import android.os.Bundle;
import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.protocol.groupchat.attr.GroupCapacity;

import sg.bigo.talriria.R;

public class GroupInfoSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = GroupInfoSettingActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    private View saveButton;

    private long groupId;
    private int role;
    public int groupAttr = 0;
    private GroupSettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.groupId = getIntent().getLongExtra("group_gid", 0);
        this.role = getIntent().getIntExtra("role", 0);
        this.groupAttr = getIntent().getIntExtra("extra_group_attr", 0);
        // A missing or zero group id finishes the activity before any layout is set, so the
        // fragment and buttons are never touched.
        if (this.groupId == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_setting_family);
        this.settingFragment = (GroupSettingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_group_setting);
        // Must run after setContentView, since the fragment only exists once the layout is
        // inflated.
        settingFragment.initFromIntent(getIntent());

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle("群设置");
        this.saveButton = findViewById(R.id.tv_save_family);
        this.saveButton.setOnClickListener(this);
        if (GroupCapacity.isReadOnly(groupAttr)) {
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_family:
                settingFragment.saveSettings();
                break;
        }
    }
}
