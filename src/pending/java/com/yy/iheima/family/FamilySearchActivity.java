/*
 * Searches families by ID: a MainSearchView reports back, clear and search events to this
 * activity, which forwards searches to an ItemsFragment of type 2. The fragment is created on a
 * fresh start and looked up in the container after recreation, so resultFragment points at the
 * live fragment in both cases. Back hides the soft keyboard before finishing.
 */
package com.yy.iheima.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.search.MainSearchView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

import sg.bigo.talriria.R;

public class FamilySearchActivity extends BaseActivity implements MainSearchView.SearchEventListener {

    private ItemsFragment resultFragment;

    private MainSearchView searchView;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_family_search);
        ((DefaultRightTopBar) findViewById(R.id.topbar)).setRightButtonVisible(false);
        searchView = (MainSearchView) findViewById(R.id.MainSearchView);
        searchView.setSearchHit(R.string.family_search_hit);
        searchView.setISearchViewEvent(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (savedInstanceState == null) {
            // only add this fragment in the first time.
            resultFragment = new ItemsFragment();
            Bundle args = new Bundle();
            args.putInt("type", 2);
            resultFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, resultFragment)
                    .commit();
        } else {
            resultFragment = (ItemsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onBackClick() {
        // Hiding the keyboard needs a window token, taken from the focused view; with nothing
        // focused, the keyboard is left alone.
        View v = this.getCurrentFocus();
        if (v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        finish();
    }

    @Override
    public void onClearSearch() {
        resultFragment.resetSearchView();
    }

    @Override
    public void onSearch(String key, EditText view) {
        if (resultFragment != null) {
            // An empty or null key shows a short prompt toast instead of searching. Otherwise the
            // keyboard is hidden and loadRanking receives true and the key.
            if (!TextUtils.isEmpty(key)) {
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                resultFragment.loadRanking(true, key);
            } else {
                Toast.makeText(this, "请输入家族ID", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
