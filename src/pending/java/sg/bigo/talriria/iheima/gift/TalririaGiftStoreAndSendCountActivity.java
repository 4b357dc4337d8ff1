/*
 * Shows a gift store for one recipient, lets the user pick a gift and a quantity, and sends it.
 * onCreate reads the recipient from the Intent through handleIntent and puts the store fragment in
 * the container. The fragment calls back onNamedGiftSelected, which either sends the user to a
 * charge screen or opens the quantity dialog. That dialog's GiftCountListener tracks the chosen
 * quantity, checks the balance and calls onGiftSelected, which sends through the shared
 * GiftSender. GiftSender reports back through onGiftEvent; this activity is registered with it
 * from onCreate until onDestroy.
 */
package sg.bigo.talriria.iheima.gift;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.talriria.iheima.widget.dialog.GiftDialog;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

public class TalririaGiftStoreAndSendCountActivity extends BaseActivity implements GiftSelectListener, GiftEventListener {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_CUSTOM_TYPE = "custom_type";
    public static final String EXTRA_TOUID = "touid";
    private static final String KEY_COUNT = "count";
    /**
     * Tag given to the store fragment when it replaces the container's content, so the
     * FragmentManager can find it again by this tag.
     */
    private static final String TAG_STORE = "store";
    private final String TAG = TalririaGiftStoreAndSendCountActivity.class.getSimpleName();
    protected MutilWidgetRightTopbar topBar;
    /**
     * Set only by showStoreFragment and null before that; it is handed to GiftCountListener for
     * balance checks and refreshed after a successful send.
     */
    TalririaGiftStoreFragment storeFragment;
    String recipientName;
    /**
     * Rebuilt from scratch on every showInsufficientDialog call.
     */
    GiftDialog chargeDialog;
    /**
     * Zero means no recipient; handleIntent finishes the activity in that case, and sending also
     * falls back to it.
     */
    private int recipientUid = 0;
    private String recipientIcon;
    private String recipientGender;
    /**
     * The quantity dialog currently open, or null; it is reset to null whenever it is dismissed,
     * so later callbacks can tell whether one is still showing.
     */
    private GiftDialog countDialog;
    /**
     * -1 when the Intent lacks the extra; it is passed unchanged to GiftSender.sendGift.
     */
    private int customType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_gift_main);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setupTopbar();
        topBar.setLeftClickListener(new BackButtonListener(this));
        // handleIntent may already have called finish(); the fragment is added only for a valid
        // recipient and a fresh start. When state is restored, the FragmentManager brings back the
        // tagged fragment itself, and the storeFragment field stays null.
        boolean shouldInitContent = handleIntent(getIntent());
        if (shouldInitContent && savedInstanceState == null) {
            showStoreFragment();
        }
        // Needed so that the result of every sendGift call reaches onGiftEvent; it is undone in
        // onDestroy.
        GiftSender.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        GiftSender.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each valid call builds a new store fragment from the recipient fields that handleIntent
        // has just refreshed.
        if (handleIntent(getIntent())) {
            showStoreFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The balance is fetched again on each resume, for example after coming back from a
            // charge screen opened by onNamedGiftSelected or the insufficient-balance dialog.
            SdkOutlet.fetchBalance(new ChargeCallback(TalririaGiftStoreAndSendCountActivity.this));
        } catch (YYServiceUnboundException e) {
            // With the service unbound, the stack trace is printed and the balance is left as it
            // was.
            e.printStackTrace();
        }
    }

    private void showStoreFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        // A new fragment is made on each call; its arguments carry the recipient under the key
        // "uid" and the name, icon and gender extra keys.
        storeFragment = new TalririaGiftStoreFragment();
        // The fragment reports gift taps back here through the GiftSelectListener callbacks.
        storeFragment.setGiftListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", recipientUid);
        bundle.putString(EXTRA_GENDER, recipientGender);
        bundle.putString(EXTRA_ICON, recipientIcon);
        bundle.putString(EXTRA_NAME, recipientName);
        storeFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, in that order.
        fragmentTransaction.setCustomAnimations(R.anim.talriria_push_left_in,
                R.anim.talriria_push_left_out,
                R.anim.talriria_push_right_in,
                R.anim.talriria_push_right_out);
        // Replace removes any fragment already in the container, so repeated calls leave a single
        // store fragment.
        fragmentTransaction.replace(R.id.fragment_container, storeFragment, TAG_STORE);
        fragmentTransaction.commit();
    }

    private void showCountDialog(String name, final VGiftInfoV2 giftInfo) {
        if (countDialog != null) {
            countDialog = null;
        }
        // The quantity dialog is built anew for each selected gift. Its title shows the gift
        // image, name, quantity tip and coin reward, and its body shows six preset quantities.
        countDialog = new GiftDialog(this, true, true, true);
        final View title = View.inflate(this, R.layout.talriria_dialog_gift_count_title, null);
        GiftNoDefaultImageView imgView = (GiftNoDefaultImageView) title.findViewById(R.id.icon);
        imgView.setImageUrl(giftInfo.imgUrl);
        ((TextView) title.findViewById(R.id.name)).setText(giftInfo.name);
        TextView tip = (TextView) title.findViewById(R.id.tips);
        // The tip starts at quantity one, to match the preselected first item.
        tip.setText("选择礼物数量X1");
        final TextView highlightText = (TextView) title.findViewById(R.id.tips2);
        final TextView goldTip = (TextView) title.findViewById(R.id.jinbi_num);
        // The reward shown here is for a single gift; GiftCountListener rescales it whenever the
        // quantity changes.
        if (giftInfo.coinReward > 0) {
            goldTip.setVisibility(View.VISIBLE);
            goldTip.setText(String.format("获得 %s 金币", String.valueOf(giftInfo.coinReward)));
        } else {
            goldTip.setVisibility(View.GONE);
        }
        countDialog.setTitleView(title);
        View content = View.inflate(this, R.layout.talriria_dialog_gift_count_content, null);
        final View count1 = content.findViewById(R.id._1);
        ((TextView) count1.findViewById(R.id.count)).setText("1");
        ((TextView) count1.findViewById(R.id.mean)).setText("一心一意");
        // The first item starts selected. Each item's Integer tag, 0 to 5, is the index
        // GiftCountListener uses both in countViews and in countForIndex.
        count1.setSelected(true);
        count1.setTag(0);
        final View count10 = content.findViewById(R.id._10);
        ((TextView) count10.findViewById(R.id.count)).setText("10");
        ((TextView) count10.findViewById(R.id.mean)).setText("十全十美");
        count10.setTag(1);
        final View count66 = content.findViewById(R.id._66);
        ((TextView) count66.findViewById(R.id.count)).setText("66");
        ((TextView) count66.findViewById(R.id.mean)).setText("一切顺利");
        count66.setTag(2);
        final View count88 = content.findViewById(R.id._88);
        ((TextView) count88.findViewById(R.id.count)).setText("188");
        ((TextView) count88.findViewById(R.id.mean)).setText("要抱抱");
        count88.setTag(3);
        final View count99 = content.findViewById(R.id._99);
        ((TextView) count99.findViewById(R.id.count)).setText("520");
        ((TextView) count99.findViewById(R.id.mean)).setText("我爱你");
        count99.setTag(4);
        final View count188 = content.findViewById(R.id._188);
        ((TextView) count188.findViewById(R.id.count)).setText("1314");
        ((TextView) count188.findViewById(R.id.mean)).setText("一生一世");
        count188.setTag(5);
        countDialog.setContentView(content);
        // The array order must follow the tag values, because onClick indexes countViews by tag.
        // The starting index 0 matches the preselected count1.
        final GiftCountListener countListener = new GiftCountListener(new View[]{count1, count10, count66, count88, count99, count188},
                0,
                tip,
                highlightText,
                goldTip,
                this,
                giftInfo,
                storeFragment);
        count1.setOnClickListener(countListener);
        count10.setOnClickListener(countListener);
        count66.setOnClickListener(countListener);
        count88.setOnClickListener(countListener);
        count99.setOnClickListener(countListener);
        count188.setOnClickListener(countListener);
        // One listener serves everything. onClick treats views whose ids are negative or positive
        // as cancel and send, and reads any other view as a quantity item through its tag.
        countDialog.setNegativeButton("取消", countListener);
        countDialog.setPositiveButton("赠送", countListener);
        countDialog.show();
    }

    @Override
    public void onFacePacketEvent(int result, String errorMsg, FacePacketInfo packetInfo) {
    }

    @Override
    public void onGiftEvent(final int result, final String errorMsg, final int count, VGiftInfoV2 giftInfo) {
        LogUtil.info(TAG, "showSendGiftResult");
        hideProgress();
        // The quantity dialog is closed whatever the result, before the outcome is shown.
        if (countDialog != null) {
            countDialog.dismiss();
            countDialog = null;
        }
        // On 200 the balance text is refreshed and a toast gives the total reward, coinReward
        // times count (for example 5 × 66 = 330). The activity then returns RESULT_OK and
        // finishes.
        if (result == 200) {
            if (storeFragment != null) {
                try {
                    storeFragment.setUserBillText();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            if (giftInfo.coinReward > 0) {
                Toast.makeText(getApplicationContext(), String.format("礼物已经成功送出，获赠%s金币", String.valueOf(giftInfo.coinReward * count)), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "礼物已经成功送出", Toast.LENGTH_LONG).show();
            }
            setResult(RESULT_OK);
            finish();
            return;
        }

        // 501 opens the insufficient-balance dialog and 201 shows a fixed toast. Any other result
        // shows the server's errorMsg.
        if (result == 501) {
            showInsufficientDialog(giftInfo);
        } else if (result == 201) {
            Toast.makeText(getApplicationContext(), "同一房间内才可以赠送隐藏礼物", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * 加载参数
     *
     * @return true的时候关联fragment
     */
    protected boolean handleIntent(Intent intent) {
        // Returns true only when the touid extra is nonzero and differs from the user's own uid;
        // otherwise the activity is finished. If getMyUid throws, myUid stays 0, so any nonzero
        // recipient passes.
        boolean hasAssociateFragment = false;
        if (intent != null) {
            recipientUid = intent.getIntExtra(EXTRA_TOUID, 0);
            int myUid = 0;

            try {
                myUid = YYServiceHelper.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (recipientUid != 0 && myUid != recipientUid) {
                hasAssociateFragment = true;
                recipientName = intent.getStringExtra(EXTRA_NAME);
                recipientIcon = intent.getStringExtra(EXTRA_ICON);
                recipientGender = intent.getStringExtra(EXTRA_GENDER);
                customType = intent.getIntExtra(EXTRA_CUSTOM_TYPE, -1);
                // With an empty name the title is not set here; the result of the lookup goes to
                // UserInfoCallback.
                if (StringUtils.isEmpty(recipientName)) {
                    UserInfoCache.getInstance().getUserInfoMultiple(recipientUid, new UserInfoCallback(TalririaGiftStoreAndSendCountActivity.this));
                } else {
                    updateTitle(recipientName);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        return hasAssociateFragment;
    }

    private void updateTitle(String name) {
        // Guards against a topbar that is not set up yet and against a name lookup that returned
        // nothing.
        if (topBar != null && name != null) {
            topBar.setTitle("赠送礼物给" + name);
        }
    }

    @Override
    public void onNamedGiftSelected(String refer, VGiftInfoV2 giftInfo, boolean isSufficient) {
        // When the balance is short, moneyType 1 opens ShareToGainChargeActivity and any other
        // money type opens DialbackChargeInfoActivity.
        if (!isSufficient) {
            Intent intent = new Intent();
            if (giftInfo.moneyType == 1) {
                intent.setClass(TalririaGiftStoreAndSendCountActivity.this, ShareToGainChargeActivity.class);
            } else {
                intent.setClass(TalririaGiftStoreAndSendCountActivity.this, DialbackChargeInfoActivity.class);
            }
            startActivity(intent);
        } else {
            // A gift of type 4 whose limitCurrent is still below limitRequired only shows a toast
            // that includes limitRequired; no quantity dialog opens.
            if (giftInfo.giftType == 4
                    && giftInfo.limitCurrent < giftInfo.limitRequired) {
                Toast.makeText(TalririaGiftStoreAndSendCountActivity.this, getString(R.string.talriria_limited_gift_toast, giftInfo.limitRequired),
                        Toast.LENGTH_SHORT).show();
            } else {
                showCountDialog(refer, giftInfo);
            }
        }
    }

    @Override
    public void onGiftSelected(final VGiftInfoV2 giftInfo, final int count, boolean isBalanceSufficient) {
        // A null gift or a count of 0 is the cancel signal sent by the negative button. It also
        // covers an index that countForIndex cannot map.
        if (giftInfo == null || count == 0) {
            if (countDialog != null) {
                countDialog.dismiss();
                countDialog = null;
            }
            return;
        }
        if (isBalanceSufficient) {
            // The progress indicator stays up until onGiftEvent hides it; the quantity dialog is
            // also left open until then.
            showProgress(R.string.talriria_loading);
            GiftSender.getInstance().sendGift(recipientUid, giftInfo.giftId, count, customType, giftInfo.giftType);
        } else {
            showInsufficientDialog(giftInfo);
        }
    }

    private void showInsufficientDialog(VGiftInfoV2 giftInfo) {
        // onGiftEvent can pass a null gift on result 501; nothing is shown then.
        if (giftInfo == null) {
            return;
        }
        if (countDialog != null) {
            countDialog.dismiss();
            countDialog = null;
        }
        if (chargeDialog != null) {
            chargeDialog = null;
        }
        // The two balance types get different texts, images and positive-button targets.
        chargeDialog = new GiftDialog(this, false, false, false);
        View title = View.inflate(this, R.layout.talriria_dialog_title, null);
        TextView titleTxt = (TextView) title.findViewById(R.id.title);
        TextView subTitleText = (TextView) title.findViewById(R.id.sub_title);
        subTitleText.setVisibility(View.GONE);
        View content = View.inflate(this, R.layout.talriria_dialog_content, null);
        ImageView img = (ImageView) content.findViewById(R.id.img);
        TextView msg = (TextView) content.findViewById(R.id.msg);
        msg.setVisibility(View.GONE);
        // Type 1 offers coin earning by sharing; every other type offers a charge.
        if (giftInfo.moneyType == 1) {
            titleTxt.setText("金币数量不足，去赚些金币吧");
            img.setImageResource(R.drawable.talriria_icon_jinbi_enought);
            chargeDialog.setPositiveButton("分享赚金币", new ShareGainClickListener(this));
        } else {
            final String SP_FIRSTCHARGE = "FIRST_CHARGE";
            // When the preference flag under the FIRST_CHARGE key is set, a two-line title with
            // the first-charge image replaces the plain one.
            if (DialBackPrefs.isDialBackFlagSetDefaultTrue(this, SP_FIRSTCHARGE)) {
                // Single-line mode has to be off so that the newline in the text shows as a second
                // line.
                titleTxt.setSingleLine(false);
                titleTxt.setText("钻石数量不足\n首次充值礼包活动进行中！");
                img.setImageResource(R.drawable.talriria_icon_first_zuanshi_enought);
            } else {
                titleTxt.setText("钻石数量不足，请先充值吧！");
                img.setImageResource(R.drawable.talriria_icon_zuanshi_enought);
            }
            chargeDialog.setPositiveButton("马上充值", new ChargeInfoClickListener(this));
        }

        chargeDialog.setTitleView(title);
        chargeDialog.setContentView(content);
        chargeDialog.show();

    }

    /**
     * 礼物数量
     */
    static class GiftCountListener implements View.OnClickListener {
        /**
         * Index of the highlighted quantity item, kept in step with the selected state of
         * countViews.
         */
        private int selectedIndex;
        private View[] countViews;
        private TextView countText;
        private TextView highlightText;
        private TextView goldText;
        private GiftSelectListener listener;
        private TalririaGiftStoreFragment storeFragment;
        private VGiftInfoV2 gift;

        public GiftCountListener(View[] countViews, int selectedIndex, TextView countText, TextView highlightText, TextView goldText,
                                 GiftSelectListener listener, VGiftInfoV2 gift,
                                 TalririaGiftStoreFragment storeFragment) {
            super();
            this.countViews = countViews;
            this.selectedIndex = selectedIndex;
            this.countText = countText;
            this.highlightText = highlightText;
            this.goldText = goldText;
            this.listener = listener;
            this.gift = gift;
            this.storeFragment = storeFragment;
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            if (v.getId() == R.id.negative) {
                listener.onGiftSelected(null, 0, true);
            } else if (v.getId() == R.id.positive) {
                // Stays true when no store fragment is known or the money type is neither 1 nor 2;
                // the send then goes ahead without a local check.
                boolean isEnoughBalance = true;
                int count = countForIndex(selectedIndex);
                if (storeFragment != null) {
                    // money type 1 is coins, 2 is diamonds
                    if (gift.moneyType == 1) {
                        // Example: price 10 with 66 gifts needs a gold balance of at least 660.
                        isEnoughBalance = storeFragment.getGold() >= count * gift.price;
                    } else if (gift.moneyType == 2) {
                        isEnoughBalance = storeFragment.getDiamond() >= count * gift.price;
                    }
                }
                listener.onGiftSelected(gift, count, isEnoughBalance);
            } else {
                // Every quantity view must carry the Integer tag set in showCountDialog; the tag
                // is unboxed directly here.
                int selectedIndex = (Integer) v.getTag();
                // Tapping the item that is already selected changes nothing.
                if (this.selectedIndex != selectedIndex) {
                    countViews[this.selectedIndex].setSelected(false);
                    countViews[selectedIndex].setSelected(true);
                    this.selectedIndex = selectedIndex;

                    int count = countForIndex(selectedIndex);
                    countText.setText(String.format("选择礼物数量X%s", String.valueOf(count)));
                    // The highlight line appears only for 1314, the largest preset.
                    if (count >= 1314) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    if (gift.coinReward > 0) {
                        goldText.setVisibility(View.VISIBLE);
                        // Example: a coinReward of 2 with 520 gifts shows 1040.
                        goldText.setText(String.format("获得 %s 金币", String.valueOf(count * gift.coinReward)));
                    } else {
                        goldText.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Maps the tags 0 to 5 to 1, 10, 66, 188, 520 and 1314. Any other index gives 0, which
         * onGiftSelected treats as a cancel.
         */
        private int countForIndex(int index) {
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
    }

}
