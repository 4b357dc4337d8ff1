/*
 * Shows recharge products in a list, with a balance header and a payment-channel footer. It
 * creates an order for the selected product through ChargeOutlet and reacts to the result the
 * payment screen returns. Once the service is bound, onServiceReady refreshes the balance and
 * requests the product list. handleProductList then sorts that list and, for result code 200,
 * hands it to the adapter. Tapping buy either re-verifies an order already in flight or calls
 * handlePay, which creates the order and shows a channel-specific wait tip. The result that
 * reaches onActivityResult leads to verification, cancellation or an error dialog, and the order
 * id kept in PayOrderStore is cleared after an OK or cancelled result so onResume does not verify
 * it again.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;
import com.yy.iheima.outlets.ChargeOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.PayOrderStore;
import com.yy.iheima.prefs.PrefsStore;
import com.yy.iheima.settings.adapter.ChargeProductAdapter;
import com.yy.iheima.stat.HiidoConstants;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.MoneyFormatter;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.vip.VRechargeInfo;
import com.yy.sdk.outlet.BalanceOutlet;

import java.util.Collections;
import java.util.List;

import sg.bigo.talriria.R;

/**
 * The activity handles its own view clicks and list-item clicks, so onClick dispatches on view id
 * and onItemClick maps list positions to adapter rows.
 */
