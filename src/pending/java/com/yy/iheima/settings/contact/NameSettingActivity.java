/*
 * Lets the signed-in user change their nickname. onCreate builds the top bar and a length-limited
 * input. The current nickname and uid are filled in only once the service binds. The top bar's
 * right button checks the trimmed name and submits it through ContactModelUpdater with a
 * NameUpdateCallback, showing a progress dialog while it waits.
 */
package com.yy.iheima.settings.contact;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.contact.model.ContactModelUpdater;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.text.InputLengthWatcher;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;

import sg.bigo.talriria.R;

public class NameSettingActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTextTopbar topbar;
    private ClearableEditText nameInput;
    private EditTextLengthIndicate lengthIndicator;
    /**
     * Zero until onYYServiceBound reads it from AccountOutlet, so a save before binding sends uid
     * 0.
     */
    private int uid;

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.right_single_layout:

            // Trimming makes a name of only spaces count as empty; " ab " is saved as "ab".
            final String newName = nameInput.getEditableText().toString().trim();
            if (StringUtils.isEmpty(newName)) {
                // An empty name both shows a toast and sets an inline error on the field, and
                // nothing is sent.
                Toast.makeText(this, R.string.username_can_not_empty, Toast.LENGTH_SHORT).show();
                nameInput.setError(getResources().getString(R.string.username_can_not_empty));
            } else {
                saveName(newName);
            }

            break;

        default:
            break;
        }
    }

    private void saveName(final String name) {
        showProgressDialog(R.string.random_chatroom_please_wait);
        ContactModelUpdater.updateName(this, uid, name, new NameUpdateCallback(this, name));

    }

    @Override
    public void onYYServiceBound() {
        super.onYYServiceBound();
        // If the service call throws, the field keeps whatever text it had and uid keeps its
        // earlier value.
        try {
            nameInput.setText(AccountOutlet.getNickname());
            uid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the cursor moves to the end even when loading the nickname
        // failed.
        nameInput.setSelection(nameInput.getText().toString().length());
        topbar.onServiceBound();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_name);

        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_title_name);
        topbar.setRightClickListener(this);
        topbar.setRightButtonText(getString(R.string.ok));
        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        nameInput = (ClearableEditText) findViewById(R.id.et_input_name);
        nameInput.setVisibility(View.VISIBLE);

        // One value drives both the indicator and the input filter, so they cap at the same
        // length.
        final int maxLength = getResources().getInteger(R.integer.length_nick_name);
        lengthIndicator.attach(nameInput, maxLength);
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        nameInput.addTextChangedListener(new InputLengthWatcher());

    }

}
