/*
 * Hosts the family search screen: a search box whose events drive an ItemsFragment of the search
 * type. A submitted key is reported and, if it is non-empty, passed to the fragment's loadData
 * after the keyboard is hidden. Clearing the box resets the fragment to its initial hint view, and
 * closing hides the keyboard and finishes the screen.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.search.MainSearchView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class FamilySearchActivity extends BaseActivity implements MainSearchView.SearchEventListener {

    private MainSearchView mSearchView;
    private ItemsFragment mItemsFragment;
    private InputMethodManager mInputManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_family_search);
        DefaultRightTopBar mTopBar = (DefaultRightTopBar) findViewById(R.id.topbar);
        // The top bar's right button has no use on this screen, so it is hidden.
        mTopBar.setRightVisible(false);
        mSearchView = (MainSearchView) findViewById(R.id.MainSearchView);
        mSearchView.setSearchHit(R.string.talriria_family_search_hit);
        // Registers this activity to receive the close, clear and search events handled below.
        mSearchView.setISearchViewEvent(this);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same restore rule as the list screen. On restore, mItemsFragment is looked up from the
        // fragment manager.
        if(savedInstanceState == null) {
            mItemsFragment = new ItemsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ItemsFragment.EXTRA_KEY_TYPE, ItemsFragment.EXTRA_VALUE_TYPE_SEARCH);
            mItemsFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mItemsFragment).commit();
        } else {
            mItemsFragment = (ItemsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onSearchClose() {
        // The keyboard is dismissed through the window token of whichever view has focus; with no
        // focused view there is nothing to hide.
        View aView = getCurrentFocus();
        if(aView != null){
            mInputManager.hideSoftInputFromWindow(aView.getWindowToken(), 0);
        }
        finish();
    }

    @Override
    public void onSearchClear() {
        // The field is null only when the fragment lookup after a restore found nothing in the
        // container.
        if(mItemsFragment != null){
            mItemsFragment.initEmptyView();
        }
    }

    @Override
    public void doSearch(String aKey, EditText aEt) {
        if(mItemsFragment == null){
            return;
        }
        
        // report
        Map<String, String> params = new HashMap<String, String>();
        // The report is sent before the key is checked, so empty submissions are counted as well.
        params.put("action", "92");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
        
        // An empty key shows a fixed toast and starts no search.
        if (TextUtils.isEmpty(aKey)) {
            // empty key.
            ToastUtil.showToast("请输入家族ID", Toast.LENGTH_SHORT);
        } else {
            if(aEt != null) {
                mInputManager.hideSoftInputFromWindow(aEt.getWindowToken(), 0);
            }
            // The key is parsed as a numeric family id inside loadData, so a non-numeric key is
            // rejected there, not here.
            mItemsFragment.loadData(true, aKey);
        }
    }
    
}