public class DialbackChargeInfoActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = DialbackChargeInfoActivity.class.getSimpleName();

    /**
     * Registered in onCreate and unregistered in onDestroy for the refresh broadcast action, so it
     * lives exactly as long as the activity.
     */
    private BroadcastReceiver refreshReceiver = new ChargeRefreshReceiver(this);

    private MutilWidgetRightTopbar topbar;
    private ListView productList;
    private ChargeProductAdapter productAdapter;
    private TextView monthDiamondText;
    private TextView goldTotalText;
    private TextView declareText;
    private LinearLayout wxChannelLayout, alipayChannelLayout, upmpChannelLayout;
    private Button buyButton;
    private ImageView wxSelIcon, alipaySelIcon, upmpSelIcon;
    /**
     * Channel string sent to createOrder and used to pick the wait tip; only selectChannel sets
     * it, and onCreate calls selectChannel(1), so it starts as "alipay".
     */
    private String payChannel;
    /**
     * Currency code sent with every createOrder call; nothing in this class changes it.
     */
    private String currency = "cny";

    /**
     * Read from the launching intent and true when the extra is absent; when set, handleOrderDone
     * closes the activity after hiding progress.
     */
    private boolean finishOnSuccess;

    @Override
    public void onServiceReady() {

        super.onServiceReady();
        topbar.onServiceBound();
        try {
            refreshBalance();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // 内容;在Service绑定完毕后，初始化充值产品;
        try {
            ChargeOutlet.getProductList(new ProductListListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_charge_info);

        finishOnSuccess = getIntent().getBooleanExtra("EXTRA_FINISH_ON_SUCCESS", true);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // A missing or empty title extra falls back to the default recharge title.
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.recharge_topbar_title);
        }
        topbar.setTitle(title);

        // Adds a white text button with a transparent background to the right of the topbar; its
        // clicks go to EarnCoinClickListener.
        View rightButton = View.inflate(this, R.layout.topbar_right_textview, null);
        rightButton.setBackgroundResource(R.color.transparent);
        TextView rightText = (TextView) rightButton.findViewById(R.id.right_single_txt);
        rightText.setTextColor(0xffffffff);
        rightText.setBackgroundResource(R.color.transparent);
        rightText.setText("赚金币");
        rightText.setOnClickListener(new EarnCoinClickListener(this));
        topbar.addRightView(rightButton, false);

        // 初始化充值产品;
        productList = (ListView) findViewById(R.id.product_list);
        // The header holds the two balance text views and is added as non-selectable, so it takes
        // list position 0, which onItemClick skips.
        View headView = View.inflate(this, R.layout.layout_charge_info_head, null);
        monthDiamondText = (TextView) headView.findViewById(R.id.tv_diamond_month_total_content);
        goldTotalText = (TextView) headView.findViewById(R.id.tv_gold_total_content);
        productList.addHeaderView(headView, null, false);

        // The footer holds the three channel rows, the buy button and the declaration link, and it
        // is also non-selectable.
        View footView = View.inflate(this, R.layout.layout_charge_info_foot, null);
        wxChannelLayout = (LinearLayout) footView.findViewById(R.id.ll_pay_channel_wx);
        wxChannelLayout.setOnClickListener(this);
        alipayChannelLayout = (LinearLayout) footView.findViewById(R.id.ll_pay_channel_alipay);
        alipayChannelLayout.setOnClickListener(this);
        wxSelIcon = (ImageView) footView.findViewById(R.id.iv_pay_channel_wx_sel);
        alipaySelIcon = (ImageView) footView.findViewById(R.id.iv_pay_channel_alipay_sel);
        upmpChannelLayout = (LinearLayout) footView.findViewById(R.id.ll_pay_channel_upmp);
        upmpChannelLayout.setOnClickListener(this);
        upmpSelIcon = (ImageView) footView.findViewById(R.id.iv_pay_channel_upmp_sel);

        buyButton = (Button) footView.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        declareText = (TextView) footView.findViewById(R.id.tv_declare);
        declareText.setOnClickListener(this);
        productList.addFooterView(footView, null, false);

        // The adapter starts with no products; handleProductList fills it once the list request
        // returns code 200.
        productAdapter = new ChargeProductAdapter(this, null);
        productList.setOnItemClickListener(this);
        productList.setAdapter(productAdapter);

        // Index 1 selects "alipay" by default, which sets payChannel before any click.
        selectChannel(1);

        registerReceiver(refreshReceiver,
                new IntentFilter("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    @Override
    protected void onDestroy() {

        // Unregistering here matches the registration in onCreate; without it the system would
        // report the receiver as leaked when the activity is destroyed.
        unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // The three channel rows map to selectChannel indexes 0, 1 and 2.
        switch (v.getId()) {
            case R.id.ll_pay_channel_wx:
                selectChannel(0);
                break;
            case R.id.ll_pay_channel_alipay:
                selectChannel(1);
                break;
            case R.id.ll_pay_channel_upmp:
                selectChannel(2);
                break;
            case R.id.btn_buy:
                // Buy first tries to resume verification of an order already in flight, and
                // creates a new order only when none qualifies.
                if (!tryVerifyPendingOrder()) {
                    handlePay();
                }
                break;
            case R.id.tv_declare:
                // The declaration text opens the user agreement screen.
                Intent intent = new Intent();
                intent.setClass(this, UserAgreementActivity.class);
                startActivity(intent);

                break;
            default:
                break;

        }
    }

    /**
     * Order id and charge payload of the current purchase; tryVerifyPendingOrder needs both
     * non-empty and verifying true, and verifyOrder clears verifying before each verification.
     */
    String orderId = null;
    String chargeInfo = null;
    boolean verifying = false;

    @Override
    protected void onResume() {

        super.onResume();
        AppLog.info(TAG, "onResume");

        // An order id left in PayOrderStore means a payment screen was launched but
        // onActivityResult did not clear it. It is verified without a channel change and then
        // cleared, so the next resume does not repeat it.
        String orderId = PayOrderStore.getPendingOrderId(this);
        if (!TextUtils.isEmpty(orderId)) {
            verifyOrderWithProgress(orderId, false);
            PayOrderStore.setPendingOrderId(this, "");
            AppLog.error(TAG, "There is a unverify order:" + orderId);
        }

        if (ServiceStatus.isServiceBound()) {
            try {
                updateBalanceText();
            } catch (YYServiceUnboundException e) {
                // 由于Service是需要绑定是异步的。如果调用该函数时还未绑定完成
                // 就可能抛出这个异常，如果出现异常就不需要进行余额的更新了
                // 因为只要绑定完成就一定会进行更新了。
                AppLog.infoWithThrowable(TAG, "setUserBillText error", e);
            }
        }

        // Reports an account-view event on every resume.
        HiidoSDK.instance().reportTimesEvent(HiidoConstants.APP_KEY, "yy_view_MyAcount", (String) null, (Property) null);

    }

    int payType = 0;

    /**
     * 获取充值余额；
     *
     * @throws YYServiceUnboundException
     */

    private void refreshBalance() throws YYServiceUnboundException {
        // Shows the cached totals at once, then requests a fresh balance with no callback, so new
        // values appear only when updateBalanceText runs again.
        updateBalanceText();
        BalanceOutlet.fetchBalance(null);
    }

    /**
     * Reads the gold total and this month's diamond total from BalanceOutlet and writes them,
     * formatted, into the header; it throws when the service is unbound, so every caller catches
     * that.
     */
    final void updateBalanceText() throws YYServiceUnboundException {

        int totalGold = BalanceOutlet.getGoldTotal();
        int totalDiamond = BalanceOutlet.getDiamondMonthTotal();

        monthDiamondText.setText(MoneyFormatter.format(totalDiamond));
        goldTotalText.setText(MoneyFormatter.format(totalGold));
    }

    /**
     * Does nothing when no product is selected. Otherwise it reports the product id and channel,
     * creates the order from the product's amount, id, name and promotion tag, and shows the wait
     * tip. PayCallback receives the order. Any exception is only printed, and because
     * showPayWaitTip comes after createOrder, no tip appears when createOrder throws.
     */
    private void handlePay() {
        VRechargeInfo product = productAdapter.getSelectedProduct();
        AppLog.debug(TAG, "handlePay mChannel=" + payChannel + "; mProduct=" + product);
        if (product != null) {
            try {
                HiidoSDK.instance().reportTimesEvent(HiidoConstants.APP_KEY, "yy_account_Recharge",
                        product.id + "," + payChannel);
                ChargeOutlet.createOrder(product.amount, 0, payChannel, currency, String.valueOf(product.id),
                        product.productName, product.promotionTag, new PayCallback(this));
                showPayWaitTip();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the check mark only on the chosen channel's icon (resource 0 clears the other two) and
     * sets payChannel; an index outside 0..2 changes neither.
     */
    private void selectChannel(int channel) {
        switch (channel) {
            case 0:
                wxSelIcon.setImageResource(R.drawable.check_hock_mormal);
                alipaySelIcon.setImageResource(0);
                upmpSelIcon.setImageResource(0);
                payChannel = "wx";
                break;
            case 1:
                wxSelIcon.setImageResource(0);
                alipaySelIcon.setImageResource(R.drawable.check_hock_mormal);
                upmpSelIcon.setImageResource(0);
                payChannel = "alipay";
                break;
            case 2:
                wxSelIcon.setImageResource(0);
                alipaySelIcon.setImageResource(0);
                upmpSelIcon.setImageResource(R.drawable.check_hock_mormal);
                payChannel = "upmp";
                break;
            default:
                break;
        }
    }

    /**
     * Returns true and starts a verification with a wait dialog only when an order id, a charge
     * payload and the verifying flag are all present; otherwise the caller creates a new order.
     */
    private boolean tryVerifyPendingOrder() {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(chargeInfo) && verifying) {
            verifyOrder(true);
            return true;
        }
        return false;
    }

    /**
     * With an empty charge payload this only logs. Otherwise it saves the order id to
     * PayOrderStore before launch, so onResume can still verify the order if no result comes back.
     * It then starts the payment entry activity under the app's own package with the payload as an
     * extra. Buy stays disabled until onActivityResult for request 1 enables it again.
     */
    final void startWxPay() {
        if (TextUtils.isEmpty(chargeInfo)) {
            AppLog.error(TAG, "startActivityForPay mChargeInfo=" + chargeInfo);
        } else {
            PayOrderStore.setPendingOrderId(this, orderId);

            Intent pay = new Intent();
            String packageName = getPackageName();
            ComponentName componentName = new ComponentName(packageName,
                    packageName + ".wxapi.WXPayEntryActivity");
            pay.setComponent(componentName);

            pay.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeInfo);

            startActivityForResult(pay, 1);
            buyButton.setEnabled(false);
        }
    }


    @Override
    public void onActivityResult(int request, int resultCode, Intent data) {

        super.onActivityResult(request, resultCode, data);

        AppLog.info(TAG, "onActivityResult resultCode=" + resultCode + "; requestCode=" + request);

        // Request code 1 is the one startWxPay uses.
        if (request == 1) {
            buyButton.setEnabled(true);
            // On OK, pay_result picks the path. "success" verifies and shows a toast, "cancel"
            // verifies with a channel change, "fail" and "invalid" cancel the order and show a
            // dialog, and any other value only shows the dialog.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                AppLog.debug(TAG, "onActivityResult result=" + result + "; errorMsg=" + errorMsg
                        + "; extraMsg=" + extraMsg);
                if ("success".equals(result)) {
                    verifyOrder(false);
                    Toast.makeText(this, "充值成功", Toast.LENGTH_LONG).show();
                } else if ("cancel".equals(result)) {
                    verifyOrderWithProgress(orderId, true);
                } else if ("fail".equals(result)) {
                    onPayFail(errorMsg, extraMsg);
                } else if ("invalid".equals(result)) {
                    onPayInvalid(errorMsg, extraMsg);
                } else {
                    showPayResultDialog(result, errorMsg, extraMsg);
                    AppLog.error(TAG,
                            "pay result :" + result + "; errorMsg=" + errorMsg + "; extraMsg="
                                    + extraMsg);
                }

                // The raw result is reported, and the stored order id is cleared because this path
                // has handled it.
                HiidoSDK.instance().reportTimesEvent(HiidoConstants.APP_KEY, "VipPurchaseResult", result);
                PayOrderStore.setPendingOrderId(this, "");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.debug(TAG, "onActivityResult resultCode == Activity.RESULT_CANCELED");
                cancelOrder(PayOrderStore.getPendingOrderId(this));
                PayOrderStore.setPendingOrderId(this, "");
            } else {
                AppLog.error(TAG, "onActivityResult resultCode=" + resultCode);
            }
        }
    }

    /**
     * Verifies the given id without showing progress; VerifyOrderCallback gets the channel flag
     * and the same id. It is used from onResume and for a "cancel" result.
     */
    private void verifyOrderWithProgress(String orderId, boolean willChangePayChannel) {
        try {
            AppLog.debug(TAG, "verifyOrderNoWaitProgress orderId=" + orderId);
            ChargeOutlet.verifyOrder(orderId, new VerifyOrderCallback(this,
                    willChangePayChannel, orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies the orderId field and shows a wait dialog. Clearing verifying first means another
     * buy tap will not start a second verification through tryVerifyPendingOrder. If verifyOrder
     * throws, no dialog is shown, since showProgress comes after it.
     */
    private void verifyOrder(boolean willChangePayChannel) {
        try {
            String result = orderId;
            AppLog.debug(TAG, "verifyOrder orderId=" + result);
            verifying = false;
            ChargeOutlet.verifyOrder(orderId, new VerifyOrderWaitCallback(
                    this, willChangePayChannel, result));
            showProgress(R.string.vip_wait_verify_order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the channel to its wait message, e.g. "upmp" gives vip_wait_goto_upmp; an unknown
     * channel keeps the generic get-order message.
     */
    private void showPayWaitTip() {
        int res = R.string.vip_wait_get_order;
        if ("wx".equals(payChannel)) {
            res = R.string.vip_wait_goto_wx;
        } else if ("alipay".equals(payChannel)) {
            res = R.string.vip_wait_goto_alipay;
        } else if ("upmp".equals(payChannel)) {
            res = R.string.vip_wait_goto_upmp;
        }
        showProgress(res);
    }

    /**
     * Asks the server to cancel the given order; any exception, including an unbound service, is
     * only printed.
     */
    final void cancelOrder(String orderId) {
        try {
            AppLog.debug(TAG, "cancelOrder orderId=" + orderId);
            ChargeOutlet.cancelOrder(orderId, new CancelOrderCallback(this, orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the orderId field, then shows the failure dialog built from the same messages.
     */
    private void onPayFail(String errorMsg, String extraMsg) {
        cancelOrder(orderId);
        showPayResultDialog("fail", errorMsg, extraMsg);
    }

    /**
     * The same as onPayFail, but with the "invalid" message set.
     */
    private void onPayInvalid(String errorMsg, String extraMsg) {
        cancelOrder(orderId);
        showPayResultDialog("invalid", errorMsg, extraMsg);
    }

    /**
     * 支付结果弹窗
     */

    public void showPayResultDialog(String result, String error_msg, String extra_msg) {
        // Skipped while the activity is finishing, so no dialog goes onto a closing window; the
        // dialog cannot be cancelled, so the user must press OK, which PayResultDialogListener
        // handles.
        if (!isFinishedOrFinishing()) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(getPayErrorMessage(result, error_msg, extra_msg));
            dialog.setPositiveButton(getString(R.string.vip_pay_result_tips_ok),
                    new PayResultDialogListener(this, dialog));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Maps the strings to a message resource. For "fail" with "channel_returns_fail", extra_msg is
     * matched against a channel error code and against one exact string that maps to the
     * user-cancel message. "invalid" checks for a missing payment app or plug-in. Anything else
     * keeps the unknown-error text. Example: "invalid" with "unionpay_plugin_not_found" yields
     * vip_pay_error_invalid_no_upmp.
     */
    private String getPayErrorMessage(String result, String error_msg, String extra_msg) {
        String msg = getString(R.string.vip_pay_error_unknown);

        if ("fail".equals(result)) {
            if ("channel_returns_fail".equals(error_msg)) {
                if ("wx_err_code:-1".equals(extra_msg)) {
                    msg = getString(R.string.vip_pay_error_wx_err);
                } else if ("memo={\u64cd\u4f5c\u5df2\u7ecf\u53d6\u6d88\u3002};resultStatus={6001};result={}"
                        .equals(extra_msg)) {
                    msg = getString(R.string.vip_pay_error_user_cancel);
                } else {
                    msg = getString(R.string.vip_pay_error_fail_def);
                }
            } else {
                msg = getString(R.string.vip_pay_error_fail_def);
            }
        } else if ("invalid".equals(result)) {
            if ("wx_app_not_installed".equals(error_msg)) {
                msg = getString(R.string.vip_pay_error_invalid_no_wx);
            } else if ("unionpay_plugin_not_found".equals(error_msg)) {
                msg = getString(R.string.vip_pay_error_invalid_no_upmp);
            } else {
                msg = getString(R.string.vip_pay_error_invalid_def);
            }
        }

        return msg;
    }

    /**
     * requestId acts as a result code: 200 puts the sorted list in the adapter, 13 is treated as a
     * timeout with a toast, and any other value is only logged. Separately, a non-empty list shows
     * the channel panel and enables buy, while a null or empty list disables it.
     */
    private void handleProductList(int requestId, List<VRechargeInfo> infos) {
        if (infos != null && infos.size() > 0) {
            findViewById(R.id.ll_pay_type_choose_panel).setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buyButton.setText(R.string.vip_pay_confirm);
            // This looks at the first product in the order received, before sorting; when it has
            // no promotion tag, the FIRST_CHARGE flag is saved in app prefs.
            if (TextUtils.isEmpty(infos.get(0).promotionTag)) {
                PrefsStore.setFlag(MyApplication.getAppContext(), "FIRST_CHARGE");
            }
        } else {
            buyButton.setEnabled(false);
        }
        sortProducts(infos);
        if (requestId == 200) {
            productAdapter.setProducts(infos);
        } else if (requestId == 13) {
            AppLog.error(TAG, "handleGetProductList TIMEOUT");
            if (!isFinishedOrFinishing()) {
                Toast.makeText(this, R.string.vip_connect_timeout, Toast.LENGTH_LONG).show();
            }
        } else {
            AppLog.error(TAG, "handleGetProductList resultCode=" + requestId);
        }
    }

    /**
     * Hides progress and closes the activity when finishOnSuccess is set; neither argument affects
     * the outcome.
     */
    private void handleOrderDone(int resultCode, int requestId) {

        hideProgress();
        if (finishOnSuccess) {
            finish();
        }
    }

    /**
     * Sorts in place with ProductPriceComparator, so the adapter receives the same list object;
     * null and single-item lists are left as they are.
     */
    private void sortProducts(List<VRechargeInfo> products) {

        if (products != null && products.size() > 1) {
            Collections.sort(products, new ProductPriceComparator(this));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // 第0项是列表头
        if (position > 0) {
            // Positions are offset by the one header, so position 1 selects adapter row 0;
            // notifyDataSetChanged redraws the selection.
            productAdapter.setSelectedPosition(position - 1);
            productAdapter.notifyDataSetChanged();
        }
    }

}
