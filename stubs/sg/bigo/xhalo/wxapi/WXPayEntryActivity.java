/*
 * Stands in for the payment SDK's pay screen (the charge's channel app: WeChat, Alipay, UnionPay) and the payment
 * service behind it, which are not rebuilt: it takes no payment. Opened with an order's charge, it finishes at once
 * with the SDK's "fail" result, as a payment that did not go through; nothing is paid. Only a test's own call
 * (payNext) lets the next payment go through: then it answers "success" and the payment service records the
 * charge paid (paid), as the trade server reads it at the order's verify.
 */
package sg.bigo.xhalo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity {
    /** The charges paid (their ids): the payment service's side of the orders. */
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static volatile boolean payNext;

    /** The next payment goes through: only a test's own call says so, as no start, setting or run pays. */
    public static void payNext() {
        payNext = true;
    }

    /** Whether the payment service took the payment of this charge. */
    public static boolean paid(String chargeId) {
        return PAID.contains(chargeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        boolean pays = payNext;
        payNext = false;
        if (pays) {
            PAID.add(chargeId(getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")));
        }
        result.putExtra("pay_result", pays ? "success" : "fail");
        result.putExtra("error_msg", pays ? "" : "unpaid");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }

    /** The id the trade server gave the charge. */
    private static String chargeId(String charge) {
        try {
            return new JSONObject(charge).getString("id");
        } catch (JSONException e) {
            return "";
        }
    }
}
