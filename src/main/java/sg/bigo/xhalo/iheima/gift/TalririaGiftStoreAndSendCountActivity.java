/*
 * Shows a gift store for one recipient user and turns a chosen gift into a send request. The
 * activity reads the recipient from its intent and hosts a store fragment that reports taps back
 * through GiftClickListener. For a tapped gift it opens a dialog where the user picks one of six
 * fixed quantities; GiftCountClickListener tracks that pick, checks the balance and calls
 * onGiftSelected or onPackageGiftSelected, which send through GiftManager or GiftSendManager.
 * Results dismiss the quantity dialog, then either finish with RESULT_OK or show a toast or an
 * insufficient-balance dialog. The fields dialog_choose and dialog_enought are shared by all these
 * paths.
 */
package sg.bigo.xhalo.iheima.gift;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.floatwindow.CallOutClickListener;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.dialog.ChargeHintDialog;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftRequestV5;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV4;
import sg.bigo.talriria.iheima.gift.GiftClickListener;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.gift.GiftSendManager;
import sg.bigo.talriria.iheima.gift.SendGiftResultListener;
import sg.bigo.talriria.iheima.gift.TalririaGiftStoreFragment;

/**
 * Implements SendGiftResultListener so GiftSendManager can deliver store-gift results while this
 * instance is registered as a target, and GiftClickListener so both the store fragment and the
 * quantity dialog's listener can call back into it.
 */
