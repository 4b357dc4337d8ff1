/*
 * An activity that hosts the gift store fragment for sending a gift to one target user taken from
 * the intent. The store reports a chosen gift through onGiftChosen. If the balance is too low, a
 * charge screen opens; otherwise a count dialog opens. The dialog's GiftCountClickListener works
 * out the count and whether it is affordable, then calls onSendGift. onSendGift either closes the
 * dialog, asks OneKeyAddFriends to send the gift, or shows a charge dialog. The activity registers
 * a gift listener with the OneKeyAddFriends singleton in onCreate and removes it in onDestroy.
 */
package com.yy.iheima.gift;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.PrefsStore;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import com.yy.iheima.util.ProfileLoader;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

import sg.bigo.talriria.R;

public class TalririaGiftStoreAndSendCountActivity extends BaseActivity implements GiftSendListener {


	protected MutilWidgetRightTopbar topbar;

	/**
	 * 0 means no target; handleIntent finishes the activity in that case.
	 */
	private int targetUid = 0;
	private String targetIcon;
	String targetName;
	private String targetGender;
	/**
	 * Defaults to -1 when the intent lacks "custom_type", and is passed on unchanged to sendGift.
	 */
	private int customType;

	TalririaGiftStoreFragment storeFragment;

	ConfirmDialog countDialog;
	ConfirmDialog chargeDialog;

