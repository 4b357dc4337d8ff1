/*
 * Runs a search for a group by its numeric ID, either when the search button is tapped or once at
 * startup when the intent asks for it. onCreate wires the views, registers a GroupListener with
 * GroupController, and may start the search at once. onClick checks the input and shows a progress
 * dialog before calling GroupController.searchGroup. The listener's onGroupInviteReceived hides
 * that dialog and either opens the group card or shows a not-found alert. onDestroy removes the
 * listener added in initGroupListener.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;

public class GroupSearchActivity extends BaseActivity implements View.OnClickListener {
    private DefaultRightTopBar topbar;
    private GroupListener listener;
    private Button searchBt;
    private EditText text;
    /**
     * A caller sets this to true, together with EXTRA_SEARCH_KEY, to have the activity fill in the
     * key and start the search by itself.
     */
    public static final String EXTRA_AUTO_SEARCH = "extra_auto_search";
    public static final String EXTRA_SEARCH_KEY = "extra_search_key";

    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_search);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        searchBt = (Button) findViewById(R.id.group_search_bt);
        text = (EditText) findViewById(R.id.group_search_id);

        topbar.setTitle(AppContext.getContext().getString(R.string.talriria_str_search_group));  // title: group search

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchBt.setOnClickListener(this);
        // The listener is registered before any automatic search below, so the reply to that
        // search reaches it.
        initGroupListener();

        // auto search with the key passed in the intent
        String searchKey = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        boolean autoSearch = getIntent().getBooleanExtra(EXTRA_AUTO_SEARCH, false);
        // The key is ignored unless it has text other than blanks, so a key of "   " leaves the
        // field empty and starts nothing.
        if (autoSearch && searchKey != null && searchKey.trim().length() > 0) {
            text.setText(searchKey);
            // The cursor goes at the trimmed length of the key, not its full length.
            text.setSelection(searchKey.trim().length());
            // The search runs only on first creation; when the activity is recreated from saved
            // state, the restored text stays but the search is not sent again.
            if (savedInstanceState == null) {
                onClick(searchBt);
            }
        }
    }

    /**
     * The anonymous EmptyCallListener overrides only onGroupInviteReceived, and the field keeps it
     * so that onDestroy can remove the same instance.
     */
    private void initGroupListener() {
        listener = new EmptyCallListener() {
            @Override
            public void onGroupInviteReceived(final boolean result, long gid, final int gpid, final String gName, final String introduce, final int mode) {
                // hide progress and jump to group card
                hideProgress();
                // On success the group card opens with the returned group data; "group_verify" is
                // true only when mode is 0.
                if (result) {
                    Intent intent = new Intent();
                    intent.setClass(GroupSearchActivity.this, GroupCardActivityForGroupMember.class);
                    intent.putExtra("group_gid", gid);
                    intent.putExtra("group_name", gName);
                    intent.putExtra("group_intro", introduce);
                    intent.putExtra("group_id", gpid);
                    intent.putExtra("join_group_page", true);
                    intent.putExtra("with_group_value", true);
                    intent.putExtra("group_verify", mode == 0);
                    startActivity(intent);
                } else {
                    // popup tips shows group id not exist
                    showCommonAlert(0, R.string.talriria_group_search_not_found, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideCommonAlert();
                        }
                    });
                }

            }
        };
        // register group listener
        GroupController.getInstance(this).addListener(listener);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.group_search_bt) {
            // check input id
            int id = 0;
            // Each failed check shows a short toast and returns before the keyboard is hidden or
            // any request is sent.
            if (text.getText() == null) {
                ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_input_id_notice), 0);
                return;
            }
            String searchText = text.getText().toString().trim();
            if (TextUtils.isEmpty(searchText)) {
                ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_input_id_notice), 0);
                return;
            }
            // Only digits pass this check, so input such as "12a" or "-5" is rejected here, before
            // parsing.
            if (!TextUtils.isDigitsOnly(searchText)) {
                ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_input_num_only), 0);
                return;
            }
            if (imm != null) {
                imm.hideSoftInputFromWindow(topbar.getWindowToken(), 0);
            }
            // When checkLinkdStatOrToast returns false, the search stops here and no progress
            // dialog is shown.
            if (!checkLinkdStatOrToast()) {
                return;
            }

            try {
                // Digits past the int range, such as "99999999999", throw here: a not-found alert
                // is shown and id stays 0.
                id = Integer.parseInt(searchText);
            } catch (Exception e) {
                showCommonAlert(0, R.string.talriria_group_search_not_found, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideCommonAlert();
                    }
                });
                Logger.e("groupnewfeature", "parse id error");
            }
            // An ID of 0 sends nothing. This covers the parse failure above and input such as "0"
            // or "000", which returns with no message.
            if (id == 0) {
                return;
            }
            // query input group from server
            showProgress(R.string.talriria_group_search_text);
            GroupController.getInstance(this);
            GroupController.searchGroup(id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the listener that initGroupListener registered, so group replies stop
        // reaching this activity once it is destroyed.
        GroupController.getInstance(this).removeListener(listener);
    }
}
