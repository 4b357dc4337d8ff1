/*
 * Edit screen for a group's name and intro, for the group whose id arrives in the "group_gid"
 * extra. onCreate builds the views, adds a save action to the top bar and caps input at 10
 * characters for the name and 200 for the intro. onLoadData reads the stored GroupInfo, fetches
 * the live Group from GroupController, registers a GroupUpdateListener and fills the fields. If no
 * GroupInfo is found, the screen closes. Saving trims both inputs and sends only the changed
 * fields through the Group, showing progress; with nothing changed it just closes. The listener is
 * removed in onDestroy.
 */
package com.yy.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatNameUtils;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;

import sg.bigo.talriria.R;

public class GroupCardActivityForGroupAdmin extends BaseActivity {
    EditText nameEdit;
    EditText infoEdit;
    TextView nameLimitView;
    TextView infoLimitView;
    private MutilWidgetRightTopbar topBar;

    private GroupInfo groupStruct;
    private Group group;
    private long groupId;
    private GroupEventListener groupListener;

    private InputFilter[] nameFilters;
    private InputFilter[] infoFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card_admin);
        this.topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topBar.setTitle(getResources().getString(R.string.chat_setting_group_card));
        setupSaveAction();
        this.nameEdit = (EditText) findViewById(R.id.group_card_admin_edit_name);
        this.infoEdit = (EditText) findViewById(R.id.group_card_admin_edit_info);
        this.nameLimitView = (TextView) findViewById(R.id.group_card_admin_edit_name_limit);
        this.infoLimitView = (TextView) findViewById(R.id.group_card_admin_edit_info_limit);
        // 8 is View.GONE, so both limit labels start hidden.
        this.nameLimitView.setVisibility(8);
        this.infoLimitView.setVisibility(8);
        this.nameEdit.addTextChangedListener(new NameWatcher(this));
        this.infoEdit.addTextChangedListener(new InfoWatcher(this));
        this.groupId = getIntent().getLongExtra("group_gid", 0);
        // finish does not return from onCreate, so the filters below are still installed for a
        // zero id.
        if (this.groupId == 0) {
            finish();
        }
        // LengthFilter drops input beyond 10 characters, so a longer name cannot be typed or
        // pasted in.
        this.nameFilters = new InputFilter[]{new InputFilter.LengthFilter(10)};
        this.nameEdit.setFilters(this.nameFilters);
        this.infoFilters = new InputFilter[]{new InputFilter.LengthFilter(200)};
        this.infoEdit.setFilters(this.infoFilters);
    }

    @Override
    protected void onLoadData() {
        // loadGroupInfo already finishes the screen when no group info exists, so nothing more is
        // done on failure.
        if (!loadGroupInfo()) {
        }
    }

    private void setupSaveAction() {
        View view = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        RelativeLayout layout_single = (RelativeLayout) view.findViewById(R.id.right_single_layout);
        layout_single.setOnClickListener(new SaveClickListener(this));
        ((TextView) view.findViewById(R.id.right_single_txt)).setText(R.string.group_rename_save);
        // 0 is View.VISIBLE.
        layout_single.setVisibility(0);
        this.topBar.addRightView(view, true);
    }

    private boolean loadGroupInfo() {
        // The long group id is converted with ChatHelper.toGroupSid before the stored info is
        // looked up.
        this.groupStruct = ChatNameUtils.queryGroupInfo(this, ChatHelper.toGroupSid(this.groupId));
        if (this.groupStruct == null) {
            finish();
            return false;
        }
        // The live group and its listener are set up before the fields are filled with the stored
        // values.
        fetchGroupAndListen();
        fillFields();
        return true;
    }

    private void fillFields() {
        this.nameEdit.setText(this.groupStruct.name);
        this.infoEdit.setText(this.groupStruct.intro);
    }

    private void fetchGroupAndListen() {
        this.group = GroupController.getInstance(getApplicationContext()).getGroup(this.groupId);
        if (this.group != null) {
            this.groupListener = new GroupUpdateListener(this);
            this.group.addListener(this.groupListener);
        }
    }

    final void saveGroupCard() {
        boolean updated = true;
        if (this.nameEdit.getText() == null) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getResources().getString(R.string.group_name_can_not_be_empty), 0).show();
            return;
        }
        String name = this.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getResources().getString(R.string.group_name_can_not_be_empty), 0).show();
        } else if (checkNetworkAvailable() && this.infoEdit.getText() != null && this.groupStruct != null && this.group != null) {
            String info = this.infoEdit.getText().toString().trim();
            // updated starts true and is cleared when the name is unchanged, then set again if the
            // intro changed. With the same name and a new intro only updateIntro is sent and
            // progress shows; with both unchanged the screen just finishes.
            if (name.equals(this.groupStruct.name)) {
                updated = false;
            } else {
                this.group.updateName(name);
            }
            if (!info.equals(this.groupStruct.intro)) {
                this.group.updateIntro(info);
                updated = true;
            }
            if (updated) {
                showProgress(R.string.group_setting_processing);
            } else {
                finish();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because the listener exists only when the group was found in
        // fetchGroupAndListen.
        if (this.group != null && this.groupListener != null) {
            this.group.removeListener(this.groupListener);
        }
    }
}
