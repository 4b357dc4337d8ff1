/*
 * Lets the user see or set an account ID passed in through the huanju_id intent extra. A non-empty
 * ID is shown read-only; an empty one brings up an edit field and a finish action in the top bar.
 * Tapping finish first checks that the input is non-empty and matches the ID pattern. A valid new
 * ID goes to ProfileOutlet.setAccountId under a progress dialog, with an IdUpdateCallback to
 * handle the result; an unchanged ID just closes the screen.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

import java.util.regex.Pattern;

import sg.bigo.talriria.R;

public class IDSettingActivity extends BaseActivity implements View.OnClickListener{
	static final String TAG = IDSettingActivity.class.getSimpleName(); 
	
	private MutilWidgetRightTopbar mTopBar;
	ClearableEditText mIdInput;

	private String mAccountId;
	private LinearLayout mIdEdit;
	private LinearLayout mIdDisplay;
	private TextView mIdDisplayTxt;
	private TextView finish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings_account);

		mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		mTopBar.setTitle(R.string.setting_id);
		
		mIdEdit = (LinearLayout) findViewById(R.id.ll_id_edit);
		mIdInput = (ClearableEditText) findViewById(R.id.et_input);

		// Caps the typed length at the length_id resource, while the pattern in onClick allows up
		// to 100 characters, so the tighter of the two limits applies.
		int length = getResources().getInteger(R.integer.length_id);
        InputFilter[] filters = { new InputFilter.LengthFilter(length) };
        mIdInput.setFilters(filters);
		
		mIdDisplay = (LinearLayout) findViewById(R.id.ll_id_display);
		mIdDisplayTxt = (TextView) findViewById(R.id.tv_huanju_id);
		mAccountId = getIntent().getStringExtra("huanju_id");
		// With an ID already set, no finish button is added, so onClick cannot be reached in this
		// mode.
		if (!TextUtils.isEmpty(mAccountId)) {
			mIdDisplayTxt.setText(mAccountId);
			mIdEdit.setVisibility(View.GONE);
			mIdDisplay.setVisibility(View.VISIBLE);
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
			mTopBar.addRightView(view, true);
			finish = (TextView) view.findViewById(R.id.right_single_txt);
			finish.setText(getString(R.string.finish));
			finish.setOnClickListener(this);
			mIdInput.setText("");
			mIdEdit.setVisibility(View.VISIBLE);
			mIdDisplay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onServiceReady() {
		super.onServiceReady();
		
		mTopBar.refreshState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_single_txt:
				String idInputted = mIdInput.getEditableText().toString();
				if (TextUtils.isEmpty(idInputted)) {
					mIdInput.setError(getString(R.string.setting_nicemeet_id_not_empty));
					return;
				}
				// a letter followed by 5 to 99 letters or digits
				if (!Pattern.matches("^[a-zA-Z][a-zA-Z0-9]{5,99}", idInputted)) {
					mIdInput.setError(getString(R.string.setting_nicemeet_id_format));
					return;
				}
				// In edit mode mAccountId is empty, so every valid input differs from it and goes
				// to updateId. If the service is unbound, the exception is only printed.
				if (!TextUtils.equals(mAccountId, idInputted)) {
					try {
						updateId(idInputted);
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
					}
				} else {
					finishEditing(mAccountId);
				}
				break;
		}		
	}

	/**
	 * Shows the progress dialog before sending the request. The callback gets this activity and
	 * the requested ID.
	 */
	private void updateId(final String idInputted) throws YYServiceUnboundException {
		showProgressDialog(R.string.setting_nicemeet_id_progress);
		com.yy.iheima.outlets.ProfileOutlet.setAccountId(idInputted, new IdUpdateCallback(this, idInputted));
	}
	
	/**
	 * Ends the activity; reached when the entered ID equals the current one.
	 */
	final void finishEditing(String id) {
		finish();
	}
	
}
