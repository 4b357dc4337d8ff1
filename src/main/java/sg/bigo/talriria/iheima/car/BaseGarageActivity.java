/*
 * Base for garage screens. On creation it asks for the user's balances and caches them, and it
 * offers two hint dialogs that send the user to a recharge screen or to a share-to-earn screen.
 * refreshUserMoney hands DialbackHelper a listener whose onPullRes stores the two amounts.
 * getTotalDiamond and getTotalCoin return those cached values, which are 0 until a result arrives.
 * Both dialog methods fill shared title and content layouts, hide the subtitle and message, and
 * add a positive button. That button starts the target activity with this class's registered
 * screen name, then dismisses the dialog.
 */
package sg.bigo.talriria.iheima.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.widget.dialog.ChargeHintDialog;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

public abstract class BaseGarageActivity extends BaseActivity {

    /**
     * Written only by the pull listener and read by the getters; both are 0 until the first result
     * and keep their old values after a failure.
     */
    private double totalDiamond;
    private double totalCoin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, including recreation after a configuration change, so each new
        // instance asks again.
        refreshUserMoney();
    }

    public void showDiamondNotEnoughDialog() {
        final ChargeHintDialog dialog = new ChargeHintDialog(this, false, false, false);
        View titleView = View.inflate(this, R.layout.talriria_dialog_title, null);
        ((TextView) titleView.findViewById(R.id.title)).setText("钻石数量不足，请先充值吧！");
        ((TextView) titleView.findViewById(R.id.sub_title)).setVisibility(View.GONE);


        View contentView = View.inflate(this, R.layout.talriria_dialog_content, null);
        ((ImageView) contentView.findViewById(R.id.img)).setImageResource(R.drawable.talriria_icon_zuanshi_enought);
        ((TextView) contentView.findViewById(R.id.msg)).setVisibility(View.GONE);


        dialog.setPositiveButton("马上充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseGarageActivity.this, DialbackChargeInfoActivity.class);
                // The lookup uses BaseGarageActivity's simple name rather than the runtime class,
                // so every subclass reports the same previous page.
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(BaseGarageActivity.class.getSimpleName()));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.setTitleView(titleView);
        dialog.setContent(contentView);

        dialog.show();
    }

    /**
     * Same layouts and flow as the diamond dialog, with a different image and a button that leads
     * to ShareToGainChargeActivity.
     */
    public void showCoinNotEnoughDialog() {
        final ChargeHintDialog dialog = new ChargeHintDialog(this, false, false, false);
        View titleView = View.inflate(this, R.layout.talriria_dialog_title, null);
        ((TextView) titleView.findViewById(R.id.title)).setText("金币数量不足，去赚些金币吧");
        ((TextView) titleView.findViewById(R.id.sub_title)).setVisibility(View.GONE);

        View contentView = View.inflate(this, R.layout.talriria_dialog_content, null);
        ((ImageView) contentView.findViewById(R.id.img)).setImageResource(R.drawable.talriria_icon_jinbi_enought);
        ((TextView) contentView.findViewById(R.id.msg)).setVisibility(View.GONE);


        dialog.setPositiveButton("分享赚金币", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseGarageActivity.this, ShareToGainChargeActivity.class);
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(BaseGarageActivity.class.getSimpleName()));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.setTitleView(titleView);
        dialog.setContent(contentView);

        dialog.show();
    }

    public void refreshUserMoney() {
        try {
            DialbackHelper.unregisterDialbackListener(new CallbackPullResListener.CallbackPullResStub() {
                @Override
                public final void onPullRes(double who, double cash, Map map) {
                    totalDiamond = cash;
                    totalCoin = who;
                }

                @Override
                public final void onPullFail(int i) {

                }
            });
        } catch (YYServiceUnboundException e) {
            // If the service is unbound the exception is only printed, and the totals keep their
            // previous values.
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached value, which may be 0 or stale if no pull result has arrived since the
     * last refresh.
     */
    public double getTotalDiamond() {
        return totalDiamond;
    }

    public double getTotalCoin() {
        return totalCoin;
    }

}
