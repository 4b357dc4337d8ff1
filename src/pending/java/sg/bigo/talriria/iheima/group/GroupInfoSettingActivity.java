/*
 * Hosts GroupSettingFragment as a group settings screen: it reads gid, role and group attr from
 * the launch intent, has the fragment load the group asynchronously, and passes save clicks to
 * saveGroup.
 */
package sg.bigo.talriria.iheima.group;

import android.os.Bundle;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;

public class GroupInfoSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_GROUP_ATTR = "extra_group_attr";

    public static final int OWNER = 0;
    public static final int ADMIN = 1;

    public static final String TAG = GroupInfoSettingActivity.class.getSimpleName();

    private MutilWidgetRightTopbar mTopBar;
    private View mSaveFamily;

    private long gid;
    private int role;
    public int groupAttr = 0;

    private GroupSettingFragment mGroupSettingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, so a missing role means OWNER.
        gid = getIntent().getLongExtra("group_gid", 0);
        role = getIntent().getIntExtra("role", 0);
        groupAttr = getIntent().getIntExtra(EXTRA_GROUP_ATTR, 0);

        // Finishes before inflating the layout, so the fragment is never set up without a gid.
        if (gid == 0) {
            finish();
            return;
        }

        setContentView(R.layout.talriria_activity_setting_family);

        mGroupSettingFragment = (GroupSettingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_group_setting);
        // The fragment reads the same intent itself and fills its views when the query returns.
        mGroupSettingFragment.handleIntentforGroupSetting(getIntent());

        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle("群设置");
        mSaveFamily = findViewById(R.id.tv_save_family);
        mSaveFamily.setOnClickListener(this);

        // 群属性带有该标志位时隐藏保存按钮
        if (GroupFlags.Bits.isBit32(groupAttr)) {
            mSaveFamily.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save_family) {
            mGroupSettingFragment.saveGroup();
        }
    }
}