public class TalririaGiftStoreAndSendCountActivity extends BaseActivity implements
        SendGiftResultListener,
        GiftClickListener {
    private static final String FRAGMENT_TAG_COUNT = "count";
    private static final String FRAGMENT_TAG_STORE = "store";
    /**
     * Intent extra keys read by handleIntent; EXTRA_KEY_2UID must be nonzero and differ from
     * ConfigServiceWrapper.getStatus(), otherwise the activity finishes at once.
     */
    public static final String EXTRA_KEY_2UID = "touid";
    public static final String EXTRA_KEY_ICON = "icon";
    public static final String EXTRA_KEY_DISPLAY_NAME = "name";
    public static final String EXTRA_KEY_GENDER = "gender";
    public static final String EXTRA_KEY_CUSTOM_SEND_TYPE = "custom_type";
    private final String TAG = TalririaGiftStoreAndSendCountActivity.class.getSimpleName();
    /**
     * Recipient uid taken from the intent; 0 means unset and is rejected by handleIntent.
     */
    private int touid = 0;
    private String gender;
    private String icon;
    private String name;
    /**
     * dialog_choose holds the quantity dialog while it is open and is set to null whenever a send
     * result arrives, the user cancels, or the insufficient-balance dialog replaces it;
     * dialog_enought holds the insufficient-balance dialog and is rebuilt each time one is shown.
     */
    private ChargeHintDialog dialog_choose, dialog_enought;
    protected MutilWidgetRightTopbar mTopbar;
    /**
     * Store fragment created by performStoreFragment; its getGold and getDiamond feed the
     * affordability check in GiftCountClickListener, and setUserBillText refreshes the shown
     * balance after a successful send.
     */
    private TalririaGiftStoreFragment editFragment;
    /**
     * Send type forwarded unchanged to GiftManager.sendGift; it is -1 when the intent has no
     * EXTRA_KEY_CUSTOM_SEND_TYPE.
     */
    private int mCustomType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks to portrait on every release except Android 8.0 (API 26), where the requested
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.talriria_gift_main);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // Back in the top bar pops one fragment back-stack entry when there is any and only
        // finishes the activity when the stack is empty; the store fragment itself is committed
        // without addToBackStack.
        mTopbar.setLeftClickListener(new CallOutClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });

        // handleIntent has already called finish when it returns false, so no fragment is added
        // then. A non-null savedInstanceState means the fragment manager restores the fragment
        // tagged "store" itself, so adding one here would stack a second copy.
        if (handleIntent(getIntent())) {
            if (savedInstanceState == null) {
                performStoreFragment();
            }
        }
        // Registered even when handleIntent failed; onDestroy removes the same instance, so the
        // registration spans the whole activity lifetime.
        GiftSendManager.getInstance().addTarget(this);
    }

    @Override
    public void onDestroy() {
        GiftSendManager.getInstance().removeTarget(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can name a different recipient; the fields are overwritten and a fresh
        // store fragment replaces the old one, without the saved-state guard used in onCreate.
        if (handleIntent(intent)) {
            performStoreFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The anonymous listener's onPullRes logs the gold and diamond totals and refreshes
            // the store fragment's balance text when the fragment exists; onPullFail ignores the
            // code and asBinder returns null.
            DialbackHelper.unregisterDialbackListener(new CallbackPullResListener() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onPullFail(int code) {
                }

                @Override
                public void onPullRes(double goldTotal, double diamondTotal, Map systemMap) {
                    Logger.i(TAG, "onGetCallbackPullResSuccess(): goldTotal = " + goldTotal + "  diamondTotal = " + diamondTotal);
                    if (editFragment != null) {
                        try {
                            editFragment.setUserBillText();
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new store fragment for the current recipient and swaps it into fragment_container
     * under the tag "store". The argument keys "uid", "gender", "icon" and "name" differ from the
     * intent extra keys, so the fragment must read these. The activity is set as the fragment's
     * callback before the transaction is committed.
     */
    private void performStoreFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        editFragment = new TalririaGiftStoreFragment();
        editFragment.setGiftActivityCallBack(this);
        Bundle args = new Bundle();
        args.putInt("uid", touid);
        args.putString("gender", gender);
        args.putString("icon", icon);
        args.putString("name", name);
        editFragment.setArguments(args);
        FragmentTransaction transaction =
                fragmentManager.beginTransaction();
        // The first two animations play for this replace; the last two only play when a back-stack
        // entry is popped.
        transaction.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out, R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
        transaction.replace(R.id.fragment_container, editFragment, FRAGMENT_TAG_STORE);
        transaction.commit();
    }

    /**
     * Builds and shows the quantity dialog for a store gift. The title carries the gift image and
     * name, a count line starting at X1, and the coins earned for one unit when returnCoinNum is
     * positive. Each of the six options gets a tag 0 to 5 that
     * GiftCountClickListener.countForIndex maps to 1, 10, 66, 188, 520 and 1314; option 0 starts
     * selected to match the initial index 0 given to the listener. One listener instance handles
     * every option and both buttons.
     */
    private void performCountFragment(final VGiftInfoV3 gift) {
        if (dialog_choose != null)
            dialog_choose = null;
        dialog_choose = new ChargeHintDialog(this, true, true, true);
        //set dialogContent
        View title = View.inflate(this, R.layout.talriria_dialog_gift_count_title, null);
        GiftNoDefaultImageView icon = (GiftNoDefaultImageView) title.findViewById(R.id.icon);
        icon.setImageUrl(gift.url);
        TextView name = (TextView) title.findViewById(R.id.name);
        name.setText(gift.name);
        final TextView tips = (TextView) title.findViewById(R.id.tips);
        tips.setText("选择礼物数量X1");
        final TextView tips2 = (TextView) title.findViewById(R.id.tips2);
        final TextView jinbi_num = (TextView) title.findViewById(R.id.jinbi_num);
        if (gift.returnCoinNum > 0) {
            jinbi_num.setVisibility(View.VISIBLE);
            // Shows the coin return for a single gift; GiftCountClickListener multiplies it by the
            // picked count when the selection changes, e.g. returnCoinNum 3 with 66 gifts shows
            // 198.
            String jinbi = String.format("获得 %s 金币", String.valueOf(gift.returnCoinNum));
            jinbi_num.setText(jinbi);
        } else {
            jinbi_num.setVisibility(View.GONE);
        }
        dialog_choose.setDialogTitle(title);
        final View content = View.inflate(this, R.layout.talriria_dialog_gift_count_content, null);
        // The tag set on each option is the index the listener reads on a tap, so the count text
        // written here must stay in step with countForIndex for that same index, e.g. tag 3 is
        // shown as 188 and sends 188.
        final View _1 = content.findViewById(R.id._1);
        ((TextView) _1.findViewById(R.id.count)).setText("1");
        ((TextView) _1.findViewById(R.id.mean)).setText("一心一意");
        _1.setSelected(true);
        _1.setTag(0);
        final View _10 = content.findViewById(R.id._10);
        ((TextView) _10.findViewById(R.id.count)).setText("10");
        ((TextView) _10.findViewById(R.id.mean)).setText("十全十美");
        _10.setTag(1);
        final View _66 = content.findViewById(R.id._66);
        ((TextView) _66.findViewById(R.id.count)).setText("66");
        ((TextView) _66.findViewById(R.id.mean)).setText("一切顺利");
        _66.setTag(2);
        final View _88 = content.findViewById(R.id._88);
        ((TextView) _88.findViewById(R.id.count)).setText("188");
        ((TextView) _88.findViewById(R.id.mean)).setText("要抱抱");
        _88.setTag(3);
        final View _99 = content.findViewById(R.id._99);
        ((TextView) _99.findViewById(R.id.count)).setText("520");
        ((TextView) _99.findViewById(R.id.mean)).setText("我爱你");
        _99.setTag(4);
        final View _188 = content.findViewById(R.id._188);
        ((TextView) _188.findViewById(R.id.count)).setText("1314");
        ((TextView) _188.findViewById(R.id.mean)).setText("一生一世");
        _188.setTag(5);
        dialog_choose.setDialogContent(content);

        // Argument order binds tips as the count line the listener rewrites, tips2 as the extra
        // line shown only for the largest count, and jinbi_num as the coin line.
        GiftCountClickListener l = new GiftCountClickListener(new View[]{_1, _10, _66, _88, _99, _188}, 0, tips, tips2, jinbi_num, this, gift, editFragment);
        _1.setOnClickListener(l);
        _10.setOnClickListener(l);
        _66.setOnClickListener(l);
        _88.setOnClickListener(l);
        _99.setOnClickListener(l);
        _188.setOnClickListener(l);
        // The listener treats a view with id R.id.negative as cancel and R.id.positive as confirm,
        // so the dialog's buttons must carry those ids for these two calls to work.
        dialog_choose.setNegativeButton("取消", l);
        dialog_choose.setPositiveButton("赠送", l);
        dialog_choose.showDialog();
    }

    /**
     * Same dialog as performCountFragment, built for a gift drawn from a package; the listener
     * uses its package constructor, so confirm goes to onPackageGiftSelected and no balance check
     * is made.
     */
    private void performPackageCountFragment(final PackageInfo packageInfo, final VGiftInfoV4 gift) {
        if (dialog_choose != null)
            dialog_choose = null;
        dialog_choose = new ChargeHintDialog(this, true, true, true);
        //set dialogContent
        View title = View.inflate(this, R.layout.talriria_dialog_gift_count_title, null);
        GiftNoDefaultImageView icon = (GiftNoDefaultImageView) title.findViewById(R.id.icon);
        icon.setImageUrl(gift.url);
        TextView name = (TextView) title.findViewById(R.id.name);
        name.setText(gift.name);
        final TextView tips = (TextView) title.findViewById(R.id.tips);
        tips.setText("选择礼物数量X1");
        final TextView tips2 = (TextView) title.findViewById(R.id.tips2);
        final TextView jinbi_num = (TextView) title.findViewById(R.id.jinbi_num);
        if (gift.returnCoinNum > 0) {
            jinbi_num.setVisibility(View.VISIBLE);
            String jinbi = String.format("获得 %s 金币", String.valueOf(gift.returnCoinNum));
            jinbi_num.setText(jinbi);
        } else {
            jinbi_num.setVisibility(View.GONE);
        }
        dialog_choose.setDialogTitle(title);
        final View content = View.inflate(this, R.layout.talriria_dialog_gift_count_content, null);
        final View _1 = content.findViewById(R.id._1);
        ((TextView) _1.findViewById(R.id.count)).setText("1");
        ((TextView) _1.findViewById(R.id.mean)).setText("一心一意");
        _1.setSelected(true);
        _1.setTag(0);
        final View _10 = content.findViewById(R.id._10);
        ((TextView) _10.findViewById(R.id.count)).setText("10");
        ((TextView) _10.findViewById(R.id.mean)).setText("十全十美");
        _10.setTag(1);
        final View _66 = content.findViewById(R.id._66);
        ((TextView) _66.findViewById(R.id.count)).setText("66");
        ((TextView) _66.findViewById(R.id.mean)).setText("一切顺利");
        _66.setTag(2);
        final View _88 = content.findViewById(R.id._88);
        ((TextView) _88.findViewById(R.id.count)).setText("188");
        ((TextView) _88.findViewById(R.id.mean)).setText("要抱抱");
        _88.setTag(3);
        final View _99 = content.findViewById(R.id._99);
        ((TextView) _99.findViewById(R.id.count)).setText("520");
        ((TextView) _99.findViewById(R.id.mean)).setText("我爱你");
        _99.setTag(4);
        final View _188 = content.findViewById(R.id._188);
        ((TextView) _188.findViewById(R.id.count)).setText("1314");
        ((TextView) _188.findViewById(R.id.mean)).setText("一生一世");
        _188.setTag(5);
        dialog_choose.setDialogContent(content);

        GiftCountClickListener l = new GiftCountClickListener(new View[]{_1, _10, _66, _88, _99, _188}, 0, tips, tips2, jinbi_num, this, packageInfo, gift, editFragment);
        _1.setOnClickListener(l);
        _10.setOnClickListener(l);
        _66.setOnClickListener(l);
        _88.setOnClickListener(l);
        _99.setOnClickListener(l);
        _188.setOnClickListener(l);
        dialog_choose.setNegativeButton("取消", l);
        dialog_choose.setPositiveButton("赠送", l);
        dialog_choose.showDialog();
    }

    @Override
    public void showSendGiftResult(int res, String msg, int count, VGiftInfoV3 info) {
        Logger.v("TAG", "");
        handleSendGiftResult(res, msg, count, info);
    }

    public void showSendFaceResult(int res, String msg, FacePacketInfo info) {

    }

    @Override
    public void updateTargetView() {
    }

    /**
     * Handles a store-gift send result. Progress and the quantity dialog are cleared first in
     * every case. Code 200 refreshes the balance, shows a success toast (with coins earned when
     * the gift returns coins), sets RESULT_OK and finishes; 501 with gift info opens the
     * insufficient-balance dialog; 201 shows the hidden-gift room toast; any other code toasts the
     * given message.
     */
    private void handleSendGiftResult(int res, String msg, int count, VGiftInfoV3 vGiftInfo) {
        hideProgress();

        if (dialog_choose != null) {
            dialog_choose.dismissDialog();
            dialog_choose = null;
        }

        if (res == 200) {
            if (editFragment != null)
                try {
                    editFragment.setUserBillText();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            if (vGiftInfo != null && vGiftInfo.returnCoinNum > 0) {
                // Coins earned are count times returnCoinNum, e.g. 10 gifts returning 5 each shows
                // 50.
                ToastUtil.show(String.format("礼物已经成功送出，获赠%s金币", String.valueOf(count * vGiftInfo.returnCoinNum)), 1);
            } else {
                ToastUtil.show("礼物已经成功送出", 1);
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (vGiftInfo != null && res == 501) {
                //金钱数量不足
                performEnought(vGiftInfo);
            } else if (res == 201) {
                ToastUtil.show("同一房间内才可以赠送隐藏礼物", 1);
            } else{
                ToastUtil.show(msg, 1);
            }
        }
    }

    /**
     * Package counterpart of handleSendGiftResult with its own failure codes: 30 with gift info
     * shows the package-not-enough string, 201 the same room toast, and anything else a fixed
     * failure text, since the package callback passes an empty message.
     */
    private void handleSendPackageGiftResult(int res, String msg, int count, VGiftInfoV4 vGiftInfo) {
        hideProgress();

        if (dialog_choose != null) {
            dialog_choose.dismissDialog();
            dialog_choose = null;
        }

        if (res == 200) {
            if (editFragment != null)
                try {
                    editFragment.setUserBillText();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            if (vGiftInfo != null && vGiftInfo.returnCoinNum > 0) {
                ToastUtil.show(String.format("礼物已经成功送出，获赠%s金币", String.valueOf(count * vGiftInfo.returnCoinNum)), 1);
            } else {
                ToastUtil.show("礼物已经成功送出", 1);
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (vGiftInfo != null && res == 30) {
                //礼包数量不足
                ToastUtil.show(R.string.gift_pack_not_enough, 1);
            } else if (res == 201) {
                ToastUtil.show("同一房间内才可以赠送隐藏礼物", 1);
            } else{
                ToastUtil.show("赠送失败！", 1);
            }
        }
    }

    /**
     * Copies the recipient and display data from the intent into fields and returns true only when
     * the intent exists and names a nonzero touid that differs from
     * ConfigServiceWrapper.getStatus(); in each false case finish has already been called. An
     * empty name is filled later from UserInfoLoader and the title is set when it arrives; a null
     * info leaves the name and title unset.
     */
    protected boolean handleIntent(final Intent intent) {
        if (intent != null) {
            touid = intent.getIntExtra(EXTRA_KEY_2UID, 0);
            // A touid equal to this value is rejected the same way as a zero touid.
            int myUid = ConfigServiceWrapper.getStatus();
            if (touid == 0 || myUid == touid) {
                finish();
                return false;
            }
            name = intent.getStringExtra(EXTRA_KEY_DISPLAY_NAME);
            icon = intent.getStringExtra(EXTRA_KEY_ICON);
            gender = intent.getStringExtra(EXTRA_KEY_GENDER);
            mCustomType = intent.getIntExtra(EXTRA_KEY_CUSTOM_SEND_TYPE, -1);
            if (StringUtils.isEmpty(name)) {
                // The callback reassigns name after this method may have returned; fragment
                // arguments built before it runs keep the earlier value, and only the title is
                // updated.
                UserInfoLoader.getInstance().requestUserInfo(touid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct info) {
                        if (info != null) {
                            name = info.name;
                            setTitle(name);
                        }
                    }
                });
            } else {
                setTitle(name);
            }

        } else {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Taking a String makes calls with a String argument resolve to this private overload rather
     * than Activity.setTitle(CharSequence); a null name or a top bar not yet found leaves the
     * title unchanged.
     */
    private void setTitle(String name) {
        if (mTopbar != null && name != null) {
            mTopbar.setTitle("赠送礼物给" + name);
        }
    }

    /**
     * Store fragment callback for a tapped gift. When isEnought is false the user is sent to get
     * currency: vmTypeId 1 opens the share screen with this screen's registered name as
     * EXTRA_PRE_PAGE, other types open the charge screen. Otherwise a gift of giftType 4 whose
     * limitProgress is below limitThreshold is refused with a toast naming the threshold, and any
     * other gift opens the quantity dialog.
     */
    @Override
    public void onGiftClick(VGiftInfoV3 data, boolean isEnought) {
        if (!isEnought) {
            Intent i = new Intent();
            if (data.vmTypeId == 1) {
                i.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(TalririaGiftStoreAndSendCountActivity.class.getSimpleName()));
                i.setClass(this, ShareToGainChargeActivity.class);
            } else {
                i.setClass(this, DialbackChargeInfoActivity.class);
            }
            startActivity(i);
        } else {

            if (data.giftType == 4
                    && data.limitProgress < data.limitThreshold) {
                ToastUtil.show(StringFormatter.getString(R.string.talriria_limited_gift_toast, data.limitThreshold),
                        Toast.LENGTH_SHORT);
                return;
            }

            performCountFragment(data);
        }
    }

    /**
     * Applies the same limited-gift check as onGiftClick but has no balance branch; every other
     * package gift opens the package quantity dialog.
     */
    @Override
    public void onPackageGiftClick(PackageInfo data, VGiftInfoV4 gift) {
        if (gift.giftType == 4
                && gift.limitProgress < gift.limitThreshold) {
            ToastUtil.show(StringFormatter.getString(R.string.talriria_limited_gift_toast, gift.limitThreshold),
                    Toast.LENGTH_SHORT);
            return;
        }

        performPackageCountFragment(data, gift);
    }

    @Override
    public void onGiftSelected(VGiftInfoV3 data, int count, boolean isEnought) {
        if (data != null && count != 0) {
            if (isEnought) {
                showProgress(R.string.talriria_loading);
                GiftSendManager sendManager = GiftSendManager.getInstance();
                Logger.i(sendManager.tag, "sendGift peerUid=" + touid + ",giftid=" + data.typeId + ",count=" + count
                        + ",customType=" + mCustomType + ",groupId");
                // GiftSendManager's one-shot listener is added just before each send, so the result
                // goes to its targets.
                GiftManager.getInstance().addListener(sendManager.sendListener);
                // The quantity dialog stays open while the request is in flight;
                // handleSendGiftResult dismisses it together with the progress indicator.
                GiftManager.getInstance().sendGift(touid, data.typeId, count, mCustomType, data.giftType, null, null);
            } else {
                performEnought(data);
            }
        } else {
            if (dialog_choose != null) {
                dialog_choose.dismissDialog();
                dialog_choose = null;
            }
        }

    }

    @Override
    public void onPackageGiftSelected(PackageInfo info, VGiftInfoV4 data, int count) {
        if (data != null && count != 0) {
            showProgress(R.string.talriria_loading);
            ArrayList<Integer> receiverList = new ArrayList<Integer>();
            receiverList.add(touid);
            // roomId stays 0 when GroupCallManager holds no room info.
            RoomInfo room = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
            long roomId = 0;
            if (room != null) {
                roomId = room.roomId;
            }
            GiftSendManager.getInstance().sendPackageGift(info,data,receiverList, data.typeId, count, roomId, GiveGiftRequestV5.extraA, GiveGiftRequestV5.versionB,
                    null, new GiftManager.GiftSendCallback() {
                        @Override
                        public void onGiftSent(int resCode, String errMsg, VGiftInfoV3 vGiftInfoV3, int count) {

                        }

                        @Override
                        public void onPackageGiftSent(int resCode, PackageInfo packageInfo, VGiftInfoV4 vGiftInfoV4, List<Integer> targetUids, int count) {
                            // The empty message is why handleSendPackageGiftResult falls back to a
                            // fixed failure text instead of the message.
                            handleSendPackageGiftResult(resCode, "", count, vGiftInfoV4);
                        }
                    });
        } else {
            if (dialog_choose != null) {
                dialog_choose.dismissDialog();
                dialog_choose = null;
            }
        }

    }


    /**
     * Replaces the quantity dialog with an insufficient-balance dialog for a store gift; a null
     * gift does nothing. vmTypeId 1 is shown as a gold shortage with a button to the share screen;
     * any other type as a diamond shortage with a button to the charge screen. Each button starts
     * its screen first and then dismisses this dialog.
     */
    private void performEnought(final VGiftInfoV3 gift) {
        if (gift != null) {
            if (dialog_choose != null) {
                dialog_choose.dismissDialog();
                dialog_choose = null;
            }
            if (dialog_enought != null)
                dialog_enought = null;
            dialog_enought = new ChargeHintDialog(this, false, false, false);
            // set dialog title
            View title = View.inflate(this, R.layout.talriria_dialog_title, null);
            TextView textTitle = (TextView) title.findViewById(R.id.title);
            TextView subTitle = (TextView) title.findViewById(R.id.sub_title);
            subTitle.setVisibility(View.GONE);
            // set dialogContent
            View content = View.inflate(this, R.layout.talriria_dialog_content, null);
            ImageView img = (ImageView) content.findViewById(R.id.img);
            TextView msg = (TextView) content.findViewById(R.id.msg);
            msg.setVisibility(View.GONE);

            if (gift.vmTypeId == 1) {
                textTitle.setText("金币数量不足，去赚些金币吧");
                img.setImageResource(R.drawable.talriria_icon_jinbi_enought);
                dialog_enought.setPositiveButton("分享赚金币", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(TalririaGiftStoreAndSendCountActivity.class.getSimpleName()));
                        i.setClass(TalririaGiftStoreAndSendCountActivity.this, ShareToGainChargeActivity.class);
                        startActivity(i);
                        if (dialog_enought != null)
                            dialog_enought.dismissDialog();
                    }
                });
            } else {
                // FIRST_CHARGE reads as true when nothing is stored, so the first-top-up variant
                // with a two-line title and its own image is shown until the flag reads false.
                if (AppStateCleaner.getBoolean(this, "FIRST_CHARGE", true)) {
                    textTitle.setSingleLine(false);
                    textTitle.setText("钻石数量不足\n首次充值礼包活动进行中！");
                    img.setImageResource(R.drawable.talriria_icon_first_zuanshi_enought);
                } else {
                    textTitle.setText("钻石数量不足，请先充值吧！");
                    img.setImageResource(R.drawable.talriria_icon_zuanshi_enought);
                }

                dialog_enought.setPositiveButton("马上充值", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(TalririaGiftStoreAndSendCountActivity.this, DialbackChargeInfoActivity.class);
                        i.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(TalririaGiftStoreAndSendCountActivity.class.getSimpleName()));
                        startActivity(i);
                        if (dialog_enought != null)
                            dialog_enought.dismissDialog();
                    }
                });
            }
            dialog_enought.setDialogTitle(title);
            dialog_enought.setDialogContent(content);
            dialog_enought.showDialog();
        }
    }

    /**
     * Same dialog as the VGiftInfoV3 overload, built from a VGiftInfoV4; the two must be changed
     * together to keep the texts and targets in step.
     */
    private void performEnought(final VGiftInfoV4 gift) {
        if (gift != null) {
            if (dialog_choose != null) {
                dialog_choose.dismissDialog();
                dialog_choose = null;
            }
            if (dialog_enought != null)
                dialog_enought = null;
            dialog_enought = new ChargeHintDialog(this, false, false, false);
            // set dialog title
            View title = View.inflate(this, R.layout.talriria_dialog_title, null);
            TextView textTitle = (TextView) title.findViewById(R.id.title);
            TextView subTitle = (TextView) title.findViewById(R.id.sub_title);
            subTitle.setVisibility(View.GONE);
            // set dialogContent
            View content = View.inflate(this, R.layout.talriria_dialog_content, null);
            ImageView img = (ImageView) content.findViewById(R.id.img);
            TextView msg = (TextView) content.findViewById(R.id.msg);
            msg.setVisibility(View.GONE);

            if (gift.vmTypeId == 1) {
                textTitle.setText("金币数量不足，去赚些金币吧");
                img.setImageResource(R.drawable.talriria_icon_jinbi_enought);
                dialog_enought.setPositiveButton("分享赚金币", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(TalririaGiftStoreAndSendCountActivity.class.getSimpleName()));
                        i.setClass(TalririaGiftStoreAndSendCountActivity.this, ShareToGainChargeActivity.class);
                        startActivity(i);
                        if (dialog_enought != null)
                            dialog_enought.dismissDialog();
                    }
                });
            } else {
                if (AppStateCleaner.getBoolean(this, "FIRST_CHARGE", true)) {
                    textTitle.setSingleLine(false);
                    textTitle.setText("钻石数量不足\n首次充值礼包活动进行中！");
                    img.setImageResource(R.drawable.talriria_icon_first_zuanshi_enought);
                } else {
                    textTitle.setText("钻石数量不足，请先充值吧！");
                    img.setImageResource(R.drawable.talriria_icon_zuanshi_enought);
                }

                dialog_enought.setPositiveButton("马上充值", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(TalririaGiftStoreAndSendCountActivity.this, DialbackChargeInfoActivity.class);
                        i.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(TalririaGiftStoreAndSendCountActivity.class.getSimpleName()));
                        startActivity(i);
                        if (dialog_enought != null)
                            dialog_enought.dismissDialog();
                    }
                });
            }
            dialog_enought.setDialogTitle(title);
            dialog_enought.setDialogContent(content);
            dialog_enought.showDialog();
        }
    }

    /**
     * Click handler shared by the six quantity options and both dialog buttons. The constructor
     * used leaves exactly one of gift or packageGift non-null, and that decides which callback
     * fires on confirm or cancel. selectedIndex is both the position in views and the tag of the
     * selected option, so tags must run from 0 to views.length minus 1.
     */
    static final class GiftCountClickListener implements View.OnClickListener {
        private View[] views;
        private int selectedIndex;
        private TextView countText, tipsText, goldText;
        private GiftClickListener callback;
        private VGiftInfoV3 gift;
        private VGiftInfoV4 packageGift;
        private PackageInfo packageInfo;
        private TalririaGiftStoreFragment fragment;

        /**
         * Store-gift constructor; packageGift and packageInfo stay null.
         */
        public GiftCountClickListener(View[] clickViews, int initialIndex, TextView count, TextView tips, TextView gold, GiftClickListener l, final VGiftInfoV3 info, final TalririaGiftStoreFragment f) {
            views = clickViews;
            selectedIndex = initialIndex;
            countText = count;
            tipsText = tips;
            goldText = gold;
            callback = l;
            gift = info;
            fragment = f;
        }

        /**
         * Package constructor; gift stays null, so confirm skips the balance check and calls
         * onPackageGiftSelected.
         */
        public GiftCountClickListener(View[] clickViews, int initialIndex, TextView count, TextView tips, TextView gold, GiftClickListener l, final PackageInfo info, final VGiftInfoV4 gift, final TalririaGiftStoreFragment f) {
            views = clickViews;
            selectedIndex = initialIndex;
            countText = count;
            tipsText = tips;
            goldText = gold;
            callback = l;
            packageInfo = info;
            packageGift = gift;
            fragment = f;
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                // Cancel reports through the selection callback with null data and count 0, which
                // the activity reads as a request to dismiss the dialog.
                if (v.getId() == R.id.negative) {
                    if (gift != null) {
                        callback.onGiftSelected(null, 0, true);
                    } else if (packageGift != null) {
                        callback.onPackageGiftSelected(null,null, 0);
                    }

                    return;
                } else if (v.getId() == R.id.positive) {
                    // The count comes from the tracked index, not from the option's displayed
                    // text.
                    int count = countForIndex(selectedIndex);
                    if (gift != null) {
                        // A gift priced vmCount per unit needs vmCount times count of gold
                        // (vmTypeId 1) or diamonds (vmTypeId 2), e.g. vmCount 10 and count 66
                        // needs 660. Other currency types, or a null fragment, leave enought true.
                        boolean enought = true;
                        if (fragment != null) {
                            if (gift.vmTypeId == 1) {
                                enought = fragment.getGold() >= gift.vmCount * count;
                            } else if (gift.vmTypeId == 2) {
                                enought = fragment.getDiamond() >= gift.vmCount * count;
                            }
                        }
                        callback.onGiftSelected(gift, count, enought);
                    } else if (packageGift != null) {
                        callback.onPackageGiftSelected(packageInfo, packageGift, count);
                    }
                    return;
                }

                // Any other view is a quantity option; every option must carry an Integer tag for
                // this unboxing.
                int index = (Integer) v.getTag();
                // Tapping the option already selected returns early, leaving the labels as they
                // are.
                if (selectedIndex != index) {
                    views[selectedIndex].setSelected(false);
                    views[index].setSelected(true);
                    selectedIndex = index;
                } else {
                    return;
                }

                // Only the 1314 option reaches this threshold, so the extra tips line appears only
                // for the last option.
                int count = countForIndex(index);
                countText.setText(String.format("选择礼物数量X%s", String.valueOf(count)));
                if (count >= 1314) {
                    tipsText.setVisibility(View.VISIBLE);
                } else {
                    tipsText.setVisibility(View.GONE);
                }

                if (gift != null) {
                    // The coin line is recomputed for the new count, e.g. returnCoinNum 2 at index
                    // 4 shows 2 × 520 = 1040.
                    if (gift.returnCoinNum > 0) {
                        goldText.setVisibility(View.VISIBLE);
                        String jinbi = String.format("获得 %s 金币", String.valueOf(gift.returnCoinNum * count));
                        goldText.setText(jinbi);
                    } else {
                        goldText.setVisibility(View.GONE);
                    }
                } else if (packageGift != null) {
                    if (packageGift.returnCoinNum > 0) {
                        goldText.setVisibility(View.VISIBLE);
                        String jinbi = String.format("获得 %s 金币", String.valueOf(packageGift.returnCoinNum * count));
                        goldText.setText(jinbi);
                    } else {
                        goldText.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Maps an option index to the gift quantity; an unknown index yields 0, which on confirm
         * reaches the activity as a zero count and is handled like cancel.
         */
        private static int countForIndex(int index) {
            switch (index) {
                case 0:
                    return 1;
                case 1:
                    return 10;
                case 2:
                    return 66;
                case 3:
                    return 188;
                case 4:
                    return 520;
                case 5:
                    return 1314;
                default: // 默认情况下，数量为0
                    return 0;
            }
        }
    }
}
