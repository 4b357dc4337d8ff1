/*
 * Screen for founding a family: the embedded group-editing fragment collects the icon and the
 * name, and the create button checks both. It then reads the coin balance and shows either a
 * confirm dialog or a recharge prompt. onCreate must call prepareForCreate on the fragment before
 * any click, because the click handler reads the fragment's extension and name. The group and
 * callback fields are paired: onDestroy detaches the callback only when both are set.
 */
package com.yy.iheima.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.BalanceHelper;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCallback;

import sg.bigo.talriria.R;

/**
 * 创建家族界面
 */
public class CreateFamilyActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = CreateFamilyActivity.class.getSimpleName();

	private MutilWidgetRightTopbar topbar;
	private TextView createButton;
	
	/**
	 * Coin cost of founding a family; the balance is compared against it, and it is also formatted
	 * into both dialog messages.
	 */
	final private int requiredCoin = 100;
	
	Group group;
	GroupCallback groupCallback;
	GroupEditingFragment groupEditingFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_create_family);
		
		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.setTitle(R.string.create_family_title);
		
		groupEditingFragment = (GroupEditingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_group_setting);
		groupEditingFragment.prepareForCreate();
		
		createButton = (TextView) findViewById(R.id.tv_create_family);
		createButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (group != null && groupCallback != null) {
			group.removeCallback(groupCallback);
		}
	}

	/**
	 * 处理创建组按钮
	 */
	private void onCreateClicked() {
		// The icon is checked before the name, so with both missing only the icon toast appears
		// and nothing further runs.
		if (TextUtils.isEmpty(groupEditingFragment.getExtension().iconUrl)) 	{
			Toast.makeText(getBaseContext(), "请设置家族图标", Toast.LENGTH_LONG).show();
			return;
		} else if (TextUtils.isEmpty(groupEditingFragment.getGroupName())) {
			Toast.makeText(getBaseContext(), "家族名不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		// 进一步提交修改，如果余额不足，提示充值
		double balance = 0;
		// If the service is unbound the balance stays 0, so the user is sent to the recharge
		// prompt rather than the confirm dialog.
		try {
			balance = BalanceHelper.getBalance();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Equality counts as enough: a balance of 100 against the cost of 100 opens the confirm
		// dialog.
		if (balance >= requiredCoin) {
            String content = String.format(getApplicationContext().getString(R.string.create_family_enough_momey_tips), requiredCoin);
			showAlertDialog(0, content, R.string.comfirm_create_family, R.string.cancel,
					new CreateFamilyConfirmListener(this));
		} else {
            String content = String.format(getApplicationContext().getString(R.string.create_family_not_enough_momey_tips), requiredCoin);
			showAlertDialog(0, content, R.string.go_to_charge, R.string.cancel,
					new CreateFamilyChargeListener(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_family:
			onCreateClicked();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 注册家族监听器
	 */
	private void registerGroupCallback(Group group) {
		groupCallback = new GroupAddListener(this, group);
		group.addCallback(groupCallback);
	}
}
