/*
 * Edits a group's name. The field is prefilled from the group_name extra, limited to a length from
 * resources, and saved from the top-bar button. The gid used to look up the group is built from
 * the group_sid extra and the timestamp stored for that sid. Saving passes the trimmed new name to
 * the group's inviteUser call. The listener's onGroupAdminChanged then either returns the name
 * re-read from the database with RESULT_OK and closes, or shows an alert with the error code.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar mTopbar;
    private RelativeLayout mTopbarRight;
    private TextView mTopbarRightText;
    private ClearableEditText mGroupNameEdt;
    private EditTextLengthIndicate mTvIndicate;


    private String mGroupName;
    private int mSid;
    private GroupListener mGroupListener;
    private Group mGroup;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_single_layout) {
            updateGroupName();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_set_group_name);
        mGroupNameEdt = (ClearableEditText) findViewById(R.id.edit_group_name);
        mTvIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        // The input filter and the length indicator get the same maximum, so the two agree on the
        // limit.
        final int maxLength = getResources().getInteger(R.integer.talriria_length_group_name);
        mGroupNameEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mTvIndicate.bindEditText(mGroupNameEdt, maxLength);
        performTopBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops later group callbacks from reaching this closed screen.
        if (mGroup != null && mGroupListener != null) {
            mGroup.removeListener(mGroupListener);
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        handleIntent();
        mTopbar.refresh();
    }

    private void handleIntent() {
        this.mGroupName = getIntent().getStringExtra("group_name");
        if (!TextUtils.isEmpty(mGroupName)) {
            mGroupNameEdt.setText(mGroupName);
            // Puts the cursor at the end of the prefilled name.
            mGroupNameEdt.setSelection(mGroupName.length());
        }
        // A missing extra gives sid 0, which is still passed to the timestamp lookup.
        mSid = getIntent().getIntExtra("group_sid", 0);
        int timeStamp = GroupDBUtils.getGroupTimestamp(this, mSid);
        // The gid combines the sid with its stored timestamp; if no group is found, mGroup stays
        // null and saving does nothing.
        long gid = ChatUtils.packIds(mSid, timeStamp);
        initGroupListener(gid);
    }

    private void initGroupListener(long gid) {
        mGroup = GroupController.getInstance(getApplicationContext()).getGroup(gid);
        if (mGroup != null) {
            mGroupListener = new EmptyCallListener() {
                @Override
                public void onGroupAdminChanged(final Group group, final boolean isSuccess, final int errorCode) {
                    if (isSuccess){
                        try {
                            // The result and finish run through mUIHandler rather than on the
                            // thread that called the listener.
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setClass(GroupNameActivity.this, GroupSettingActivity.class);
                                    // The name is re-read from the database using the low 32 bits
                                    // of the group's start time; for example, 0x100000009 gives 9.
                                    intent.putExtra("group_name", GroupDBUtils.getGroupName(GroupNameActivity.this, ((int) (group.getStartTime() & 0xffffffffL))));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the screen stays open and the message shows the error code.
                        showCommonAlert(R.string.talriria_chat_setting_group_name_title, StringFormatter.getString(R.string.talriria_set_group_name_failed_tip, errorCode), null);
                    }
                }
            };
            mGroup.addListener(mGroupListener);
        }
    }

    /**
     * Top bar setting.
     */
    private void performTopBar() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        final View titlebar = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
        mTopbar.addRightView(titlebar, true);
        mTopbarRight = (RelativeLayout) titlebar.findViewById(R.id.right_single_layout);
        mTopbarRight.setOnClickListener(this);
        mTopbarRightText = (TextView) titlebar.findViewById(R.id.right_single_txt);
        mTopbar.setTitle(R.string.talriria_chat_setting_group_name_title);
        mTopbarRightText.setText(R.string.talriria_group_rename_save);
        mTopbarRight.setVisibility(View.VISIBLE);
    }

    private void updateGroupName() {
        String newGroupName = mGroupNameEdt.getText().toString().trim();
        // Blank input is ignored, because whitespace such as "  " trims to "".
        if(newGroupName!=null && !newGroupName.isEmpty()){
            // An unchanged name sends nothing, so no callback arrives to close the screen.
            if (!newGroupName.equals(mGroupName) && mGroup != null) {
                mGroup.inviteUser(newGroupName);
            }
        }
    }
}
