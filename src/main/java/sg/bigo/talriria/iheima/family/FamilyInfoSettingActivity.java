/*
 * Shows the family settings screen around a GroupSettingFragment switched to family mode. onCreate
 * reads the group id and role from the launching intent, and a group id of 0 closes the screen
 * before any layout is set. The save view calls the fragment's saveGroup, and only role 0 gets an
 * extra topbar button handled by FamilyMoreClickListener.
 */
package sg.bigo.talriria.iheima.family;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.group.GroupSettingFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

import sg.bigo.talriria.R;

public class FamilyInfoSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = FamilyInfoSettingActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;

    private View saveButton;

    private int role;

    private long groupId;

    GroupSettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getLongExtra("group_gid", 0);
        role = getIntent().getIntExtra("role", 0);
        if (groupId == 0) {
            finish();
        } else {
            setContentView(R.layout.activity_setting_family);
            settingFragment = (GroupSettingFragment) getSupportFragmentManager().findFragmentById(
                    R.id.frag_group_setting);
            settingFragment.setAsFamilyType();
            // setAsFamilyType runs before handleIntent, and the fragment receives the same intent
            // the activity read.
            settingFragment.handleIntent(getIntent());

            topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
            topbar.setTitle("家族设置");
            if (role == 0) {
                final ImageButton btn = new ImageButton(this);
                btn.setImageResource(R.drawable.btn_more_white);
                btn.setBackgroundResource(R.color.transparent);

                btn.setOnClickListener(new FamilyMoreClickListener(this));
                topbar.addRightView(btn, true);
            }
            saveButton = findViewById(R.id.tv_save_family);
            saveButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Only the save view is registered with this listener, so every other id falls through.
        switch (arg0.getId()) {
            case R.id.tv_save_family:
                settingFragment.saveGroup();
                break;
            default:
                break;
        }
    }

}
