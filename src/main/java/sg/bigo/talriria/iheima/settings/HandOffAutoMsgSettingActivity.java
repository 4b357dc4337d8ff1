/*
 * Lets the user edit the automatic hand-off message kept as "handoff_auto_msg" in the
 * "setting_pref" preferences. onCreate puts a text action in the top bar and fills the editor with
 * the stored message. Tapping that action saves the trimmed text, reports RESULT_OK and closes the
 * screen.
 */
package sg.bigo.talriria.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class HandOffAutoMsgSettingActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topBar;
    private TextView saveText;
    private RelativeLayout saveLayout;

    private SharedPreferences prefs;
    
    private PasteEmojiEditText autoMsgEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_handoff_automsg_setting);
        
        prefs = getSharedPreferences("setting_pref", MODE_PRIVATE);

        // The save action is a separately inflated view attached to the top bar, so its children
        // are looked up on saveView rather than on the activity.
        View saveView = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setRightView(saveView, true);
        
        saveLayout = (RelativeLayout) saveView.findViewById(R.id.right_single_layout);
        saveLayout.setOnClickListener(this);
        
        saveText = (TextView) saveView.findViewById(R.id.right_single_txt);
        saveText.setText(getString(R.string.talriria_finish));
        
        autoMsgEditText = (PasteEmojiEditText) findViewById(R.id.et_automsg);
        autoMsgEditText.setText(prefs.getString("handoff_auto_msg", null));
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        topBar.initConnectionView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_single_layout) {
            // commit writes synchronously before finish runs. Because the text is trimmed, input
            // made only of spaces is stored as an empty string rather than removing the key.
            prefs.edit().putString("handoff_auto_msg",
                    autoMsgEditText.getText().toString().trim()).commit();
            // The result intent carries no extras, so the saved text is available only through the
            // preference.
            setResult(Activity.RESULT_OK, new Intent(HandOffAutoMsgSettingActivity.this, GeneralCallSettingActivity.class));
            finish();
        }
    }

}
