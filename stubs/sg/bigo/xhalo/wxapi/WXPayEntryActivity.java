/*
 * Stands in for the payment SDK's pay screen (the charge's channel app: WeChat, Alipay, UnionPay), which is not
 * rebuilt: it takes no payment. Opened with an order's charge, it finishes at once with the SDK's "fail" result,
 * as a payment that did not go through; nothing is paid.
 */
package sg.bigo.xhalo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "unpaid");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
