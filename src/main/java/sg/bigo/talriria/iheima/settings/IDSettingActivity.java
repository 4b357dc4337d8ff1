/*
 * Lets the user view or set their account ID. If the launching intent carries a non-empty
 * "huanju_id" extra, that ID is shown read-only and no save action is added. Otherwise an editor
 * appears, along with a finish action in the top bar. Tapping finish validates the text and, if it
 * differs from the current ID, shows progress and passes the new ID to
 * UserServiceOutlets.bindHuanjuId with a BindIdCallback built from this activity and that ID.
 */
package sg.bigo.talriria.iheima.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.settings.BindIdCallback;

public class IDSettingActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = IDSettingActivity.class.getSimpleName();

	private MutilWidgetRightTopbar topBar;
	private TextView saveText;
	
	public ClearableEditText idEditText;
	private String huanjuId;

    private LinearLayout idEditLayout;
	private LinearLayout idDisplayLayout;
	private TextView huanjuIdText;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.talriria_layout_settings_account);
	    
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_setting_id);

        this.idEditLayout = (LinearLayout) findViewById(R.id.ll_id_edit);
		this.idEditText = (ClearableEditText) findViewById(R.id.et_input);
        // Input length is capped by a resource integer, on top of the 100-character ceiling in the
        // pattern checked in onClick.
        int maxChars = getResources().getInteger(R.integer.talriria_length_id);
		this.idEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxChars) });
        this.idDisplayLayout = (LinearLayout) findViewById(R.id.ll_id_display);
        this.huanjuIdText = (TextView) findViewById(R.id.tv_huanju_id);
        this.huanjuId = getIntent().getStringExtra("huanju_id");
        if (!TextUtils.isEmpty(huanjuId)) {
        	huanjuIdText.setText(huanjuId);
            this.idEditLayout.setVisibility(View.GONE);
        	idDisplayLayout.setVisibility(View.VISIBLE);
        } else {
    		// The finish action is created only in this branch, and onClick is registered only on
    		// it, so onClick fires only when the ID is being set with no existing one.
    		View saveView = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
    		topBar.setRightView(saveView, true);
    		saveText = (TextView) saveView.findViewById(R.id.right_single_txt);
    		saveText.setText(getString(R.string.talriria_finish));
    		saveText.setOnClickListener(this);
    		idEditText.setText("");
            this.idEditLayout.setVisibility(View.VISIBLE);
			idDisplayLayout.setVisibility(View.GONE);
        }
	}

	@Override
    public void onYYCreate() {
	    super.onYYCreate();
		topBar.initConnectionView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_single_txt) {
			String newId = idEditText.getEditableText().toString();
            if (TextUtils.isEmpty(newId)) {
                idEditText.setError(getString(R.string.talriria_setting_nicemeet_id_not_empty));
            } else if (!Pattern.matches("^[a-zA-Z][a-zA-Z0-9]{5,99}", newId)) {
                idEditText.setError(getString(R.string.talriria_setting_nicemeet_id_format));
			} else if (!TextUtils.equals(huanjuId, newId)) {
				try {
				    requestIdChange(newId);
				} catch (YYServiceUnboundException e) {
	                e.printStackTrace();
				}
			} else {
				finishWithoutChange(huanjuId);
			}
		}
	}

	private void requestIdChange(final String newId) throws YYServiceUnboundException {
		showProgress(R.string.talriria_setting_nicemeet_id_progress);
		UserServiceOutlets.bindHuanjuId(newId, new BindIdCallback(IDSettingActivity.this, newId));
	}

	/**
	 * Closes the screen without sending any request; the id argument is not used.
	 */
	public final void finishWithoutChange(String id) {
		finish();
	}
}
