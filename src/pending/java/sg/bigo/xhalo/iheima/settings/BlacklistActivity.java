/*
 * A settings screen that lists contacts for the blacklist. It has buttons to add people from
 * contacts or from strangers, and a top-bar widget that opens a chat-history chooser. When the
 * service is created, it loads simple contacts off the UI thread into contacts; refreshList then
 * gives that list to BlacklistAdapter and switches between the empty label and the list. It also
 * requests the blacklist through UserServiceOutlets with a BlacklistRefreshCallback. A
 * ContentObserver on the contact table is registered in onCreate and removed in onDestroy, and any
 * returning activity result reloads the contacts.
 */
package sg.bigo.xhalo.iheima.settings;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.BlackListChooseActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class BlacklistActivity extends BaseActivity implements
		View.OnClickListener {

	private MutilWidgetRightTopbar topBar;
	private TextView emptyView;
	private ListView listView;
	private View addFromContactButton, addFromStrangerButton;

	/**
	 * contacts is filled only by loadContactsFromProvider on the worker thread and read by
	 * refreshList on the UI thread after the task ends. filteredContacts holds the matches built
	 * by filterContacts.
	 */
	private List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
	private List<SimpleContactStruct> filteredContacts = new ArrayList<SimpleContactStruct>();

	private InputMethodManager inputMethodManager;
	private BlacklistAdapter adapter;
	/**
	 * Built when the field is initialized, using the mUIHandler inherited from BaseActivity, so
	 * its notifications are handled on that handler.
	 */
	private ContentObserver contactObserver = new ContactChangeObserver(this, mUIHandler);

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int i = v.getId();
		// Both buttons open BlackListChooseActivity. The isFromAddBlackList extra is true for
		// contacts and false for strangers.
		if (i == R.id.button_add_black_from_contact) { // choose from contact
			intent = new Intent(this, BlackListChooseActivity.class);
			intent.putExtra("isFromAddBlackList", true);
			startActivity(intent);
		} else if (i == R.id.button_add_black_from_stranger) { // choose from
																// strangers
			intent = new Intent(this, BlackListChooseActivity.class);
			intent.putExtra("isFromAddBlackList", false);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_layout_user_blacklist);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initTopBar();
		emptyView = (TextView) findViewById(R.id.blacklist_empty);
		listView = (ListView) findViewById(R.id.list_blacklist);
		initAddButtons();

		listView.setOnTouchListener(new BlacklistTouchListener(this));
		adapter = new BlacklistAdapter(this);
		listView.setAdapter(adapter);
		// notifyForDescendants is true, so changes under any child URI of the contact table also
		// notify the observer.
		final ContentResolver resolver = getContentResolver();
		resolver.registerContentObserver(ContactProvider.ContactTable.CONTENT_URI, true,
				contactObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_view_BlackList", (String) null,
				(Property) null);
	}

	/**
	 * Starts a new task on every call. In this file it is called from onYYCreate and from
	 * onActivityResult.
	 */
	final void loadContacts() {
		new LoadContactsTask().execute(new Void[0]);
	}

	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		loadContacts();
		topBar.refreshState();
		try {
			UserServiceOutlets.getBlackList(new BlacklistRefreshCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; without it the resolver would keep a reference to
		// the destroyed activity and keep notifying it.
		getContentResolver().unregisterContentObserver(contactObserver);
	}

	private void initTopBar() {
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_setting_blacklist);
		ImageButton concatbtn = (ImageButton) View.inflate(this,
				R.layout.talriria_topbar_right_multi_call_widget, null);
		concatbtn.setOnClickListener(new OpenChooserClickListener(this));
		topBar.addRightWidget(concatbtn, true);
	}

	private void initAddButtons() {
		addFromContactButton = findViewById(R.id.button_add_black_from_contact);
		addFromStrangerButton = findViewById(R.id.button_add_black_from_stranger);
		addFromContactButton.setOnClickListener(this);
		addFromStrangerButton.setOnClickListener(this);
	}

	/**
	 * Runs on the worker thread. The list is cleared first, so a null or empty result leaves
	 * contacts empty and refreshList then shows the empty label.
	 */
	private void loadContactsFromProvider() {
		final List<SimpleContactStruct> tmp = ContactInfoLoader
				.loadSimpleContacts(this);
		contacts.clear();
		if (tmp == null || tmp.isEmpty()) {
			return;
		}
		contacts.addAll(tmp);
	}

	/**
	 * A non-empty constraint gives the adapter filteredContacts and leaves visibility unchanged.
	 * Otherwise the adapter gets the full contacts list and the screen switches between the empty
	 * label and the list.
	 */
	private void refreshList() {
		final String constraint = "";
		if (constraint != null && !constraint.isEmpty()) {
			adapter.setData(filteredContacts);
		} else {
			adapter.setData(contacts);
			if (contacts.isEmpty() || contacts == null) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("DefaultLocale")
	private void filterContacts(String prefix) {
		if (prefix != null) {
			prefix = prefix.toUpperCase();
		}

		final List<SimpleContactStruct> tmp = new ArrayList<SimpleContactStruct>();
		for (SimpleContactStruct item : contacts) {
			if (item.matchesFilter(prefix)) {
				tmp.add(item);
			}
		}

		filteredContacts.clear();
		filteredContacts.addAll(tmp);

		refreshList();
	}

	/**
	 * Uses request code 0; onActivityResult reloads the contacts whatever comes back.
	 */
	final void openChatHistoryChooser() {
		final Intent intent = new Intent(this, ChatHistoryChooseActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any requestCode or resultCode, including a cancelled chooser.
		super.onActivityResult(requestCode, resultCode, data);
		loadContacts();
	}

	private final class LoadContactsTask extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Returned by getTag; it holds the class's simple name, "LoadContactsTask".
		 */
		private final String taskTag;

		LoadContactsTask() {
			taskTag = LoadContactsTask.class.getSimpleName();
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadContactsFromProvider();
			return null;
		}

		@Override
		protected String getTag() {
			return taskTag;
		}

		@Override
		protected void onPostExecute(Void result) {
			final String constraint = "";
			if (constraint != null && !constraint.isEmpty()) {
				filterContacts("");
			} else {
				refreshList();
			}
		}

	}

}
