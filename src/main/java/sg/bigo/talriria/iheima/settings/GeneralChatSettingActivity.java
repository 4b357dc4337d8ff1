/*
 * Shows the general chat settings screen, with a font-size row that opens FontSizeSettingActivity
 * and a clear-history row that opens a ClearChatHistoryFragment dialog. The font-size label comes
 * from the "font_size" int in the "setting_pref" preferences. It is read once in onYYCreate and
 * again whenever the font screen returns RESULT_OK for REQUEST_CODE. Views and the preferences
 * handle are bound in onCreate, so onYYCreate, onClick and onActivityResult rely on it having run
 * first.
 */
package sg.bigo.talriria.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class GeneralChatSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used both when starting FontSizeSettingActivity and when matching its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 152;
    private DefaultRightTopBar topBar;

    private SharedPreferences prefs;
    
    private RelativeLayout fontLayout;
    private RelativeLayout clearHistoryLayout;
    
    private TextView fontSizeText;
    
    /**
     * Created on first use by showClearHistoryDialog and reused for every later dialog.
     */
    private ClearChatHistoryFragment clearChatHistoryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_general_chat_setting);
        
        prefs = getSharedPreferences("setting_pref", MODE_PRIVATE);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getString(R.string.talriria_setting_message_chat));
        
        fontLayout = (RelativeLayout) findViewById(R.id.rl_font);
        fontLayout.setOnClickListener(this);
        
        fontSizeText = (TextView) findViewById(R.id.tv_font_size);
        
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_clear_history);
        clearHistoryLayout.setOnClickListener(this);
        
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        topBar.initConnectionView();
        // The font label is filled here rather than in onCreate, so until onYYCreate runs it shows
        // whatever text the layout holds.
        loadFontSizeText();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_font) {
            startActivityForResult(new Intent(GeneralChatSettingActivity.this, FontSizeSettingActivity.class), GeneralChatSettingActivity.REQUEST_CODE);
        } else if (id == R.id.rl_clear_history) {
            showClearHistoryDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are skipped entirely, including the super call below, so a
        // cancelled font screen leaves the label as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GeneralChatSettingActivity.REQUEST_CODE:
                    loadFontSizeText();
                    break;
            default:
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadFontSizeText() {
        // A missing key defaults to 1, the middle size. Values 0 to 3 map to small, middle, large
        // and extra large, and any other stored value leaves the label unchanged; for example, a
        // stored 2 shows the large string.
        switch(prefs.getInt("font_size", 1)) {
        case 0:
                fontSizeText.setText(getString(R.string.talriria_setting_general_font_small));
                break;
        case 1:
                fontSizeText.setText(getString(R.string.talriria_setting_general_font_middle));
                break;
        case 2:
                fontSizeText.setText(getString(R.string.talriria_setting_general_font_large));
                break;
        case 3:
                fontSizeText.setText(getString(R.string.talriria_setting_general_font_extra_large));
                break;
        }
    }
    
    private void showClearHistoryDialog() {
        if (clearChatHistoryFragment == null) {
            clearChatHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this, ClearChatHistoryFragment.class.getName());
        }
        // The target uid is set to 0 before each show because the same fragment instance is reused
        // across calls.
        clearChatHistoryFragment.setTargetUid(0);
        clearChatHistoryFragment.show(getSupportFragmentManager(), "clear");
    }

}
