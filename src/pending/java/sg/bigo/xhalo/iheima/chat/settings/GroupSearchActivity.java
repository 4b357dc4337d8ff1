/*
 * Searches for a group by its numeric id. The search button runs onClick, which requires
 * non-empty, digits-only input, hides the keyboard, checks the link state, then shows a progress
 * and calls GroupController.searchGroup. Results come back through the GroupSearchCallback
 * listener registered in onCreate and removed in onDestroy. An intent can pre-fill the id and
 * start the search at once.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;

public class GroupSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When true and EXTRA_SEARCH_KEY holds non-blank text, onCreate fills the input and presses
     * the search button itself.
     */
    public static final String EXTRA_AUTO_SEARCH = "extra_auto_search";
    public static final String EXTRA_SEARCH_KEY = "extra_search_key";
    private DefaultRightTopBar topBar;
    private Button searchButton;
    private EditText idInput;
    private InputMethodManager inputMethodManager;
    private GroupControllerListener groupListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_search);
        this.topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.searchButton = (Button) findViewById(R.id.group_search_bt);
        this.idInput = (EditText) findViewById(R.id.group_search_id);
        this.topBar.setTitle(getResources().getString(R.string.talriria_str_search_group));
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        this.searchButton.setOnClickListener(this);
        registerGroupListener();
        String autoSearch = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        if (getIntent().getBooleanExtra(EXTRA_AUTO_SEARCH, false) && autoSearch != null && autoSearch.trim().length() > 0) {
            this.idInput.setText(autoSearch);
            // The selection uses the trimmed length against the untrimmed text, so "12 " puts the
            // cursor after the 2 while " 12" puts it between the 1 and the 2.
            this.idInput.setSelection(autoSearch.trim().length());
            // Skipped when the activity is recreated with saved state, so an automatic search is
            // sent only once.
            if (savedInstanceState == null) {
                onClick(this.searchButton);
            }
        }
    }

    private void registerGroupListener() {
        this.groupListener = new GroupSearchCallback(this);
        GroupController.getInstance(this).addListener(this.groupListener);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.group_search_bt) {
            if (this.idInput.getText() == null) {
                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_input_id_notice), 0).show();
                return;
            }
            String searchGID = this.idInput.getText().toString().trim();
            if (TextUtils.isEmpty(searchGID)) {
                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_input_id_notice), 0).show();
            } else if (!TextUtils.isDigitsOnly(searchGID)) {
                Toast.makeText(this, MyApplication.getAppContext().getResources().getString(R.string.talriria_group_input_num_only), 0).show();
            } else {
                if (this.inputMethodManager != null) {
                    this.inputMethodManager.hideSoftInputFromWindow(this.topBar.getWindowToken(), 0);
                }
                // When this check returns false nothing is sent and no progress is shown.
                if (checkLinkdStatOrToast()) {
                    int talririaGid = 0;
                    // Digits-only input can still overflow an int, e.g. "99999999999"; the catch
                    // then shows the not-found alert and the search is not sent.
                    try {
                        talririaGid = Integer.parseInt(searchGID);
                    } catch (Exception e) {
                        showCommonAlert(0, R.string.talriria_group_search_not_found, new GroupSearchDismissListener(this));
                        LogUtil.e("groupnewfeature", "parse id error");
                    }
                    // A failed parse or an id of 0, e.g. "000", leaves talririaGid at 0 and sends
                    // nothing.
                    if (talririaGid != 0) {
                        showProgress(R.string.talriria_group_search_text);
                        GroupController.getInstance(this).searchGroup(talririaGid);
                    }
                }
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerGroupListener in onCreate.
        GroupController.getInstance(this).removeListener(this.groupListener);
    }
}
