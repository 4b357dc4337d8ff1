/*
 * A screen for changing the user's nickname. onCreate builds the top bar and a length-capped edit
 * field. onYYCreate then fills in the current name, mUid from getStatus() and mHelloId from
 * getUserLevel() through ConfigServiceWrapper. Tapping OK trims and checks the name, then
 * updateName sends it through ContactInfoUpdater while progress is shown. Success returns the name
 * with RESULT_OK. Error codes 31 and 32 show a toast and keep the screen open. Any other error
 * finishes with RESULT_CANCELED, still carrying the attempted name.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.talriria.iheima.input.CharFilterWatcher;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class NameSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_NAME = "name";
    public static final String TAG;
    private ClearableEditText mEt;
    /**
     * A number the name may not equal once written in decimal; for example, 12345 rejects the name
     * "12345".
     */
    private int mHelloId;
    private MutilWidgetRightTextTopbar mTopbar;
    private EditTextLengthIndicate mTvIndicate;
    private int mUid;

    static {
        TAG = NameSettingActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            // Trimming makes a whitespace-only name count as empty and keeps surrounding spaces
            // out of the update.
            String name = this.mEt.getEditableText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                this.mEt.setError(AppContext.getContext().getString(R.string.talriria_username_can_not_empty));
            } else if (TextUtils.equals(name, new StringBuilder().append(this.mHelloId).toString())) {
                this.mEt.setError(AppContext.getContext().getString(R.string.talriria_setting_name_invalid));
            } else {
                updateName(name);
            }
        }
    }

    /**
     * The name is final so the callback can return it in the result intent.
     */
    private void updateName(final String name) {
        showProgress(R.string.talriria_random_chatroom_please_wait);
        ContactInfoUpdater.updateNickName(this, this.mUid, name, new ResultListener() {
            @Override
            public final IBinder asBinder() {
                return null;
            }

            @Override
            public final void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                // The result is set before finish() so the caller receives it.
                NameSettingActivity.this.setResult(RESULT_OK, intent);
                NameSettingActivity.this.hideProgress();
                NameSettingActivity.this.finish();
            }

            @Override
            public final void onFailure(int errorCode) {
                Logger.v("TAG", "");
                NameSettingActivity.this.hideProgress();
                // For codes 31 and 32 the screen stays open with the typed name, so the user can
                // edit it and retry.
                if (errorCode == 31) {
                    ToastUtil.show(R.string.talriria_setting_name_has_been_used, 0);
                } else if (errorCode == 32) {
                    ToastUtil.show(R.string.talriria_verify_tips_illegal_info, 0);
                } else {
                    // Any other failure closes the screen with RESULT_CANCELED but still passes
                    // back the attempted name.
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    NameSettingActivity.this.setResult(RESULT_CANCELED, intent);
                    NameSettingActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // If the service is unbound, the trace is printed and mUid and mHelloId keep their
        // previous values, which are 0 if never set.
        try {
            this.mEt.setText(ConfigServiceWrapper.getStringB());
            this.mUid = ConfigServiceWrapper.getStatus();
            this.mHelloId = ConfigServiceWrapper.getUserLevel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The cursor is moved to the end of whatever text the field holds, even after the
        // exception path.
        this.mEt.setSelection(this.mEt.getText().toString().length());
        this.mTopbar.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_settings_name);
        this.mTopbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        this.mTopbar.setTitle(R.string.talriria_setting_title_name);
        this.mTopbar.setOnClickRightListener(this);
        this.mTopbar.setRightText(AppContext.getContext().getString(R.string.talriria_ok));
        this.mTvIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        this.mEt = (ClearableEditText) findViewById(R.id.et_input_name);
        this.mEt.setVisibility(View.VISIBLE);
        // One resource value caps both the indicator and the input filter, so they agree.
        int length = getResources().getInteger(R.integer.talriria_length_nick_name);
        this.mTvIndicate.bindEditText(this.mEt, length);
        this.mEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        this.mEt.addTextChangedListener(new CharFilterWatcher());
    }
}