	private OneKeyAddFriends.GiftListener giftOpListener = new GiftEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talriria_gift_main);
		// Registered here and removed in onDestroy, so the singleton holds this listener only
		// while the activity lives.
		OneKeyAddFriends.getInstance().addListener(giftOpListener);
		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.initTopbar();
		topbar.setRightItem(new ChatSearchItem(this));
		// On a restore, the fragment manager brings back the existing fragment, so a new store
		// fragment is added only on a fresh start with a valid target.
		if (handleIntent(getIntent()) && savedInstanceState == null) {
			showStoreFragment();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (handleIntent(getIntent())) {
			showStoreFragment();
		}
	}

	@Override
	protected void onDestroy() {
		OneKeyAddFriends.getInstance().removeListener(giftOpListener);
		super.onDestroy();
	}

	/**
	 * Builds a new store fragment from the current target fields and replaces the container's
	 * content under the tag "store". The activity acts as its send listener.
	 */
	private void showStoreFragment() {
		FragmentManager fm = getSupportFragmentManager();
		storeFragment = new TalririaGiftStoreFragment();
		storeFragment.setGiftSendListener(this);
		Bundle data = new Bundle();
		data.putInt("uid", targetUid);
		data.putString("gender", targetGender);
		data.putString("icon", targetIcon);
		data.putString("name", targetName);
		storeFragment.setArguments(data);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		ft.replace(R.id.fragment_container, storeFragment, "store");
		ft.commit();
	}

	private void showCountDialog(String giftType, VGiftInfo giftInfo) {
		if (countDialog != null) {
			countDialog = null;
		}
		countDialog = new ConfirmDialog(this, true, true, true);

		View title = View.inflate(this, R.layout.talriria_dialog_gift_count_title, null);
		GiftNoDefaultImageView icon = (GiftNoDefaultImageView) title.findViewById(R.id.icon);
		icon.setImageUrl(giftInfo.imgUrl);
		TextView giftName = (TextView) title.findViewById(R.id.name);
		giftName.setText(giftInfo.name);
		TextView tips = (TextView) title.findViewById(R.id.tips);
		tips.setText("选择礼物数量X1");
		TextView tips2 = (TextView) title.findViewById(R.id.tips2);
		countDialog.setTitleView(title);

		View content = View.inflate(this, R.layout.talriria_dialog_gift_count_content, null);

		View item1 = content.findViewById(R.id._1);
		TextView count = (TextView) item1.findViewById(R.id.count);
		count.setText("1");
		TextView mean = (TextView) item1.findViewById(R.id.mean);
		mean.setText("一心一意");
		// Starts selected to match the initial index 0 passed to the listener below.
		item1.setSelected(true);
		// Each tag is the item's position in the countViews array built below and the key for
		// getCountForIndex, so tags, array order and that switch must stay in step.
		item1.setTag(0);

		View item10 = content.findViewById(R.id._10);
		count = (TextView) item10.findViewById(R.id.count);
		count.setText("10");
		mean = (TextView) item10.findViewById(R.id.mean);
		mean.setText("十全十美");
		item10.setTag(1);

		View item66 = content.findViewById(R.id._66);
		count = (TextView) item66.findViewById(R.id.count);
		count.setText("66");
		mean = (TextView) item66.findViewById(R.id.mean);
		mean.setText("一切顺利");
		item66.setTag(2);

		View item88 = content.findViewById(R.id._88);
		count = (TextView) item88.findViewById(R.id.count);
		count.setText("188");
		mean = (TextView) item88.findViewById(R.id.mean);
		mean.setText("要抱抱");
		item88.setTag(3);

		View item99 = content.findViewById(R.id._99);
		count = (TextView) item99.findViewById(R.id.count);
		count.setText("520");
		mean = (TextView) item99.findViewById(R.id.mean);
		mean.setText("我爱你");
		item99.setTag(4);

		View item188 = content.findViewById(R.id._188);
		count = (TextView) item188.findViewById(R.id.count);
		count.setText("1314");
		mean = (TextView) item188.findViewById(R.id.mean);
		mean.setText("一生一世");
		item188.setTag(5);

		countDialog.setContentLayout(content);

		// The constructor's third parameter is countText and its fourth is tipsView. tips
		// therefore receives the "X count" text, and tips2 is shown or hidden by the count.
		GiftCountClickListener listener = new GiftCountClickListener(new View[] { item1,
				item10, item66, item88, item99, item188 }, 0, tips, tips2, this, giftInfo, storeFragment);
		item1.setOnClickListener(listener);
		item10.setOnClickListener(listener);
		item66.setOnClickListener(listener);
		item88.setOnClickListener(listener);
		item99.setOnClickListener(listener);
		item188.setOnClickListener(listener);

		// The same listener serves both buttons. onClick tells them apart by the ids R.id.negative
		// and R.id.positive.
		countDialog.setNegativeButton("取消", listener);
		countDialog.setPositiveButton("赠送", listener);

		countDialog.show();
	}

	/**
	 * Tracks the selected count item. It turns the buttons into onSendGift calls: cancel, or a
	 * count plus whether the balance covers it.
	 */
	static class GiftCountClickListener implements View.OnClickListener {

		private View[] countViews;
		private int selectedIndex;
		private TextView tipsView;
		private TextView countText;
		private GiftSendListener sendListener;
		private VGiftInfo giftInfo;
		private TalririaGiftStoreFragment storeFragment;

		public GiftCountClickListener(View[] countViews, int selectedIndex,
				TextView countText, TextView tipsView, GiftSendListener sendListener, VGiftInfo giftInfo,
				TalririaGiftStoreFragment fragment) {
			this.countViews = countViews;
			this.selectedIndex = selectedIndex;
			this.countText = countText;
			this.tipsView = tipsView;
			this.sendListener = sendListener;
			this.giftInfo = giftInfo;
			this.storeFragment = fragment;
		}

		@Override
		public void onClick(View v) {
			if (v != null) {
				if (v.getId() == R.id.negative) {
					// Null gift and count 0 make onSendGift just close the count dialog.
					sendListener.onSendGift(null, 0, true);
				} else if (v.getId() == R.id.positive) {
					// The check compares the balance with moneyCount * count. For example, with
					// moneyCount 5 and count 66, 330 is needed, so a coin balance of 300 sends
					// false. Other money types, or a null store fragment, count as enough.
					int count = getCountForIndex(selectedIndex);
					boolean enought = true;
					if (storeFragment != null) {
						// money type 1 is paid in coins, 2 in diamonds
						if (giftInfo.moneyType == 1) {
							if (storeFragment.getCoinCount() < giftInfo.moneyCount * count) {
								enought = false;
							}
						} else if (giftInfo.moneyType == 2) {
							if (storeFragment.getDiamondCount() < giftInfo.moneyCount * count) {
								enought = false;
							}
						}
					}
					sendListener.onSendGift(giftInfo, count, enought);
				} else {
					// Every count item carries an Integer tag set in showCountDialog.
					int index = (Integer) v.getTag();
					// Tapping the item that is already selected changes nothing.
					if (selectedIndex != index) {
						countViews[selectedIndex].setSelected(false);
						countViews[index].setSelected(true);
						selectedIndex = index;
						int count = getCountForIndex(index);
						countText.setText(String.format("选择礼物数量X%s", String.valueOf(count)));
						// Of the offered counts, only 1314 reaches this threshold and shows the
						// second tip.
						if(count >= 1314){
							tipsView.setVisibility(View.VISIBLE);
						}
						else{
							tipsView.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		/**
		 * Returns 0 for an unknown index, which onSendGift treats like a cancel.
		 */
		private int getCountForIndex(int index) {
			int count = 0;
			switch (index) {
			case 0:
				count = 1;
				break;
			case 1:
				count = 10;
				break;
			case 2:
				count = 66;
				break;
			case 3:
				count = 188;
				break;
			case 4:
				count = 520;
				break;
			case 5:
				count = 1314;
				break;
			}
			return count;
		}
	};

	/**
	 * Returns true only for a non-zero target that differs from the current user; in every other
	 * case it finishes the activity. If the service is unbound, myuid stays 0, so only the
	 * zero-target check can fail.
	 */
	protected boolean handleIntent(Intent intent) {
		boolean succeed = false;
		if (intent != null) {
			targetUid = intent.getIntExtra("touid", 0);
			int myuid = 0;
			try {
				myuid = AccountOutlet.getUid();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			if (targetUid == 0 || myuid == targetUid) {
				finish();
			} else {
				targetName = intent.getStringExtra("name");
				targetIcon = intent.getStringExtra("icon");
				targetGender = intent.getStringExtra("gender");
				customType = intent.getIntExtra("custom_type", -1);
				// With no name in the intent, the profile is loaded by uid and the title is left
				// to ProfileCallback.
				if (StringUtils.isEmpty(targetName)) {
					ProfileLoader.loadProfile(this, targetUid, new ProfileCallback(this));
				} else {
					setTopbarTitle(targetName);
				}
				succeed = true;
			}
		} else {
			finish();
		}
		return succeed;
	}

	final void setTopbarTitle(String name) {
		if (topbar != null && name != null) {
			topbar.setTitle("赠送礼物给" + name);
		}
	}

	@Override
	public void onGiftChosen(String giftType, VGiftInfo giftInfo, boolean enought) {
		// moneyType 1 opens ShareToGainChargeActivity, and any other type opens
		// DialbackChargeInfoActivity. No count dialog is shown in that case.
		if (!enought) {
			Intent intent = new Intent();
			if (giftInfo.moneyType == 1) {
				intent.setClass(this, ShareToGainChargeActivity.class);
			} else {
				intent.setClass(this, DialbackChargeInfoActivity.class);
			}
			startActivity(intent);
		} else {
			showCountDialog(giftType, giftInfo);
		}
	}

	@Override
	public void onSendGift(VGiftInfo giftInfo, int count, boolean enought) {
		// A null gift or a zero count is a cancel: only the count dialog is closed.
		if (giftInfo == null || count == 0) {
			if (countDialog != null) {
				countDialog.dismiss();
				countDialog = null;
			}
		} else {
			if (enought) {
				// Shows progress and requests the send through the singleton; the target uid and
				// customType come from handleIntent.
				showProgress(R.string.loading);
				OneKeyAddFriends.getInstance().sendGift(targetUid, giftInfo.giftId, count, customType);
			} else {
				showChargeDialog(giftInfo);
			}
		}
	}

	/**
	 * Closes any count dialog first, so only the charge dialog is on screen. moneyType 1 gets the
	 * coin text with a share button. Every other type gets the diamond text with a recharge
	 * button.
	 */
	private void showChargeDialog(VGiftInfo giftInfo) {
		if (giftInfo != null) {
			if (countDialog != null) {
				countDialog.dismiss();
				countDialog = null;
			}
			if (chargeDialog != null) {
				chargeDialog = null;
			}
			chargeDialog = new ConfirmDialog(this, false, false, false);
			View title = View.inflate(this, R.layout.talriria_dialog_title, null);
			TextView titleView = (TextView) title.findViewById(com.yy.iheima.R.id.title);
			TextView subTitleView = (TextView) title.findViewById(R.id.sub_title);
			subTitleView.setVisibility(View.GONE);
			View content = View.inflate(this, R.layout.talriria_dialog_content, null);
			ImageView img = (ImageView) content.findViewById(R.id.img);
			TextView msg = (TextView) content.findViewById(R.id.msg);
			msg.setVisibility(View.GONE);

			if (giftInfo.moneyType == 1) {
				titleView.setText("金币数量不足，去赚些金币吧");
				img.setImageResource(R.drawable.talriria_icon_jinbi_enought);
				chargeDialog.setPositiveButton("分享赚金币", new ShareClickListener(this));
			} else {
				
				// The "FIRST_CHARGE" preference picks the two-line first-recharge title and its
				// image.
				if (PrefsStore.getBoolean(this, "FIRST_CHARGE")) {
					titleView.setSingleLine(false);
					titleView.setText("钻石数量不足\n首次充值礼包活动进行中！");
					img.setImageResource(R.drawable.talriria_icon_first_zuanshi_enought);
				} else {
					titleView.setText("钻石数量不足，请先充值吧！");
					img.setImageResource(R.drawable.talriria_icon_zuanshi_enought);
				}

				chargeDialog.setPositiveButton("马上充值", new ChargeClickListener(this));
			}

			chargeDialog.setTitleView(title);
			chargeDialog.setContentLayout(content);
			chargeDialog.show();
		}
	}

}
