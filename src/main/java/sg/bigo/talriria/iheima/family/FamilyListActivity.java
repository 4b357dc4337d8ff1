/*
 * Hosts the family list screen: a top bar with a create-family button and a search entry, above an
 * ItemsFragment of the hot type that loads and shows families. Opening the screen reports an event
 * that carries the caller's pre_page extra. The search entry opens FamilySearchActivity, and the
 * create button opens CreateFamilyActivity for a result. onResume hides the create button while
 * the user already has a family, and a successful creation closes this screen.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;

public class FamilyListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate and sent as the pre_page report parameter; when the caller
     * sets no such extra, getStringExtra gives null and null is put into the map.
     */
    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";

    private ItemsFragment mItemsFragment;
    private MutilWidgetRightTopbar mTopBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_family_list);

        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_family_list_title);
        View view = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
        mTopBar.addRightView(view, true);
        view.findViewById(R.id.right_single_layout).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.right_single_txt)).setText(R.string.talriria_family_list_creat);
        findViewById(R.id.search).setOnClickListener(this);

        // The fragment is added only on a fresh start; after a restore the fragment manager
        // re-creates the saved fragment in the container, so adding it again would stack a second
        // list.
        if(savedInstanceState == null) {
            mItemsFragment = new ItemsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ItemsFragment.EXTRA_KEY_TYPE, ItemsFragment.EXTRA_VALUE_TYPE_HOT);
            mItemsFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mItemsFragment).commit();
        }
        
        // report
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "91");
        params.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
    }

    @Override
    public void onResume() {
        try {
            if(mTopBar != null) {
                // A non-zero family id means the user already has a family, so the create button
                // is hidden; running this on every resume updates the button after the user
                // returns from another screen. If the config service is not bound, the exception
                // is caught and the button keeps its current visibility.
                if(ConfigServiceWrapper.getMyFamilyId() != 0) {
                    mTopBar.hideRightView();
                }else{
                    mTopBar.showRightView();
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View aView) {
        if(aView == null)
            return;
        
        switch(aView.getId()) {
        case R.id.search:
            startActivity(new Intent(this, FamilySearchActivity.class));
            break;
            
        case R.id.right_single_layout:
            // Request code 200 is matched again in onActivityResult.
            startActivityForResult(new Intent(this, CreateFamilyActivity.class), 200);
            HiidoController.INSTANCE.reportClick(StatConstants.CLICK_EVENT, "family_click_create_family");
            break;
        }
    }
    
    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
        
        // Only a successful result from the create screen closes the list; a cancel or any other
        // request code leaves it open.
        if(200 == aRequestCode && RESULT_OK == aResultCode) {
            finish();
        }
    }
    
}
