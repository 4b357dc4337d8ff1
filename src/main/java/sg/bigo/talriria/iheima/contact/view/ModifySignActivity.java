/*
 * Lets the user edit a contact's signature and save it. onCreate fills the input from the "sign"
 * extra, takes the ContactInfoStruct from the "contact_info" extra, and wires the top bar's right
 * button to updateSign. Saving writes the text into that struct, sends it through
 * ContactInfoUpdater and shows a progress indicator until the callback arrives. On success the
 * activity returns the text under EXTRA_SIGN with RESULT_OK and finishes; on failure it shows a
 * toast and stays open for another try.
 */
package sg.bigo.talriria.iheima.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.chatroom.randomroom.RandomRoomPrefs;
import sg.bigo.talriria.iheima.input.CharFilterWatcher;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ModifySignActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Key used both for the incoming signature and for the saved signature in the result intent.
     */
    public static final String EXTRA_SIGN = "sign";
    public static final String EXTRA_CONTACT_INFO = "contact_info";

    private MutilWidgetRightTextTopbar mTopbar;
    private EditTextLengthIndicate mIndicate;
    private ContactInfoStruct mContactInfoStruct;
    private RelativeLayout mTopbarRight;

    // 是否从随机房间的资料编辑进入
    private boolean mFromRandomRoom = false;

    private EditText mInputEditText;
    /**
     * True when the activity opened with no signature; together with mFromRandomRoom it gates the
     * one-time report in updateSign.
     */
    private boolean mIsEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_modify_sign);

        mInputEditText = (EditText) findViewById(R.id.et_input);
        // The same integer resource caps the input here and sizes the indicator below, so the
        // count shown and the real limit stay equal.
        mInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources()
                .getInteger(R.integer.talriria_length_relation_sign))});
        mInputEditText.addTextChangedListener(new CharFilterWatcher());
        mIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        mIndicate.bindEditText(mInputEditText, getResources().getInteger(R.integer.talriria_length_relation_sign));
        String sign = getIntent().getStringExtra(EXTRA_SIGN);
        if (!TextUtils.isEmpty(sign)) {
            mInputEditText.setText(sign);
            // Places the cursor after the prefilled text so typing appends to it.
            mInputEditText.setSelection(mInputEditText.length());
        } else {
            mIsEmpty = true;
        }

        Parcelable obj = getIntent().getParcelableExtra(EXTRA_CONTACT_INFO);
        // Without a ContactInfoStruct there is nothing to save into, so the activity closes; the
        // instanceof test alone already rejects null.
        if (null != obj && obj instanceof ContactInfoStruct) {
            mContactInfoStruct = (ContactInfoStruct) obj;
        } else {
            finish();
        }
        mFromRandomRoom = getIntent().getBooleanExtra("random_room_user_info_edit", false);
        setupTopbar();
    }

    private void setupTopbar() {
        mTopbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_change_sign);
        mTopbar.setOnClickRightListener(this);
        mTopbar.setRightText(R.string.talriria_save);
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's right area, which shows the save text, triggers a save.
        if (v.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            updateSign();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateSign() {
        final String sign = mInputEditText.getText().toString();

        showProgress(R.string.talriria_relation_update_sign_watting);

        // Reported at most once, because the flag is set first. It fires when save is tapped from
        // the random-room entry with a signature that started empty and is now non-empty, before
        // the save result is known.
        if (mFromRandomRoom && mIsEmpty && !TextUtils.isEmpty(sign) && !RandomRoomPrefs.getFlag("type_statis_sign_")) {
            // 个性签名从空变为有内容，只统计一次
            RandomRoomPrefs.setFlag("type_statis_sign_", true);
            HiidoController.reportEvent(StatConstants.DEFAULT_CATEGORY, "RandomRoomUserInfoSignNew", null);
        }
        // The struct is changed before the request is sent, so it holds the new text even if the
        // update fails.
        mContactInfoStruct.signature = sign;
        ContactInfoUpdater.updateBasicInfoWithCallback(this,mContactInfoStruct, new ResultListener() {

            @Override
            public void onSuccess() {
                // Callbacks can arrive after the user has left; this check keeps them away from a
                // finishing activity, in which case the progress is simply left as it is.
                if (!isFinished() && !isFinishing()) {
                    hideProgress();
                    onUpdateResult(true);
                }
            }

            @Override
            public void onFailure(int retCode) {
                if (!isFinished() && !isFinishing()) {
                    hideProgress();
                    onUpdateResult(false);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    private void onUpdateResult(boolean succeed) {
        if (succeed) {
            Intent result = new Intent();
            // Returns the field's text as it is now, not the value captured when save was tapped.
            result.putExtra(EXTRA_SIGN, mInputEditText.getText().toString());
            setResult(RESULT_OK, result);
            finish();
        } else {
            ToastUtil.showToast(R.string.talriria_relation_update_sign_fail_tips, Toast.LENGTH_SHORT);
        }
    }
}
