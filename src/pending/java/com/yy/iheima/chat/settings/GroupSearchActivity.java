/*
 * Searches for a group by the numeric ID the user types. onCreate wires the search button and
 * registers a GroupSearchListener with GroupController. When the intent asks for auto search with
 * a non-blank key, it also fills the field and runs the same click path. onClick validates the
 * text, hides the keyboard and parses the ID. If a connection is available, it then shows progress
 * and calls GroupController.searchGroup, and the listener is removed in onDestroy.
 */
package com.yy.iheima.chat.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import com.yy.sdk.outlet.GroupEventListener;

import sg.bigo.talriria.R;

public class GroupSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private DefaultRightTopBar topBar;
	private EditText idInput;
	private Button searchButton;
	private InputMethodManager inputMethodManager;
	private GroupEventListener groupListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_search);
		
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		searchButton = (Button) findViewById(R.id.group_search_bt);
		idInput = (EditText) findViewById(R.id.group_search_id);
		topBar.setTitle(
				getResources().getString(R.string.str_search_group));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchButton.setOnClickListener(this);
		this.registerListener();
		
		// Search automatically when the caller passes a key
		String searchKey = getIntent().getStringExtra("extra_search_key");
		if (getIntent().getBooleanExtra("extra_auto_search", false) && 
				searchKey != null && searchKey.trim().length() > 0) {
			idInput.setText(searchKey);
			idInput.setSelection(searchKey.trim().length());
			// Runs only on first creation. After a recreation savedInstanceState is non-null, so
			// the search is not sent again.
			if (savedInstanceState == null)
				onClick(searchButton);
		}
	}
	
	private void registerListener() {
		this.groupListener = new GroupSearchListener(this);
		GroupController.getInstance(this).addListener(this.groupListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.group_search_bt:
			// Stays 0 unless parsing succeeds, and 0 means no search is sent.
			int id = 0;
			
			if (idInput.getText() == null) {
				Toast.makeText(MyApplication.getContext(),
						MyApplication.getContext().getResources().getString(R.string.group_input_id_notice),
						Toast.LENGTH_SHORT).show();
				return;
			}

			String idStr = idInput.getText().toString().trim();
			// input is empty, just return
			if (TextUtils.isEmpty(idStr)) {
				Toast.makeText(MyApplication.getContext(),
						MyApplication.getContext().getResources().getString(R.string.group_input_id_notice),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Rejects signs and inner spaces, for example "-12" or "1 2", with a numbers-only
			// message.
			if (!TextUtils.isDigitsOnly(idStr)) {
				Toast.makeText(GroupSearchActivity.this,
						MyApplication.getContext().getResources().getString(R.string.group_input_num_only),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (inputMethodManager != null) {
				// Any view attached to the window can supply the token used to hide the soft
				// keyboard.
				inputMethodManager.hideSoftInputFromWindow(topBar.getWindowToken(), 0);
			}

			if (checkConnection()) {
				try {
					// A digit string beyond int range, such as "3000000000", throws here. That
					// shows the not-found alert and leaves id at 0, so no request goes out.
					id = Integer.parseInt(idStr);
				} catch (Exception e) {
					showAlert(0, R.string.group_search_not_found, new GroupSearchErrorListener(this));
					AppLog.e("groupnewfeature", "parse id error");
				}
				
				// Input such as "0" or "000" parses to 0 too, so nothing is sent and no message is
				// shown.
				if(id != 0) {
					showProgress(R.string.group_search_text);
					GroupController.getInstance(this).searchGroup(id);
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No null check is used here because registerListener always runs in onCreate before any
		// destroy.
		GroupController.getInstance(this).removeListener(this.groupListener);
	}
}
