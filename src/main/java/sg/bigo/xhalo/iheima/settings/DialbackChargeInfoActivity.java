/*
 * Drives a recharge screen: it shows two balances in a list header, lists purchasable products,
 * and takes the user through choosing a product and payment channel, creating an order, paying,
 * and verifying the order. A buy tap creates an order through VipOutlets. The returned order id
 * and charge info are stored in fields and handed to a payment activity. Its result then leads to
 * verification, cancellation or an error dialog. mOrderId, mChargeInfo and isVerifyTimeout are
 * shared by the buy, verify and cancel callbacks, and each callback ignores its result once
 * mOrderId no longer matches the order it was issued for. The last order id is also saved in
 * preferences so that onResume can verify an order left behind when the screen was recreated
 * mid-payment.
 */
package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;
import sg.bigo.xhalo.iheima.settings.adapter.VipProductAdapter;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.VipOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.module.vip.CancelPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetGiftRechargeInfoListener;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.VRechargeInfo;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

/**
 * Serves as the click listener for the footer controls and as the item-click listener for the
 * product rows.
 */
public class DialbackChargeInfoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Channel codes are passed as the channel argument when an order is created, and are compared
     * in onActivityResult and showPayingWaitDialog.
     */
    public static final String CHANNEL_UPMP = "upmp";
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_WECHAT = "wx";
    /**
     * Positions are the selector values that setPayChannel maps to the channel strings above; they
     * are not list indexes.
     */
    public static final int CHANNEL_UPMP_POS = 2;
    public static final int CHANNEL_ALIPAY_POS = 1;
    public static final int CHANNEL_WECHAT_POS = 0;

    /**
     * Read in onCreate for the open-screen stat, and written when starting the share screen so
     * that screen receives this screen's registered name.
     */
    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";

    /**
     * Defaults to true in onCreate, so a successful verification closes the screen unless the
     * caller passes false.
     */
    public static final String EXTRA_FINISH_ON_SUCCESS = "EXTRA_FINISH_ON_SUCCESS";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    public static final String TAG = DialbackChargeInfoActivity.class.getSimpleName();
    /**
     * Only results arriving with this code are handled in onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    private MutilWidgetRightTopbar mTopbar;

    /**
     * Sent unchanged as the currency of every order created in handlePay.
     */
    private String mCurrencyUnit = "cny";
    /**
     * mOrderId and mChargeInfo form a pair from one order. Both are set in the order callback and
     * cleared together on a non-timeout verify failure or a successful cancel.
     */
    private String mOrderId = null;
    private String mChargeInfo = null;
    /**
     * Set only when a verify call reports code 13. While it is true and an order pair exists, the
     * next buy tap re-verifies instead of creating a new order.
     */
    private boolean isVerifyTimeout = false;
    /**
     * Free time returned with the order, later forwarded to startSuccActivity.
     */
    private int mFreeTime = 0;

    private VipProductAdapter mAdapter;

    private LinearLayout mLlWexinpay;
    private LinearLayout mLlAlipay;
    private LinearLayout mLlUpmp;
    private ImageView mChannelWxSel;
    private ImageView mChannelAlipaySel;
    private ImageView mChannelUpmpSel;
    private Button mBtnBuy;
    private ListView mListView;

    private CheckBox mCheckBox;
    private TextView mTvDeclare;

    private TextView mTvRemainDiamond;
    private TextView mTvRemainGold;

    /**
     * Current channel code; it starts as the WeChat code because onCreate calls setPayChannel with
     * position 0.
     */
    private String mChannel;

    /**
     * Copied from the intent in onCreate, defaulting to true.
     */
    private boolean mFinishOnSuccess;

    /**
     * Runs after the base class hook. It refreshes the balances and registers the product-list
     * listener; each step catches its own unbound-service exception, so a failure in the first
     * does not skip the second.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();

        mTopbar.onYYCreate();
        try {
            fetchChargeInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        try {
            // Product-list results are posted to the UI thread before handleGetProductList touches
            // views or the adapter.
            VipOutlets.registerVipListener(new GetGiftRechargeInfoListener() {
                @Override
                public void onRechargeInfoList(final int resultCode, final List<VRechargeInfo> products) {
                    Logger.v("TAG", "");
                    DialbackChargeInfoActivity.this.hideProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleGetProductList(resultCode, products);
                        }
                    });
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.talriria_layout_charge_info);

        // A missing extra yields true.
        mFinishOnSuccess = getIntent().getBooleanExtra(EXTRA_FINISH_ON_SUCCESS, true);

        // 初始化导航栏
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // An absent or empty title falls back to the default recharge title.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.talriria_recharge_topbar_title);
        }
        mTopbar.setTitle(title);
        View customView = View.inflate(this, R.layout.talriria_topbar_right_textview, null);
        customView.setBackgroundResource(R.color.talriria_transparent);
        TextView textView = (TextView) customView.findViewById(R.id.right_single_txt);
        textView.setTextColor(StringFormatter.getColor(R.color.talriria_topbar_but_color));
        textView.setBackgroundResource(R.color.talriria_transparent);
        textView.setText("赚金币");
        // Opens the share screen after sending one stat event with action 34 and one times-event.
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> recordMap = new HashMap<String, String>();
                recordMap.put("action", "34");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
                HiidoController.reportTimesEventWithProperty(StatConstants.DEFAULT_EVENT, "yy_account_Share", null, null);
                Intent intent = new Intent(DialbackChargeInfoActivity.this, ShareToGainChargeActivity.class);
                intent.putExtra(EXTRA_PRE_PAGE,
                        ScreenNameRegistry.getStringNameMap().get(DialbackChargeInfoActivity.class.getSimpleName()));
                startActivity(intent);
            }
        });
        mTopbar.addRightView(customView, false);

        mListView = (ListView) findViewById(R.id.product_list);
        {
            // The header holds the two balance labels filled by setUserBillText. It is added as
            // non-selectable, so it occupies list position 0, which onItemClick accounts for.
            View headerView = View.inflate(this, R.layout.talriria_layout_charge_info_head, null);
            mTvRemainDiamond = (TextView) headerView.findViewById(R.id.tv_diamond_month_total_content);
            mTvRemainGold = (TextView) headerView.findViewById(R.id.tv_gold_total_content);
            mListView.addHeaderView(headerView, null, false);
        }

        {
            // The footer holds the channel rows, the agreement checkbox, the buy button and the
            // declaration link. It is also non-selectable, so its taps never reach onItemClick.
            View footerView = View.inflate(this, R.layout.talriria_layout_charge_info_foot, null);

            mLlWexinpay = (LinearLayout) footerView.findViewById(R.id.ll_pay_channel_wx);
            mLlWexinpay.setOnClickListener(this);
            mLlAlipay = (LinearLayout) footerView.findViewById(R.id.ll_pay_channel_alipay);
            mLlAlipay.setOnClickListener(this);
            mChannelWxSel = (ImageView) footerView.findViewById(R.id.iv_pay_channel_wx_sel);
            mChannelAlipaySel = (ImageView) footerView.findViewById(R.id.iv_pay_channel_alipay_sel);

            mLlUpmp = (LinearLayout) footerView.findViewById(R.id.ll_pay_channel_upmp);
            mLlUpmp.setOnClickListener(this);
            mChannelUpmpSel = (ImageView) footerView.findViewById(R.id.iv_pay_channel_upmp_sel);

            // The checkbox id comes from the library's resource class, not the app's.
            mCheckBox = (CheckBox) footerView.findViewById(sg.bigo.xhalolib.R.id.checkbox);

            mBtnBuy = (Button) footerView.findViewById(R.id.btn_buy);
            mBtnBuy.setOnClickListener(this);

            mTvDeclare = (TextView) footerView.findViewById(R.id.tv_declare);
            mTvDeclare.setOnClickListener(this);

            mListView.addFooterView(footerView, null, false);
        }

        // The adapter starts with no products; handleGetProductList fills it later.
        mAdapter = new VipProductAdapter(this, null);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        // This must come after the footer lookups, because setPayChannel sets images on the three
        // channel tick views.
        setPayChannel(CHANNEL_WECHAT_POS);

        // The balance refresh broadcast stays registered until onDestroy.
        registerReceiver(mRefreshBill, new IntentFilter("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
        Map<String, String> recordMap = new HashMap<String, String>();
        recordMap.put("action", "31");
        // pre_page is whatever the caller put in EXTRA_PRE_PAGE, or null if it set nothing.
        recordMap.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
    }

    /**
     * Re-reads both balances when the refresh broadcast arrives; an unbound service is only
     * printed.
     */
    private BroadcastReceiver mRefreshBill = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                setUserBillText();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver before the base teardown, pairing with the registration in
        // onCreate.
        unregisterReceiver(mRefreshBill);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Map<String, String> recordMap = new HashMap<String, String>();
        int id = v.getId();
        if (id == R.id.tv_declare) {
            Intent intent = new Intent();
            // The agreement page URL depends on whether developer mode selects the test
            // environment.
            if (DeveloperModeManager.getInstance().isUseTestEnv(YYGlobals.enabled)) {
                intent.putExtra(UserAgreementActivity.URL, "https://test.service.example/help/recharge.html");
            } else {
                intent.putExtra(UserAgreementActivity.URL, "https://www.service.example/help/recharge.html");
            }
            intent.setClass(this, UserAgreementActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_buy) {
            recordMap.put("action", "35");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);

            // Nothing is bought until the agreement checkbox is ticked; otherwise a tip toast is
            // shown.
            if (mCheckBox.isChecked()) {
                // A pending order whose last verify timed out is re-verified by checkIfEverPaid,
                // which returns true so no second order is created.
                if (checkIfEverPaid()) {
                    // do nothing
                } else {
                    handlePay();
                }
            } else {
                // 提示未阅读使用协议
                ToastUtil.showToast(AppContext.getContext().getString(R.string.charge_tip_2), 0);
            }
        } else if (id == R.id.ll_pay_channel_wx) {
            setPayChannel(CHANNEL_WECHAT_POS);
            recordMap.put("action", "33");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
        } else if (id == R.id.ll_pay_channel_alipay) {
            setPayChannel(CHANNEL_ALIPAY_POS);
            recordMap.put("action", "33");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
        } else if (id == R.id.ll_pay_channel_upmp) {
            // Unlike the other two channels, this branch sends no stat event.
            setPayChannel(CHANNEL_UPMP_POS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.v("TAG", "");
        // The stored id is empty once onActivityResult has run for the order, so normally this
        // block is skipped.
        String lastOrderId = AppPreferences.getVipLastOrderId(this);
        if (!TextUtils.isEmpty(lastOrderId)) {
            verifyOrderNoWaitProgress(lastOrderId, false);
            AppPreferences.setVipLastOrderId(this, "");
            Logger.e(TAG, "There is a unverify order:" + lastOrderId);
        }

        // Balances are read only while the service is bound, so the bill call is not made without
        // a binding.
        if (YYGlobals.isBound()) {
            try {
                setUserBillText();
            } catch (YYServiceUnboundException e) {
                Logger.i(TAG, "setUserBillText error", e);
            }
        }
        HiidoController.reportTimesEventWithProperty(StatConstants.DEFAULT_EVENT, "yy_view_MyAcount", null, null);
    }

    /**
     * Refreshes the balance labels, then makes the dialback unregister call with a null listener.
     */
    private void fetchChargeInfo() throws YYServiceUnboundException {
        setUserBillText();
        DialbackHelper.unregisterDialbackListener(null);
    }

    /**
     * The value from getCallDuration fills the gold label and the value from getCallDelay fills
     * the diamond label. Both are formatted through CountFormatter.formatDouble with false.
     */
    private void setUserBillText() throws YYServiceUnboundException {
        double mMoneyLeft = DialbackHelper.getCallDuration();
        double diamonds = DialbackHelper.getCallDelay();
        mTvRemainDiamond.setText(CountFormatter.formatDouble(diamonds, false));
        mTvRemainGold.setText(CountFormatter.formatDouble(mMoneyLeft, false));
    }

    /**
     * Creates an order for the selected product on the current channel and currency. The progress
     * dialog is shown after the request is issued and hidden in the callback whatever the result
     * code.
     */
    private void handlePay() {
        VRechargeInfo product = mAdapter.getSelectedProduct();
        Logger.i(TAG, "handlePay mChannel=" + mChannel + "; mProduct=" + product);
        // With no product selected, the tap does nothing and no dialog is shown.
        if (product != null) {
            try {
                HiidoController.reportTimesEvent(StatConstants.DEFAULT_EVENT, "yy_account_Recharge", String.valueOf(product.rechargeId) + ","
                        + mChannel);
                // The response type is always 0 here.
                int respType = 0;
                VipOutlets.updateVipInfo(product.amount, respType, mChannel, mCurrencyUnit, String.valueOf(product.rechargeId),
                        product.rechargeName, product.description, new GetPurchaseOrderResultListener() {
                            @Override
                            public void onGetPurchaseOrder(final int resultCode, String orderId, String chargeInfo, int freeTime) {
                                Logger.i(TAG, "onGetPurchaseOrder result_code=" + resultCode + "; order_id=" + orderId + "; charge_info="
                                        + chargeInfo + "; freeTime=" + freeTime);
                                // Code 1 stores the order pair and free time, then starts the
                                // payment screen on the UI thread.
                                if (resultCode == 1) {
                                    mOrderId = orderId;
                                    mChargeInfo = chargeInfo;
                                    mFreeTime = freeTime;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivityForPay();
                                        }
                                    });
                                } else if (resultCode == 13) {
                                    // Code 13 is logged as a timeout, and a toast is shown only
                                    // while the screen is not finished. Other codes are only
                                    // logged.
                                    Logger.e(TAG, "onGetPurchaseOrder TIMEOUT");
                                    if (!DialbackChargeInfoActivity.this.isFinished()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(R.string.talriria_vip_connect_timeout, Toast.LENGTH_LONG);
                                            }
                                        });
                                    }
                                    // 这些错误消息不用显示给用户
                                } else {
                                    Logger.e(TAG, "onGetPurchaseOrder resultCode=" + resultCode);
                                }
                                hideProgress();
                            }

                            @Override
                            public IBinder asBinder() {
                                return null;
                            }
                        });

                // The dialog text depends on mChannel, so it reflects the channel at the moment of
                // the tap.
                showPayingWaitDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets mChannel and shows the tick on exactly one channel row, clearing the other two with
     * image resource 0. A position other than 0, 1 or 2 changes nothing.
     */
    private void setPayChannel(int pos) {
        switch (pos) {
        case CHANNEL_ALIPAY_POS: // 支付寶
            mChannel = CHANNEL_ALIPAY;
            mChannelWxSel.setImageResource(0);
            mChannelAlipaySel.setImageResource(R.drawable.talriria_check_hock_mormal);
            mChannelUpmpSel.setImageResource(0);
            break;
        case CHANNEL_WECHAT_POS: // 微信
            mChannel = CHANNEL_WECHAT;
            mChannelWxSel.setImageResource(R.drawable.talriria_check_hock_mormal);
            mChannelAlipaySel.setImageResource(0);
            mChannelUpmpSel.setImageResource(0);
            break;
        case CHANNEL_UPMP_POS: // 銀聯
            mChannel = CHANNEL_UPMP;
            mChannelWxSel.setImageResource(0);
            mChannelAlipaySel.setImageResource(0);
            mChannelUpmpSel.setImageResource(R.drawable.talriria_check_hock_mormal);
            break;
        }
    }

    /**
     * Returns true, after starting a cancel-on-fail verify, only when both order fields are
     * non-empty and the last verify timed out. In every other case it returns false so handlePay
     * creates a fresh order.
     */
    private boolean checkIfEverPaid() {
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mChargeInfo)) {
            if (isVerifyTimeout) {
                verifyOrder(true);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Does nothing if no charge info was returned. Otherwise it saves the order id for onResume,
     * launches the payment entry activity with the charge info, and disables the buy button until
     * a result comes back.
     */
    private void startActivityForPay() {
        if (TextUtils.isEmpty(mChargeInfo)) {
            Logger.e(TAG, "startActivityForPay mChargeInfo=" + mChargeInfo);
            return;
        }
        // 当前订单号跟mChargeInfo是成对出现的，如果在等待onActivityResult过程中被kill，下次启动时
        // 无法对应charge 和 order 的对应关系。

        AppPreferences.setVipLastOrderId(this, mOrderId);

        Intent intent = new Intent();
        String packageName = getPackageName();
        // The target component is built from this app's own package name plus a fixed class
        // suffix.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", mChargeInfo);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        mBtnBuy.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.v("TAG", "");

        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Undoes the disable from startActivityForPay on every result code for this request.
            mBtnBuy.setEnabled(true);

            Map<String, String> recordMap = new HashMap<String, String>();
            Map<String, String> payInfo = new HashMap<String, String>();
            // amount is the selected product's count. type is set only for WeChat and Alipay, so a
            // UnionPay payment records no type.
            if (mAdapter != null && mAdapter.getSelectedProduct() != null) {
                payInfo.put("amount", ""+mAdapter.getSelectedProduct().count);
            }
            
            if (CHANNEL_WECHAT.equals(mChannel)) {
                payInfo.put("type", "wechat");
            } else if (CHANNEL_ALIPAY.equals(mChannel)) {
                payInfo.put("type", "alipay");
            }
            recordMap.put("pay_info", new Gson().toJson(payInfo));
            recordMap.put("action", "36");
            // Under RESULT_OK, every outcome clears the stored order id and reports pay_result.
            if (resultCode == Activity.RESULT_OK) {
                // The extras bundle is read directly.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                Logger.i(TAG, "onActivityResult result=" + result + "; errorMsg=" + errorMsg + "; extraMsg=" + extraMsg);
                if ("success".equals(result)) {
                    // The success toast is shown at once, while verification with a progress
                    // dialog runs in the background.
                    verifyOrder(false);
                    ToastUtil.showToast("充值成功", Toast.LENGTH_LONG);
                } else if ("cancel".equals(result)) {
                    // A user cancel inside the payment flow still verifies, and cancels the order
                    // unless verification returns 1 or 6.
                    verifyOrderNoWaitProgress(mOrderId, true);
                } else if ("fail".equals(result)) {
                    handlePayFail(errorMsg, extraMsg);
                } else if ("invalid".equals(result)) {
                    handleInvalidOrder(errorMsg, extraMsg);
                } else {
                    showMsg(result, errorMsg, extraMsg);
                    Logger.e(TAG, "pay result :" + result + "; errorMsg=" + errorMsg + "; extraMsg=" + extraMsg);
                }
                HiidoController.reportTimesEvent(StatConstants.DEFAULT_EVENT, "VipPurchaseResult", result);
                // Clearing here stops onResume from verifying this order a second time.
                AppPreferences.setVipLastOrderId(this, "");
                recordMap.put("pay_result", result);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.i(TAG, "onActivityResult resultCode == Activity.RESULT_CANCELED");
                // The stored id is read before the next line clears it; swapping the two lines
                // would cancel with an empty id.
                cancelOrder(AppPreferences.getVipLastOrderId(this));
                AppPreferences.setVipLastOrderId(this, "");
                recordMap.put("pay_result", "cancel");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
            } else {
                Logger.e(TAG, "onActivityResult resultCode=" + resultCode);
                recordMap.put("pay_result", "error=" + resultCode);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
            }
        }
    }

    // cancelOnFail: true, 订单需要在resultCode不成功的时候关闭
    private void verifyOrderNoWaitProgress(final String orderId, final boolean cancelOnFail) {
        // Verifies orderId without a progress dialog. With cancelOnFail true, any code other than
        // 1 or 6 cancels the order before the staleness check, so the cancel is issued even when
        // mOrderId has moved on.
        try {
            Logger.i(TAG, "verifyOrderNoWaitProgress orderId=" + orderId);
            VipOutlets.fetchVipConfig(orderId, new VerifyPurchaseResultListener() {
                @Override
                public void onVerifyPurchase(int resultCode, String resultOrderId, int vMoney) {
                    Logger.v("TAG", "");
                    if (cancelOnFail && resultCode != 1 && resultCode != 6) {
                        cancelOrder(orderId);
                    }
                    // The remaining handling applies only while orderId is still the current
                    // order; for example, after mOrderId was cleared by a cancel, the result is
                    // only logged.
                    if (!TextUtils.equals(orderId, mOrderId)) {
                        Logger.e(TAG, "onVerifyPurchase1 return orderId=" + orderId + "; mOrderId=" + mOrderId);
                        return;
                    }
                    // Codes 1 and 6 both take the success path with the stored free time.
                    if (resultCode == 1 || resultCode == 6) {
                        startSuccActivity(vMoney, mFreeTime);
                        HiidoController.reportTimesEvent(StatConstants.DEFAULT_EVENT, "VipPurchaseSucceed");
                    } else if (resultCode == 13) {
                        Logger.e(TAG, "verifyPurchase1 TIMEOUT");
                    } else {
                        Logger.e(TAG, "verifyPurchase1 resultCode=" + resultCode);
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies the current order with a progress dialog. A timeout marks the order for
     * re-verification on the next buy tap, while other failures drop the order pair so the next
     * tap starts over.
     */
    private void verifyOrder(final boolean cancelOnFail) {
        try {
            // A snapshot of the order id lets the callback detect that mOrderId changed while the
            // request was in flight.
            final String orderId = mOrderId;
            Logger.i(TAG, "verifyOrder orderId=" + orderId);
            // Cleared before the request so only a timeout from this call can set it again.
            isVerifyTimeout = false;
            VipOutlets.fetchVipConfig(mOrderId, new VerifyPurchaseResultListener() {
                @Override
                public void onVerifyPurchase(final int resultCode, String resultOrderId, int vMoney) {
                    Logger.v("TAG", "");
                    if (cancelOnFail && resultCode != 1 && resultCode != 6) {
                        cancelOrder(orderId);
                    }
                    // A stale result still hides the progress dialog but changes no state.
                    if (!TextUtils.equals(orderId, mOrderId)) {
                        Logger.e(TAG, "onVerifyPurchase2 return orderId=" + orderId + "; mOrderId=" + mOrderId);
                        hideProgress();
                        return;
                    }
                    if (resultCode == 1 || resultCode == 6) {
                        startSuccActivity(vMoney, mFreeTime);
                    } else if (resultCode == 13) {
                        // Setting the flag makes checkIfEverPaid re-verify this same order instead
                        // of letting handlePay create another.
                        isVerifyTimeout = true;
                        Logger.e(TAG, "verifyPurchase TIMEOUT");
                        if (!DialbackChargeInfoActivity.this.isFinished()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(R.string.talriria_vip_connect_timeout, Toast.LENGTH_LONG);
                                }
                            });
                        }
                        hideProgress();
                    } else {
                        // With the pair cleared, checkIfEverPaid returns false and the next buy
                        // tap creates a new order.
                        mOrderId = null;
                        mChargeInfo = null;
                        Logger.e(TAG, "verifyPurchase2 resultCode=" + resultCode);
                        hideProgress();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            // The dialog is shown only after the request is sent; if sending throws, no dialog
            // appears.
            showProgress(R.string.talriria_vip_wait_verify_order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the wait message for the current channel, falling back to the generic get-order
     * message when mChannel matches none of the three codes.
     */
    private void showPayingWaitDialog() {
        int resId = R.string.talriria_vip_wait_get_order;
        if (CHANNEL_WECHAT.equals(mChannel)) {
            resId = R.string.talriria_vip_wait_goto_wx;
        } else if (CHANNEL_ALIPAY.equals(mChannel)) {
            resId = R.string.talriria_vip_wait_goto_alipay;
        } else if (CHANNEL_UPMP.equals(mChannel)) {
            resId = R.string.talriria_vip_wait_goto_upmp;
        }
        showProgress(resId);
    }

    /**
     * Requests cancellation of orderId. Only a code-1 result for the still-current order clears
     * the pair; other codes and stale results are just logged.
     */
    private void cancelOrder(final String orderId) {
        try {
            Logger.i(TAG, "cancelOrder orderId=" + orderId);
            VipOutlets.fetchVipStatus(orderId, new CancelPurchaseOrderResultListener() {
                @Override
                public void onCancelPurchaseOrder(int resultCode, String resultOrderId) {
                    Logger.i(TAG, "onCancelPurchaseOrder result_code=" + resultCode + "; order_id=" + resultOrderId);
                    if (!TextUtils.equals(orderId, mOrderId)) {
                        Logger.e(TAG, "onCancelPurchaseOrder return orderId=" + orderId + "; mOrderId=" + mOrderId);
                        return;
                    }
                    if (resultCode == 1) {
                        mOrderId = null;
                        mChargeInfo = null;
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancel uses the current mOrderId and the dialog text comes from getErrMsg with result
     * "fail".
     */
    private void handlePayFail(String errorMsg, String extraMsg) {
        cancelOrder(mOrderId);
        showMsg("fail", errorMsg, extraMsg);
    }

    private void handleInvalidOrder(String errorMsg, String extraMsg) {
        cancelOrder(mOrderId);
        showMsg("invalid", errorMsg, extraMsg);
    }

    /**
     * Returns without a dialog once the screen is finished. The dialog is non-cancelable, so only
     * its OK button dismisses it.
     */
    public void showMsg(String result, String errorMsg, String extraMsg) {
        if (isFinished()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getErrMsg(result, errorMsg, extraMsg));
        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_vip_pay_result_tips_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Maps the payment screen's result, error and extra strings to a message resource by exact
     * string match. For example, result "fail" with errorMsg "channel_returns_fail" and extraMsg
     * "wx_err_code:-1" gives the WeChat error text. Any result other than "fail" or "invalid"
     * gives the unknown-error text.
     */
    private String getErrMsg(String result, String errorMsg, String extraMsg) {
        if ("fail".equals(result)) {
            if ("channel_returns_fail".equals(errorMsg)) {
                if ("wx_err_code:-1".equals(extraMsg)) {
                    return getString(R.string.talriria_vip_pay_error_wx_err);
                } else if ("memo={操作已经取消。};resultStatus={6001};result={}".equals(extraMsg)) {
                    return getString(R.string.talriria_vip_pay_error_user_cancel);
                } else {
                    return getString(R.string.talriria_vip_pay_error_fail_def);
                }
            } else {
                return getString(R.string.talriria_vip_pay_error_fail_def);
            }
        } else if ("invalid".equals(result)) {
            if ("wx_app_not_installed".equals(errorMsg)) {
                return getString(R.string.talriria_vip_pay_error_invalid_no_wx);
            } else if ("unionpay_plugin_not_found".equals(errorMsg)) {
                return getString(R.string.talriria_vip_pay_error_invalid_no_upmp);
            } else {
                return getString(R.string.talriria_vip_pay_error_invalid_def);
            }
        } else {
            return getString(R.string.talriria_vip_pay_error_unknown);
        }
    }

    private void handleBack() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.talriria_vip_pay_result_tips);
        dialog.setMessage(R.string.talriria_vip_pay_result_tips_msg);
        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_vip_pay_result_tips_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialbackChargeInfoActivity.this.finish();
            }
        });
        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_vip_pay_result_tips_cancel), null);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * An empty or null list disables the buy button. A non-empty list shows the channel panel and
     * enables buying. The adapter receives the list only when the code is 200, and code 13
     * produces a timeout toast.
     */
    private void handleGetProductList(int resultCode, final List<VRechargeInfo> products) {
        if (products == null || products.size() <= 0) {
            mBtnBuy.setEnabled(false);
        } else {
            findViewById(R.id.ll_pay_type_choose_panel).setVisibility(View.VISIBLE);
            mBtnBuy.setEnabled(true);
            mBtnBuy.setText(R.string.talriria_vip_pay_confirm);

            // This checks the first element as delivered, before sorting. An empty description on
            // it clears the FIRST_CHARGE state.
            VRechargeInfo firstChargeInfo = products.get(0);
            if (TextUtils.isEmpty(firstChargeInfo.description)) {
                AppStateCleaner.clear(MyApplication.getAppContext(), "FIRST_CHARGE");
            }
        }
        // Sorting happens for every result code; sortProductList returns early on null or
        // single-element lists.
        sortProductList(products);
        // The adapter takes the same list object, now sorted, and redraws.
        if (resultCode == 200) {
            mAdapter.products = products;
            mAdapter.notifyDataSetChanged();
        } else if (resultCode == 13) {
            Logger.e(TAG, "handleGetProductList TIMEOUT");
            if (!this.isFinished()) {
                ToastUtil.showToast(R.string.talriria_vip_connect_timeout, Toast.LENGTH_LONG);
            }
            // 这些错误消息不用显示给用户
        } else {
            Logger.e(TAG, "handleGetProductList resultCode=" + resultCode);
        }
    }

    /**
     * Hides the progress dialog and finishes the screen only when mFinishOnSuccess is true; vMoney
     * and freeTime are not used here.
     */
    private void startSuccActivity(final int vMoney, final int freeTime) {
        hideProgress();
        if (mFinishOnSuccess) {
            DialbackChargeInfoActivity.this.finish();
        }
    }

    /**
     * Sorts in place by ascending amount; for example, amounts 30, 6 and 12 end up as 6, 12, 30.
     */
    private void sortProductList(final List<VRechargeInfo> products) {
        if (products == null || products.size() <= 1) {
            return;
        }
        Collections.sort(products, new Comparator<VRechargeInfo>() {
            @Override
            public int compare(VRechargeInfo lhs, VRechargeInfo rhs) {
                // Equal amounts return 1 rather than 0.
                if (lhs.amount >= rhs.amount) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            mAdapter.selectedIndex = position - 1;
            mAdapter.notifyDataSetChanged();
            Map<String, String> recordMap = new HashMap<String, String>();
            recordMap.put("action", "32");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", recordMap);
        }
    }

}
