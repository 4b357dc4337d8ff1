/*
 * Lists families in an ItemsFragment of type 0, with a topbar button that creates a family and a
 * search view that opens FamilySearchActivity. onResume shows the create button only while
 * AvatarDataProvider reports a family gid of 0. Creation starts CreateFamilyActivity for a result,
 * and a RESULT_OK answer closes this list as well.
 */
package com.yy.iheima.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.statistics.AppConstants;
import com.yy.iheima.outlets.AvatarDataProvider;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

import sg.bigo.talriria.R;

/**
 * Family list activity, include 
 * <br/> 1. create family
 * <br/> 2. search family
 */
public class FamilyListActivity extends BaseActivity implements android.view.View.OnClickListener {

    private MutilWidgetRightTopbar topbar;

    private ItemsFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_family_list);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        topbar.setTitle(R.string.family_list_title);
        View view = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(view, true);

        view.findViewById(R.id.right_single_layout).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.right_single_txt)).setText(R.string.family_list_creat);

        findViewById(R.id.search).setOnClickListener(this);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and listFragment stays null.
        if (savedInstanceState == null) {
            listFragment = new ItemsFragment();
            Bundle args = new Bundle();
            args.putInt("type", 0);
            listFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment)
                    .commit();
        }

    }

    @Override
    protected void onResume() {
        // Checked on every resume, so a family gid that became nonzero while another screen was
        // open hides the create button on return. If the service is unbound, the exception is
        // printed and the button keeps its state.
        try {
            if (topbar != null) {
                if (AvatarDataProvider.getFamilyGid() != 0) {
                    topbar.hideRightView();
                } else {
                    topbar.showRightView();
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.right_single_layout: {
                    Intent intent = new Intent(this, CreateFamilyActivity.class);
                    startActivityForResult(intent, REQ_CODE_CREATE_FAMILY);
                    HiidoSDK.instance().reportTimesEvent(AppConstants.STAT_APP_KEY, "family_click_create_family");
                }
                    break;
                case R.id.search: {
                    Intent intent = new Intent(this, FamilySearchActivity.class);
                    startActivity(intent);
                }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the create screen closes this list; any other result
        // returns to it.
        if (requestCode == REQ_CODE_CREATE_FAMILY) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Request code that ties onActivityResult back to the create screen.
     */
    private static final int REQ_CODE_CREATE_FAMILY = 200;

}
