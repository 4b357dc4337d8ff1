/*
 * Shows the user's balance and a list of recharge products, lets the user pick a payment channel,
 * creates a purchase order, opens a payment activity with the order's charge info, and then
 * verifies or cancels that order depending on the payment result. The product list arrives through
 * a listener registered in onYYCreate and is sorted by amount before it reaches the adapter. The
 * buy button either re-verifies an order whose verification timed out or requests a new order,
 * whose id and charge info go into the orderId and chargeInfo fields. Asynchronous callbacks
 * compare the order id they were started with against the current orderId field and skip their
 * state changes when they differ. The order id is also stored in AppPreferences before payment
 * starts, so onResume can verify an order that onActivityResult never cleared.
 */
package sg.bigo.xhalo.iheima.settings.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;
import sg.bigo.xhalo.iheima.settings.adapter.VipProductAdapter;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.widget.dialog.MessageDialog;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.VipOutlets;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.CancelPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetGiftRechargeInfoListener;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.VRechargeInfo;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

/**
 * Handles clicks on the channel rows, the buy button and the declaration text, and list item
 * clicks that pick a product.
 */
public class ZuanShiChargeInfoFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	static final String TAG = ZuanShiChargeInfoFragment.class.getSimpleName();
	private TextView zuanshiAccount;
	private TextView declareText;
	private ListView productList;

	private LinearLayout payTypePanel;
	private LinearLayout wxChannel;
	private LinearLayout alipayChannel;
	private LinearLayout upmpChannel;
	/**
	 * These images act as radio indicators: selectChannel gives exactly one of them the check
	 * drawable and clears the other two with resource 0.
	 */
	private ImageView wxCheck, alipayCheck, upmpCheck;

	/**
	 * Enabled when a non-empty product list arrives, disabled while the payment activity is open,
	 * and enabled again when request code 1 returns.
	 */
	Button buyButton;

	/**
	 * Holds "wx", "alipay" or "upmp" as set by selectChannel; it is sent with each order request
	 * and picks the progress message.
	 */
	private String channel;
	/**
	 * Passed unchanged to every order request; nothing here reassigns it.
	 */
	private String currency = "cny";
	private VipProductAdapter productAdapter;
	/**
	 * onVerifyComplete finishes the host activity only when this is true.
	 */
	private boolean finishWhenVerified;

	// which distinguishes order
	String orderId = null;
	/**
	 * Charge payload from the latest successful order response, handed to the payment activity; it
	 * is set and cleared together with orderId.
	 */
	String chargeInfo = null;
	/**
	 * Set only when verifying the current order returns 13. While it is set and both orderId and
	 * chargeInfo are non-empty, a buy press re-verifies that order instead of creating a new one.
	 */
	private boolean orderTimedOut = false;

	int freeTime = 0;

	/**
	 * Refreshes the balance text on the refresh broadcast. It is registered in onCreateView and
	 * unregistered in onDestroyView, so it only runs while zuanshiAccount exists.
	 */
	private BroadcastReceiver dialbackReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			try {
				updateBalance();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected final void onYYCreate() {
		super.onYYCreate();
		try {
			updateBalance();
			DialbackHelper.unregisterDialbackListener(null);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		try {
			// The callback may arrive off the UI thread, so all view work is posted through
			// runOnUiThread. The result is dropped when the fragment has no activity.
			VipOutlets.registerVipListener(new GetGiftRechargeInfoListener() {

				@Override
				public IBinder asBinder() {
					return null;
				}

				@Override
				public void onRechargeInfoList(final int resultCode,
						final List<VRechargeInfo> products) {
					LogUtil.info(TAG, "onGiftRechargeInfo result_code="
							+ resultCode + "; product_list=" + products);

					// Runs before the activity check, so the progress dialog is hidden even when
					// the result is then dropped.
					hideProgress();
					Activity activity = getActivity();
					if (activity == null) return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any non-empty list shows the channel panel and enables buy, whatever
							// resultCode is; a null or empty list disables buy.
							if (products != null && products.size() > 0) {
								payTypePanel.setVisibility(View.VISIBLE);
								buyButton.setEnabled(true);
								buyButton
										.setText(R.string.talriria_vip_pay_confirm);

								// Read before sorting, so this is the service's first entry, not
								// the cheapest. An empty description sets the FIRST_CHARGE flag.
								VRechargeInfo first = products.get(0);
								if (TextUtils.isEmpty(first.description)) {
									AppStateCleaner.markFlag(MyApplication.getAppContext(),
											"FIRST_CHARGE");
								}
							} else {
								buyButton.setEnabled(false);
							}

							// Sorts in ascending order of amount. For example, amounts 30, 6, 12
							// become 6, 12, 30. Explicit comparisons keep the sign correct for any
							// numeric amount type, and Collections.sort is stable, so equal
							// amounts keep the service's order.
							if (products != null && products.size() > 1) {
								Collections.sort(products,
										new Comparator<VRechargeInfo>() {

											@Override
											public int compare(
													VRechargeInfo lhs,
													VRechargeInfo rhs) {
												return lhs.amount > rhs.amount ? 1 : (lhs.amount < rhs.amount ? -1 : 0);
											}
										});
							}

							// Only code 200 replaces the adapter's list. Any other code leaves the
							// earlier list in place, although the panel and button were already
							// updated above.
							if (resultCode == 200) {
								productAdapter.products = products;
								productAdapter.notifyDataSetChanged();
							} else if (resultCode == 13) {
								LogUtil.error(TAG,
										"handleGetProductList TIMEOUT");
								if (getActivity() != null)
									Toast.makeText(
											getActivity(),
											R.string.talriria_vip_connect_timeout,
											Toast.LENGTH_LONG).show();
							} else {
								LogUtil.error(TAG,
										"handleGetProductList resultCode="
												+ resultCode);
							}
						}
					});
				}
			});
		} catch (YYServiceUnboundException e3) {
			e3.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The balance header and the channel and buy footer are added to the ListView before
		// setAdapter, as older ListView versions require.
		View view = inflater.inflate(
				R.layout.talriria_layout_zuanshi_charge_info, container, false);
		productList = (ListView) view.findViewById(R.id.product_list);
		// head
		View head = inflater.inflate(
				R.layout.talriria_layout_zuanshi_charge_info_head, null);
		zuanshiAccount = (TextView) head.findViewById(R.id.tv_zuanshi_account);

		// The header takes list position 0, which onItemClick accounts for.
		productList.addHeaderView(head, null, false);

		// foot
		View foot = inflater.inflate(R.layout.talriria_layout_charge_info_foot,
				null);
		payTypePanel = (LinearLayout) foot
				.findViewById(R.id.ll_pay_type_choose_panel);
		wxChannel = (LinearLayout) foot.findViewById(R.id.ll_pay_channel_wx);
		wxChannel.setOnClickListener(this);
		alipayChannel = (LinearLayout) foot
				.findViewById(R.id.ll_pay_channel_alipay);
		alipayChannel.setOnClickListener(this);
		wxCheck = (ImageView) foot.findViewById(R.id.iv_pay_channel_wx_sel);
		alipayCheck = (ImageView) foot
				.findViewById(R.id.iv_pay_channel_alipay_sel);
		upmpChannel = (LinearLayout) foot
				.findViewById(R.id.ll_pay_channel_upmp);
		upmpChannel.setOnClickListener(this);
		upmpCheck = (ImageView) foot.findViewById(R.id.iv_pay_channel_upmp_sel);

		buyButton = (Button) foot.findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);
		declareText = (TextView) foot.findViewById(R.id.tv_declare);
		declareText.setOnClickListener(this);
		// The footer is added as not selectable, so taps on it are not reported as product clicks.
		productList.addFooterView(foot, null, false);

		// The adapter starts with a null product list until the product callback fills it.
		productAdapter = new VipProductAdapter(getActivity(), null);
		productList.setOnItemClickListener(this);
		productList.setAdapter(productAdapter);

		// Must run after the check images are looked up, because selectChannel writes to them.
		selectChannel(1); // 默认选中支付宝

		// Registered on the activity; onDestroyView must unregister it from the same activity.
		getActivity()
				.registerReceiver(
						dialbackReceiver,
						new IntentFilter(
								"sg.bigo.xhalo.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.info(TAG, "onResume");

		// 是否有可校验的订单
		String orderId = AppPreferences.getVipLastOrderId(getActivity());
		if (!TextUtils.isEmpty(orderId)) {
			verifyOrder(orderId, false);
			AppPreferences.setVipLastOrderId(getActivity(), "");
			LogUtil.error(TAG, "There is a unverify order:" + orderId);
		}

		// The balance is read only while connected; an unbound service is logged and otherwise
		// ignored.
		if (ConnectionOutlet.isConnected()) {
			try {
				updateBalance();
			} catch (YYServiceUnboundException e) {
				LogUtil.info(TAG, "setUserBillText error", e);
			}
		}

		// Counts one analytics event on every resume.
		HiidoSDK.instance().reportTimesEvent(StatConstants.APP_KEY, "yy_view_MyAcount", null, null);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver call in onCreateView; it runs before super tears down
		// the view.
		getActivity().unregisterReceiver(dialbackReceiver);
		super.onDestroyView();
	}

	/**
	 * Verifies an arbitrary order id without a progress dialog, sending it to
	 * VipOutlets.fetchVipConfig. If cancelOrderAfterVerify is set and the code is neither 1 nor 6,
	 * it cancels that order. The success handling and the success event apply only while the id is
	 * still the current order.
	 */
	private void verifyOrder(final String orderId,
			final boolean cancelOrderAfterVerify) {
		try {
			LogUtil.debug(TAG, "verifyOrderNoWaitProgress orderId=" + orderId);
			VipOutlets.fetchVipConfig(orderId, new VerifyPurchaseResultListener() {
				@Override
				public IBinder asBinder() {
					return null;
				}

				@Override
				public void onVerifyPurchase(final int resultCode, final String verifyOrderId, int expireDate) {
					LogUtil.info(TAG, "onVerifyPurchase1 result_code="
							+ resultCode + "; order_id=" + verifyOrderId + "; expireDate="
									+ expireDate);

					// The cancel decision comes before the staleness check, so an unsuccessful
					// verification cancels the order even when it is no longer current.
					if (cancelOrderAfterVerify) {
						if (resultCode == 1 || resultCode == 6) {
							// do nothing
						} else {
							cancelOrder(orderId);
						}
					}

					// A stale response only logs. It changes no state and does not hide any
					// progress dialog.
					if (!TextUtils.equals(orderId, ZuanShiChargeInfoFragment.this.orderId)) {
						LogUtil.error(TAG, "onVerifyPurchase1 " + "return orderId="
								+ orderId + "; mOrderId=" + ZuanShiChargeInfoFragment.this.orderId);
					} else if (resultCode == 1 || resultCode == 6) {
						onVerifyComplete();
						HiidoSDK.instance().reportTimesEvent(StatConstants.APP_KEY,
								"VipPurchaseSucceed", null);
					} else {
						if (resultCode == 13) {
							LogUtil.error(TAG,
									"verifyPurchase1 TIMEOUT");
						} else {
							LogUtil.error(TAG, "verifyPurchase1 resultCode="
									+ resultCode);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0 selects wx, 1 alipay and 2 upmp; any other value changes nothing, leaving channel as it
	 * was.
	 */
	private void selectChannel(int channelType) {
		switch (channelType) {
		case 0:
			wxCheck.setImageResource(R.drawable.talriria_check_hock_mormal);
			alipayCheck.setImageResource(0);
			upmpCheck.setImageResource(0);
			channel = "wx";
			break;
		case 1:
			wxCheck.setImageResource(0);
			alipayCheck.setImageResource(R.drawable.talriria_check_hock_mormal);
			upmpCheck.setImageResource(0);
			channel = "alipay";
			break;
		case 2:
			wxCheck.setImageResource(0);
			alipayCheck.setImageResource(0);
			upmpCheck.setImageResource(R.drawable.talriria_check_hock_mormal);
			channel = "upmp";
			break;
		}
	}

	/**
	 * Formats the value from DialbackHelper.getCallDelay into the header text. It needs the view
	 * to exist and throws when the service is unbound.
	 */
	private void updateBalance() throws YYServiceUnboundException {
		double balance = DialbackHelper.getCallDelay();
		zuanshiAccount.setText(CountFormatter.formatDouble(balance, false));
	}

	/**
	 * Verifies the current order with a progress dialog. The id is copied into a local first, so
	 * the callback compares the id used for this request against whatever orderId holds when the
	 * response comes back.
	 */
	private void verifyCurrentOrder(final boolean cancelOrderAfterVerify) {
		try {
			final String orderId = this.orderId;
			LogUtil.debug(TAG, "verifyOrder orderId=" + orderId);
			// Cleared before each attempt; only a new code 13 response sets it again.
			orderTimedOut = false;
			VipOutlets.fetchVipConfig(this.orderId, new VerifyPurchaseResultListener() {
				@Override
				public IBinder asBinder() {
					return null;
				}

				@Override
				public void onVerifyPurchase(final int resultCode, final String verifyOrderId, final int expireDate) {
					LogUtil.info(TAG, "onVerifyPurchase2 result_code="
							+ resultCode + "; order_id=" + verifyOrderId
							+ "; expireDate" + expireDate);

					if (cancelOrderAfterVerify) {
						if (resultCode == 1 || resultCode == 6) {
							// do nothing
						} else {
							cancelOrder(orderId);
						}
					}

					// A stale response only closes the progress dialog, leaving the order fields
					// as they are.
					if (!TextUtils.equals(orderId, ZuanShiChargeInfoFragment.this.orderId)) {
						LogUtil.error(TAG, "onVerifyPurchase2 " + "return orderId="
								+ orderId + "; mOrderId=" + ZuanShiChargeInfoFragment.this.orderId);
						hideProgress();
						return;
					}
					if (resultCode == 1 || resultCode == 6) {
						onVerifyComplete();
					} else {
						// On a timeout the order fields are kept and orderTimedOut is set, so the
						// next buy press re-verifies this order instead of creating a new one.
						if (resultCode == 13) {
							ZuanShiChargeInfoFragment.this.orderTimedOut = true;
							LogUtil.error(TAG, "verifyPurchase TIMEOUT");
							if (getActivity() != null)
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(
												MyApplication.getAppContext(),
												R.string.talriria_vip_connect_timeout,
												Toast.LENGTH_LONG).show();
									}
								});
						} else {
							// Any other failure drops the current order, so the next buy press
							// requests a new order.
							ZuanShiChargeInfoFragment.this.orderId = null;
							ZuanShiChargeInfoFragment.this.chargeInfo = null;
							LogUtil.error(TAG, "verifyPurchase2 resultCode="
									+ resultCode);
						}
						hideProgress();
					}
				}
			});
			// Shown after the request is issued; if fetchVipConfig throws, the catch skips it, so
			// no dialog is left open.
			showProgress(R.string.talriria_vip_wait_verify_order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the progress dialog, then finishes the host activity only when it exists and
	 * finishWhenVerified is set.
	 */
	private void onVerifyComplete() {
		hideProgress();
		final Activity activity = getActivity();
		if (activity != null) {
			if (finishWhenVerified) {
				activity.finish();
			}
		}
	}

	/**
	 * Sends the id to VipOutlets.fetchVipStatus with a cancel listener. A null or empty id is
	 * still sent. The current order is cleared only when the code is 1 and the id still matches
	 * orderId.
	 */
	private void cancelOrder(final String orderId) {
		try {
			LogUtil.debug(TAG, "cancelOrder orderId=" + orderId);
			VipOutlets.fetchVipStatus(orderId, new CancelPurchaseOrderResultListener() {
				@Override
				public IBinder asBinder() {
					return null;
				}

				@Override
				public void onCancelPurchaseOrder(final int resultCode, final String cancelOrderId) {
					LogUtil.debug(TAG, ("onCancelPurchaseOrder " + ("result_code="
							+ resultCode + "; order_id=" + cancelOrderId)));

					if (!TextUtils.equals(orderId, ZuanShiChargeInfoFragment.this.orderId)) {
						LogUtil.error(TAG, "onCancelPurchaseOrder "
								+ "return orderId=" + orderId + "; mOrderId="
								+ ZuanShiChargeInfoFragment.this.orderId);
						return;
					}
					if (resultCode == 1) {
						ZuanShiChargeInfoFragment.this.orderId = null;
						ZuanShiChargeInfoFragment.this.chargeInfo = null;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the payment result strings to a message. For example, "fail" with
	 * "channel_returns_fail" and "wx_err_code:-1" gives the wx error text, "invalid" with
	 * "wx_app_not_installed" gives the no-wx text, and any result other than "fail" or "invalid"
	 * gives the unknown text. The dialog is not cancelable, so only its OK button closes it.
	 */
	private void showPayError(String paySsult, String errorMsg, String extraMsg) {
		final Activity activity = getActivity();
		if (activity != null) {
			final MessageDialog dialog = new MessageDialog(getActivity());
			String message;
			if ("fail".equals(paySsult)) {
				if ("channel_returns_fail".equals(errorMsg)) {
					if ("wx_err_code:-1".equals(extraMsg)) {
						message = getString(R.string.talriria_vip_pay_error_wx_err);
					} else if ("memo={操作已经取消。};resultStatus={6001};result={}"
							.equals(extraMsg)) {
						message = getString(R.string.talriria_vip_pay_error_user_cancel);
					} else {
						message = getString(R.string.talriria_vip_pay_error_fail_def);
					}
				} else {
					message = getString(R.string.talriria_vip_pay_error_fail_def);
				}

			} else if ("invalid".equals(paySsult)) {
				if ("wx_app_not_installed".equals(errorMsg)) {
					message = getString(R.string.talriria_vip_pay_error_invalid_no_wx);
				} else if ("unionpay_plugin_not_found".equals(errorMsg)) {
					message = getString(R.string.talriria_vip_pay_error_invalid_no_upmp);
				} else {
					message = getString(R.string.talriria_vip_pay_error_invalid_def);
				}
			} else {
				message = getString(R.string.talriria_vip_pay_error_unknown);
			}
			dialog.setMessage(message);
			dialog.setPositiveButton(getString(R.string.talriria_vip_pay_result_tips_ok),
					new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed are ignored.
        int id = v.getId();
        if (id == R.id.tv_declare) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserAgreementActivity.class);
            startActivity(intent);

        } else if (id == R.id.btn_buy) {
            // 校验订单号
            boolean orderOk = false;
            // All three conditions must hold. Verification then runs with cancel-on-failure, and
            // no new order is requested on this press.
            if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(chargeInfo) && orderTimedOut) {
                verifyCurrentOrder(true);
                orderOk = true;
            }

            if (!orderOk) {
                // 支付
                final VRechargeInfo product = productAdapter.getSelectedProduct();

                LogUtil.debug(TAG, "handlePay mChannel=" + channel + "; mProduct=" + product);

                if (product != null) {
                    try {
                        HiidoSDK.instance().reportTimesEvent(StatConstants.APP_KEY,
                                "yy_account_Recharge", String.valueOf(product.rechargeId) + "," + channel);

                        // The order request carries the amount, a fixed 0, the channel, the
                        // currency, the recharge id as a string, the name and the description.
                        VipOutlets.updateVipInfo(product.amount, 0, channel, currency, String
                                .valueOf(product.rechargeId), product.rechargeName, product.description,
                                new GetPurchaseOrderResultListener() {

                                    @Override
                                    public IBinder asBinder() {
                                        return null;
                                    }

                                    @Override
                                    public void onGetPurchaseOrder(int resultCode,
                                            String newOrderId, String chargeInfo,
                                            int newFreeTime) {
                                        LogUtil.debug(TAG,
                                                ("onGetPurchaseOrder "
                                                        + ("result_code="
                                                                + resultCode
                                                                + "; order_id="
                                                                + newOrderId
                                                                + "; charge_info="
                                                                + chargeInfo + "; freeTime=" + newFreeTime)));
                                        // The response is stored in the fields before the UI
                                        // runnable is posted, and the runnable reads the fields
                                        // rather than the callback parameters.
                                        if (resultCode == 1) {
                                            ZuanShiChargeInfoFragment.this.orderId = newOrderId;
                                            ZuanShiChargeInfoFragment.this.chargeInfo = chargeInfo;
                                            freeTime = newFreeTime;

                                            if (getActivity() != null)
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // Empty charge info only logs: no payment activity
                                                    // starts and buy stays enabled.
                                                    if (TextUtils.isEmpty(ZuanShiChargeInfoFragment.this.chargeInfo)) {
                                                        LogUtil.error(TAG, "startActivityForPay mChargeInfo="
                                                                + ZuanShiChargeInfoFragment.this.chargeInfo);
                                                    } else {
                                                        // Stored before launching, so onResume can verify
                                                        // this order if onActivityResult never clears it.
                                                        AppPreferences.setVipLastOrderId(getActivity(), ZuanShiChargeInfoFragment.this.orderId);
                                                        Intent intent = new Intent();
                                                        String packageName = getActivity().getPackageName();
                                                        // Every channel goes to the package's
                                                        // .wxapi.WXPayEntryActivity, with the charge in the
                                                        // CHARGE extra and request code 1, which
                                                        // onActivityResult matches.
                                                        ComponentName componentName = new ComponentName(packageName, packageName
                                                                        + ".wxapi.WXPayEntryActivity");
                                                        intent.setComponent(componentName);
                                                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
                                                                ZuanShiChargeInfoFragment.this.chargeInfo);
                                                        startActivityForResult(intent, 1);
                                                        buyButton.setEnabled(false);
                                                    }

                                                }
                                            });

                                        } else if (resultCode == 13) {
                                            LogUtil.error(TAG,
                                                    "onGetPurchaseOrder TIMEOUT");
                                            if (getActivity() != null)
                                                getActivity()
                                                        .runOnUiThread(
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(
                                                                                MyApplication.getAppContext(),
                                                                                R.string.talriria_vip_connect_timeout,
                                                                                Toast.LENGTH_LONG)
                                                                                .show();
                                                                    }
                                                                });
                                        } else {
                                            LogUtil.error(TAG,
                                                    "onGetPurchaseOrder resultCode="
                                                            + resultCode);
                                        }
                                        // Runs for every result code, so the progress dialog shown
                                        // after the request always closes when a response arrives.
                                        hideProgress();
                                    }
                                });
                        // An unrecognised channel keeps the generic waiting-for-order message.
                        int progressMsg = R.string.talriria_vip_wait_get_order;
                        if ("wx".equals(channel)) {
                            progressMsg = R.string.talriria_vip_wait_goto_wx;
                        } else if ("alipay".equals(channel)) {
                            progressMsg = R.string.talriria_vip_wait_goto_alipay;
                        } else if ("upmp".equals(channel)) {
                            progressMsg = R.string.talriria_vip_wait_goto_upmp;
                        }
                        showProgress(progressMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.ll_pay_channel_wx) {
            selectChannel(0);
        } else if (id == R.id.ll_pay_channel_alipay) {
            selectChannel(1);
        } else if (id == R.id.ll_pay_channel_upmp) {
            selectChannel(2);
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, so subtracting 1 maps the first product row (position 1) to
		// adapter index 0.
		if (position > 0) { // first is head
			productAdapter.selectedIndex = position - 1;
			productAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.info(TAG, "onActivityResult resultCode=" + resultCode
				+ "; requestCode=" + requestCode);
		// Buy is re-enabled for every outcome of the payment activity.
		if (requestCode == 1) {
			buyButton.setEnabled(true);
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				LogUtil.debug(TAG, "onActivityResult result=" + result
						+ "; errorMsg=" + errorMsg + "; extraMsg=" + extraMsg);
				/* 处理返回值
				 * success - 支付成功
				 * fail    - 支付失败
				 * cancel  - 取消支付
				 * invalid - 支付插件未安装（一般是微信客户端未安装的情况）
				 */
				if ("success".equals(result)) {
					// Verifies the current order without cancel-on-failure. The toast appears
					// right away, before the verification result comes back.
					verifyCurrentOrder(false);

					Toast.makeText(getActivity(), "充值成功", Toast.LENGTH_LONG)
							.show();
				} else if ("cancel".equals(result)) {
					// Verifies with cancel-on-failure, so the order is cancelled unless
					// verification reports 1 or 6.
					verifyOrder(orderId, true);
				} else if ("fail".equals(result)) {
					// A failed or invalid payment cancels the order first, then shows the mapped
					// error dialog.
					cancelOrder(orderId);
					showPayError("fail", errorMsg, extraMsg);
				} else if ("invalid".equals(result)) {
					cancelOrder(orderId);
					showPayError("invalid", errorMsg, extraMsg);
				} else {
					// For any other result string, showPayError falls back to the unknown-error
					// message.
					showPayError(result, errorMsg, extraMsg);
					LogUtil.error(TAG, "pay result :" + result + "; errorMsg="
							+ errorMsg + "; extraMsg=" + extraMsg);
				}

				HiidoSDK.instance().reportTimesEvent(StatConstants.APP_KEY,
						"VipPurchaseResult", result);
				// onActivityResult runs before onResume, so clearing the stored id here keeps
				// onResume from verifying the same order again.
				AppPreferences.setVipLastOrderId(getActivity(), "");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				LogUtil.debug(TAG,
						"onActivityResult resultCode == Activity.RESULT_CANCELED");
				// Uses the stored id rather than orderId; the cancel callback changes the fields
				// only if the two are equal.
				String orderId = AppPreferences.getVipLastOrderId(getActivity());
				cancelOrder(orderId);
				AppPreferences.setVipLastOrderId(getActivity(), "");
			} else {
				// Other result codes are only logged, and the stored id is kept for onResume to
				// verify.
				LogUtil.error(TAG, "onActivityResult resultCode=" + resultCode);
			}
		}
	}
}
