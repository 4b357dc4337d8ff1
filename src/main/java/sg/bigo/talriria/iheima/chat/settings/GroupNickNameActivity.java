/*
 * Edits the group nickname text. It needs a nonzero group_gid extra, prefills the field from
 * group_nick_name, takes its length limit from a resource, and saves from the top-bar button.
 * Saving passes the trimmed text to the group's removeMember call. The listener's onGroupNotice
 * then returns the alias with RESULT_OK and closes, or shows a failure alert.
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

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;

public class GroupNickNameActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar mTopbar;
    private RelativeLayout mTopbarRight;
    private TextView mTopbarRightText;
    private ClearableEditText mGroupAliasEdt;
    private EditTextLengthIndicate mTvIndicate;

    private long mGid;
    private GroupListener mGroupListener;
    private Group mGroup;
    private String mGroupAlias;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_single_layout) {
            updateNickName();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_set_group_name);
        mGroupAliasEdt = (ClearableEditText) findViewById(R.id.edit_group_name);
        // Uses its own length resource, separate from the group-name screen, and the counter
        // shares it.
        final int maxLength = getResources().getInteger(R.integer.talriria_length_group_nick_name);
        mGroupAliasEdt.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });
        mTvIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        mTvIndicate.bindEditText(mGroupAliasEdt, maxLength);
        performTopBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // A gid of 0, which includes a missing extra, closes the screen and adds no listener.
        mGid = getIntent().getLongExtra("group_gid", 0);
        if (mGid != 0) {
            mGroupAlias = getIntent().getStringExtra("group_nick_name");
            if (!TextUtils.isEmpty(mGroupAlias)) {
                mGroupAliasEdt.setText(mGroupAlias);
                // Puts the cursor after the prefilled alias.
                mGroupAliasEdt.setSelection(mGroupAlias.length());
            }
            initGroupListener(mGid);
        } else {
            finish();
        }
    }

    private void initGroupListener(long gid) {
        mGroup = GroupController.getInstance(getApplicationContext()).getGroup(gid);
        if (mGroup != null) {
            mGroupListener = new EmptyCallListener() {
                @Override
                public void onGroupNotice(boolean res, String alias) {
                    // Logs every outcome at error level, whether it succeeded or failed.
                    Logger.e("talriria-app", "[GroupNickNameActivity] onUpdateGroupAliasRes isSuc=" + res);
                    if (res) {
                        Intent intent = new Intent();
                        // The caller gets the alias from the callback, not the text in the field.
                        intent.putExtra("group_nick_name", alias);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // On failure the screen stays open so the user can try again.
                        showCommonAlert(R.string.talriria_chat_setting_group_save_contact, R.string.talriria_chat_setting_group_save_contact_failed, null);
                    }
                }
            };
            mGroup.addListener(mGroupListener);
        }
    }


    /**
     * Titlebar setting.
     */
    private void performTopBar() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        final View titlebar = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
        mTopbar.addRightView(titlebar, true);
        mTopbarRight = (RelativeLayout) titlebar.findViewById(R.id.right_single_layout);
        mTopbarRight.setOnClickListener(this);
        mTopbarRightText = (TextView) titlebar.findViewById(R.id.right_single_txt);
        mTopbar.setTitle(R.string.talriria_chat_setting_group_nickname_title);
        mTopbarRightText.setText(R.string.talriria_chat_setting_group_nickname_ok);
        mTopbarRight.setVisibility(View.VISIBLE);
    }

    private void updateNickName() {
        // The trimmed text is compared with the original alias. Unlike the group-name screen, an
        // empty result is still sent when it differs, and with no original alias any text counts
        // as different.
        String mewGroupAlias = mGroupAliasEdt.getText().toString().trim();
        if (!mewGroupAlias.equals(mGroupAlias) && mGroup != null) {
            // When mGroup is null nothing is sent, so the button has no effect.
            mGroup.removeMember(mewGroupAlias);
        }
    }
}
