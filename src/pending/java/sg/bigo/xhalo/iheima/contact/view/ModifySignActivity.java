/*
 * Lets the user edit a signature. onCreate fills the input from the launching intent and requires
 * a ContactInfoStruct extra, and the top bar's right button triggers saveSign. saveSign writes the
 * text into that struct and sends it through ContactInfoUpdater with a ModifySignCallback.
 * onSignSaved then either closes the screen with the text as its result or shows a failure toast.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chatroom.prefs.ChatRoomPreferences;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoUpdater;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.watcher.NoticeTextWatcher;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

public class ModifySignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the starting signature, and also for the result that onSignSaved returns.
     */
    public final static String EXTRA_SIGN = "sign";
    public final static String EXTRA_CONTACT_INFO = "contact_info";
    private MutilWidgetRightTextTopbar topbar;
    private RelativeLayout container;
    private EditText inputEdit;
    private EditTextLengthIndicate lengthIndicator;
    private ContactInfoStruct contactInfo;
    /**
     * Set from the random_room_user_info_edit extra; together with isSignEmpty it gates a one-time
     * usage event in saveSign.
     */
    private boolean fromRandomRoomEdit = false;
    /**
     * True when the screen opened with a null or empty signature.
     */
    private boolean isSignEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_modify_sign);
        inputEdit = (EditText) findViewById(R.id.et_input);
        // The length filter and the indicator read the same integer resource, so the indicator's
        // limit matches the hard cap on input.
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getResources().getInteger(
                R.integer.talriria_length_relation_sign)) });
        inputEdit.addTextChangedListener(new NoticeTextWatcher());
        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        lengthIndicator.bindEditText(inputEdit,
                getResources().getInteger(R.integer.talriria_length_relation_sign));
        String sign = getIntent().getStringExtra(EXTRA_SIGN);
        if (!TextUtils.isEmpty(sign)) {
            inputEdit.setText(sign);
            // Puts the cursor after the prefilled text.
            inputEdit.setSelection(inputEdit.length());
        } else {
            isSignEmpty = true;
        }
        Parcelable parcelableExtra = getIntent().getParcelableExtra(EXTRA_CONTACT_INFO);
        if (parcelableExtra != null && parcelableExtra instanceof ContactInfoStruct) {
            contactInfo = (ContactInfoStruct) parcelableExtra;
        } else {
            // finish() only schedules closing, so the rest of onCreate, including initTopbar,
            // still runs while contactInfo stays null.
            finish();
        }
        fromRandomRoomEdit = getIntent().getBooleanExtra("random_room_user_info_edit", false);
        initTopbar();
    }

    /**
     * init topbar
     */
    private void initTopbar() {
        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_change_sign);
        topbar.setOnClickRightListener(this);
        topbar.setRightText(R.string.talriria_save);

    }

    @Override
    public void onClick(View v) {
        // Only the right-side text button saves; other clicks are ignored.
        if (v.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            // save
            saveSign();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void saveSign() {
        String newSign = inputEdit.getText().toString();
        showProgress(R.string.talriria_relation_update_sign_watting);

        // The stored flag makes the event fire once, on the first save from the random room editor
        // that began with an empty signature.
        if (fromRandomRoomEdit && isSignEmpty) {
            String flag = "type_statis_sign_";
            if (!ChatRoomPreferences.getFlag(flag)) {
                ChatRoomPreferences.setFlag(flag, true);
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "RandomRoomUserInfoSignNew", null);
            }
        }
        // The struct is changed before the request, so after a failed save it still holds the new
        // text.
        contactInfo.signature = newSign;
        ContactInfoUpdater.updateBasicInfoWithCallback(this, contactInfo, new ModifySignCallback(
                this));

    }

    final void onSignSaved(boolean success) {
        if (success) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SIGN, inputEdit.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.talriria_relation_update_sign_fail_tips, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
