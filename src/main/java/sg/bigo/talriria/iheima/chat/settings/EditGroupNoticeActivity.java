/*
 * Lets a user edit and publish a group's notice text. onCreate fills the field from the intent's
 * notice content and time and caps its length. onYYCreate then looks the group up in the local
 * database and, if it is found, registers a listener on the Group object. Tapping the top bar's
 * right item calls updateGroupNotice, which sends the text and shows progress. The listener hides
 * the progress, shows a toast, and on success returns the text as the activity result and closes;
 * onDestroy unregisters the listener.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.input.CharFilterWatcher;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;

public class EditGroupNoticeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that the caller fills in; NOTICE_STRING is instead the key of the result
     * extra set on a successful publish.
     */
    public static final String EXTRA_GROUP_ID        = "group_id";
    public static final String EXTRA_NOTICE_CONTENT = "group_notice_content";
    public static final String EXTRA_NOTICE_TIME    = "group_notice_time";
    public static final String NOTICE_STRING = "notice_string";

    private MutilWidgetRightTextTopbar mTopbar;
    private EditText                   mInputEditText;
    private EditTextLengthIndicate     mIndicate;
    private long                       chatId;
    private Group                      mGroup;
    private GroupListener              mGroupListener;
    private GroupInfo                  mGroupStruct;
    private String                     extraInputText;
    /**
     * Stays 0 when the caller passed no time, and that case chooses the first of the two submit
     * calls in updateGroupNotice.
     */
    private long                       extraNoticeTime;
    private boolean                    mIsEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_edit_group_notice);
        mInputEditText = (EditText)findViewById(R.id.et_input);
        // The same integer resource feeds both the length filter and the indicator, so the
        // counter's maximum matches the hard cap on typed or pasted text.
        mInputEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.talriria_length_group_notice))
        });
        mInputEditText.addTextChangedListener(new CharFilterWatcher());
        mIndicate = (EditTextLengthIndicate)findViewById(R.id.tv_indicate_detail);
        mIndicate.bindEditText(mInputEditText, getResources().getInteger(R.integer.talriria_length_group_notice));
        Intent data = getIntent();
        extraInputText = data.getStringExtra(EXTRA_NOTICE_CONTENT);
        extraNoticeTime = data.getLongExtra(EXTRA_NOTICE_TIME, 0);
        if (!TextUtils.isEmpty(extraInputText)) {
            mInputEditText.setText(extraInputText);
            // Puts the cursor after the prefilled notice so typing appends to it.
            mInputEditText.setSelection(mInputEditText.length());
        } else {
            mIsEmpty = true;
            mInputEditText.setHint(R.string.talriria_group_notice_content_edit_hint);
        }
        // A missing extra gives 0, and initGroupInfo then looks up that id.
        chatId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        setupTopbar();
    }

    private void setupTopbar() {
        mTopbar = (MutilWidgetRightTextTopbar)findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_edit_family_group_notice);
        mTopbar.setOnClickRightListener(this);
        mTopbar.setRightText(R.string.talriria_family_group_notice_publish);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the top bar's right layout starts a publish; other clicks are ignored.
        if (MutilWidgetRightTextTopbar.getIdRightLayout() == id) {
            updateGroupNotice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both stay null if the group lookup failed, so removal happens only when a listener was
        // actually added.
        if (mGroup != null && (mGroupListener != null)) {
            mGroup.removeListener(mGroupListener);
        }
    }

    @Override
    public void onYYCreate() {
        if (!initGroupInfo()) {
            return;
        }
    }

    private boolean initGroupInfo() {
        // The local database lookup takes an int id, so chatId is narrowed here, while
        // GroupController below gets the full long.
        int gid = (int)chatId;
        mGroupStruct = GroupDBUtils.getGroupBySid(this, gid);
        // With no stored group there is nothing to edit, so the screen closes before any listener
        // is registered.
        if (mGroupStruct == null) {
            finish();
            return false;
        }
        initGroupListener();
        return true;
    }

    /******************************
     * group listener
     ******************************/
    private void initGroupListener() {
        // If getGroup returns null, no listener is added and updateGroupNotice stops after its
        // empty-text check without sending anything.
        mGroup = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
        if (null != mGroup) {
            mGroupListener = new EmptyCallListener() {
                @Override
                public void onGroupOpResult(boolean success, int statusCode) {
                    // The result can arrive after the user has left, so UI work is skipped once
                    // the activity is finishing.
                    if (isFinished() || isFinishing()) {
                        return;
                    }
                    hideProgress();
                    // Status 32 selects the illegal-name message and any other failure shows the
                    // generic one; the screen stays open so the user can retry.
                    if (!success) {
                        if (statusCode == 32) {
                            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_intro_set_failed_for_illegal_name), 0);
                        } else {
                            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_intro_set_failed), 0);
                        }
                    } else {
                        ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_intro_set_success), 0);
                        // The result extra is set only for non-empty text; otherwise the caller
                        // gets the activity's default result.
                        String tmp = mInputEditText.getText().toString();
                        if (!TextUtils.isEmpty(tmp)) {
                            Intent intent = new Intent();
                            intent.putExtra(NOTICE_STRING, tmp);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                }

                @Override
                public void onGroupAdminChanged(Group group, boolean isAdmin, int statusCode) {
                }
            };
            mGroup.addListener(mGroupListener);
        }
    }

    private void updateGroupNotice() {
        String notice = mInputEditText.getText().toString();
        // An empty field closes the screen without sending a request, and the caller gets no
        // result extra.
        if (TextUtils.isEmpty(notice)) {
            finish();
            return;
        }
        // Without a Group nothing would report back to hide a progress dialog, so none is shown.
        if (null == mGroup) {
            return;
        }
        // The progress stays up until onGroupOpResult calls hideProgress.
        showProgress(R.string.talriria_update_group_notice_watting);
        // flag 16 sets the notice only; 48 also keeps the existing notice time
        if (extraNoticeTime == 0) {
            mGroup.joinGroup(notice, 16, 0);
        } else {
            mGroup.joinGroup(notice, 48, extraNoticeTime);
        }
    }
}
