/*
 * Screen for creating a family: the user sets an icon and a name in an embedded group-editing
 * fragment switched to family type, then taps the create button. A tap validates both fields,
 * reads a balance from DialbackHelper.getCallDuration and compares it with the fixed cost, then
 * shows either a confirm-creation dialog or a go-to-charge dialog, each given a listener built
 * from this activity. registerGroupListener attaches a listener made from this activity and a
 * group, and onDestroy detaches the listener held in the fields.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.talriria.iheima.family.CreateFamilyClickListener;
import sg.bigo.talriria.iheima.family.CreateFamilyChargeClickListener;
import sg.bigo.talriria.iheima.family.CreateFamilyGroupListener;

public class CreateFamilyActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = CreateFamilyActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    public GroupEditingFragment editingFragment;
    public GroupListener groupListener;
    public Group group;
    private TextView createButton;
    /**
     * Fixed cost of creating a family, formatted into both dialog texts and compared against the
     * balance.
     */
    private final int requiredCoins = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_create_family);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_create_family_title);
        // The fragment is looked up from the layout, so it must exist in
        // talriria_activity_create_family or the next line throws.
        editingFragment = (GroupEditingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_group_setting);
        editingFragment.setAsFamilyType();
        createButton = (TextView) findViewById(R.id.tv_create_family);
        createButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal needs both fields set; registerGroupListener fills groupListener but not the
        // group field.
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
    }

    private void submitCreateFamily() {
        // The icon is checked before the name, so only the first missing field is reported.
        if(TextUtils.isEmpty(editingFragment.getFamilyExtension().logo)) {
            Toast.makeText(getBaseContext(), "请设置家族图标", Toast.LENGTH_LONG).show();
        } else if(TextUtils.isEmpty(editingFragment.getGroupName())) {
            Toast.makeText(getBaseContext(), "家族名不能为空", Toast.LENGTH_LONG).show();
        } else {
            // If the service is unbound, the catch leaves balance at 0.0, so the charge dialog is
            // shown rather than the confirm dialog.
            double balance = 0.0D;

            try {
                balance = DialbackHelper.getCallDuration();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            // Example: a balance of 150.0 is at least 100, so the confirm dialog appears; 99.5
            // falls short and leads to the charge dialog.
            if(balance >= (double) requiredCoins) {
                showCommonAlert(0, String.format(getApplicationContext().getString(R.string.talriria_create_family_enough_momey_tips), new Object[]{Integer.valueOf(requiredCoins)}), R.string.talriria_comfirm_create_family, R.string.talriria_cancel, new CreateFamilyClickListener(this));
            } else {
                showCommonAlert(0, String.format(getApplicationContext().getString(R.string.talriria_create_family_not_enough_momey_tips), new Object[]{Integer.valueOf(requiredCoins)}), R.string.talriria_go_to_charge, R.string.talriria_cancel, new CreateFamilyChargeClickListener(this));
            }

        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_create_family) {
            submitCreateFamily();
        }
    }

    public final void registerGroupListener(Group group) {
        // Each call replaces the stored listener, so onDestroy can only remove the most recent
        // one.
        groupListener = new CreateFamilyGroupListener(this, group);
        group.addListener(groupListener);
    }
}
