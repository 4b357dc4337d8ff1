/*
 * Shows a checklist of profile items, each marked completed or missing, and lets the user either
 * claim a reward once every item is done or go and edit the profile. After onYYCreate reads the
 * user id, initModel creates and refreshes a ContactInfoModel and pulls the photo album. Both the
 * model's load callback and the album result lead to calculateCompleteRate, which rebuilds the
 * checklist, sets the button text and stores the overall flag in AppPreferences. The button's
 * action follows allComplete. Editing comes back through onActivityResult, which reloads both
 * sources, while claiming registers this activity for the gift-fee callbacks.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.talriria.iheima.settings.dialbackfee.ContactMissingFinisher;
import sg.bigo.talriria.iheima.settings.dialbackfee.ShareRewardToast;

public class GainCompleteRewardActivity extends BaseActivity implements View.OnClickListener,
        ContactInfoModel.ContactLoadListener, AppShareGiftFeeListener{

    /**
     * Request code used to recognise the return from the profile editor in onActivityResult.
     */
    private final int EDIT_CONTACT_REQUEST = 1000;
    private DefaultRightTopBar mTopBar;
    private Button mBtnOk;
    private TextView mTvTips1, mTvTips2;
    /**
     * Opaque grey for finished items and opaque pinkish red for missing ones, applied to the
     * status column.
     */
    private final int colorSuccess = 0xffaeaeae;
    private final int colorFail = 0xfff53a66;
    /**
     * Created in initModel only for a non-zero uid; onDestroy removes this listener and releases
     * it.
     */
    private ContactInfoModel mContactInfoModel;

    /**
     * Restored from the saved state in onCreate and re-read in onYYCreate; a value of 0 makes
     * initModel close the page.
     */
    private int myUid;
    /**
     * Read by onClick; it keeps its initial false until calculateCompleteRate first runs.
     */
    boolean allComplete = false;
    /**
     * Photo total from the last album pull, plus one when ConfigServiceWrapper.getStringG() is
     * non-empty. It stays 0 until the first non-null result, so the photo item reads missing until
     * then.
     */
    private int mAlbumCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_gain_complete_reward);
        // Restores the uid saved in onSaveInstanceState; onYYCreate still overwrites it from
        // ConfigServiceWrapper.getStatus().
        if (savedInstanceState != null) {
            myUid = savedInstanceState.getInt("uid");
        }
        mTopBar = (DefaultRightTopBar) findViewById(R.id.topbar);
        mTopBar.setTitle(R.string.talriria_complete_info_text);

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mTvTips1 = (TextView) findViewById(R.id.tv_tips1);
        mTvTips2 = (TextView) findViewById(R.id.tv_tips2);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initModel finished the page because the uid was 0.
        if (mContactInfoModel != null) {
            mContactInfoModel.removeListener(this);
            mContactInfoModel.release();
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        myUid = ConfigServiceWrapper.getStatus();
        initModel();
    }

    private void initModel() {
        // A uid of 0 finishes the page instead of loading anything.
        if (myUid != 0) {
            mContactInfoModel = new ContactInfoModel(this, myUid);
            mContactInfoModel.addListener(this);
            // The album pull and the model refresh run side by side, and each result calls into
            // calculateCompleteRate, so the checklist can be drawn more than once.
            getAlbumCount();
            mContactInfoModel.refresh();
        } else {
            finish();
        }
    }

    public void calculateCompleteRate() {
        // Starts true and is cleared by any missing item, so a single incomplete entry switches
        // the button to editing.
        allComplete = true;
        // Two parallel columns: tips1 holds the item labels and tips2 the matching statuses, each
        // line ending in a newline, so row n of one lines up with row n of the other.
        SpannableStringBuilder tips1 = new SpannableStringBuilder();
        SpannableStringBuilder tips2 = new SpannableStringBuilder();
        tips1.append("填写昵称").append("\n");
        try{
            String nickName = mContactInfoModel.getNickname();
            // A nickname that is empty, or exactly "用户" followed by the number from
            // getUserLevel(), counts as unfilled; with a level of 7, the name "用户7" is incomplete.
            if (TextUtils.isEmpty(nickName)
                    || TextUtils.equals("用户" + String.valueOf(ConfigServiceWrapper.getUserLevel()), nickName)) {
                allComplete = false;
                appendSpannerRightString(tips2, "未完成", colorFail);
            } else {
                appendSpannerRightString(tips2, "已完成", colorSuccess);
            }
        }catch(YYServiceUnboundException e){
            e.printStackTrace();
            // If the service is unbound, the nickname item is shown as done and does not clear
            // allComplete.
            appendSpannerRightString(tips2, "已完成", colorSuccess);
        }
        ContactInfoStruct contactInfoStruct = mContactInfoModel.getContactInfo();
        // Without contact info the gender row is left out of both columns, which keeps them
        // aligned, and gender then has no effect on allComplete.
        if (contactInfoStruct != null) {
            tips1.append("填写性别").append("\n");
            // Only the gender strings "1" or "0" count as filled; null or any other value is
            // missing.
            if ("1".equals(contactInfoStruct.gender) || "0".equals(contactInfoStruct.gender)) {
                appendSpannerRightString(tips2, "已完成", colorSuccess);
            } else {
                allComplete = false;
                appendSpannerRightString(tips2, "未完成", colorFail);
            }
        }
        tips1.append("上传4张及以上照片").append("\n");
        // Needs at least 4: three album entries plus a non-empty getStringG() gives 4 and passes,
        // while three alone fails.
        if (mAlbumCount < 4) {
            allComplete = false;
            appendSpannerRightString(tips2, "未完成", colorFail);
        } else {
            appendSpannerRightString(tips2, "已完成", colorSuccess);
        }
        tips1.append("填写个性签名").append("\n");
        if (TextUtils.isEmpty(mContactInfoModel.getSignature())) {
            allComplete = false;
            appendSpannerRightString(tips2, "未完成", colorFail);
        } else {
            appendSpannerRightString(tips2, "已完成", colorSuccess);
        }
        tips1.append("填写所在地").append("\n");
        String place = mContactInfoModel.getAddress();
        // The address must be non-null and non-empty.
        if (place != null && place.length() != 0) {
            appendSpannerRightString(tips2, "已完成", colorSuccess);
        } else {
            allComplete = false;
            appendSpannerRightString(tips2, "未完成", colorFail);
        }
        tips1.append("填写兴趣爱好").append("\n");
        if (StringUtils.isEmpty(mContactInfoModel.getCardDesc())) {
            allComplete = false;
            appendSpannerRightString(tips2, "未完成", colorFail);
        } else {
            appendSpannerRightString(tips2, "已完成", colorSuccess);
        }
        tips1.append("填写家乡").append("\n");
        // The hometown row is judged by isBusinessCardEmpty rather than by a separate field.
        if (mContactInfoModel.isBusinessCardEmpty()) {
            allComplete = false;
            appendSpannerRightString(tips2, "未完成", colorFail);
        } else {
            appendSpannerRightString(tips2, "已完成", colorSuccess);
        }
        mTvTips1.setText(tips1);
        mTvTips2.setText(tips2);
        mBtnOk.setText(allComplete ? R.string.talriria_get_reward : R.string.talriria_relation_complete_info);
        // Saved on every recalculation, so it can go back to false after an edit removes
        // something.
        AppPreferences.setUserInfoCompleted(this, allComplete);
    }

    public void onInfoCompletedRateChange() {
    }

    @Override
    public void onContactLoaded(boolean success) {
        // Ignores results once the activity is finished or finishing.
        if (isFinished() || isFinishing()) {
            return;
        }
        if (!success) {
            // A failed load hands off to ContactMissingFinisher on the UI handler and does not
            // redraw the checklist.
            mUIHandler.post(new ContactMissingFinisher(this));
            return;
        }
        // Cancels any pending redraw and schedules one 60 ms later, so several loads in quick
        // succession produce a single recalculation.
        mUIHandler.removeCallbacks(mUpdateUiRunnable);
        mUIHandler.postDelayed(mUpdateUiRunnable, 60);
    }

    private void appendSpannerRightString(SpannableStringBuilder sb, String str,
            int color) {
        SpannableString sp = new SpannableString(str);
        // The color span covers the whole status text; the newline appended after it stays
        // uncolored.
        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(), 0);
        sb.append(sp).append("\n");
    }

    private Runnable mUpdateUiRunnable = new Runnable() {

        @Override
        public void run() {
            calculateCompleteRate();
        }
    };

    private void getAlbumCount(){
        try {
            GroupLetOutlet.pullRdUserAlbum(myUid, new IGetRdUserAlbumListener() {

                // onResult is ignored; only onAlbum updates the count.
                @Override
                public void onResult(int result) {}

                @Override
                public void onAlbum(List albums) {
                    // Skips the update once the activity has finished.
                    if (isFinished()) {
                        return;
                    }
                    // A null list leaves the previous count and checklist as they were.
                    if (albums != null) {
                        // Reset before counting, so repeated pulls, such as the one after
                        // returning from editing, do not add up.
                        mAlbumCount = 0 ;
                        if (!TextUtils.isEmpty(ConfigServiceWrapper.getStringG())) {
                            mAlbumCount ++;
                        }

                        mAlbumCount += albums.size();
                        calculateCompleteRate();
                    }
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
    public void onClick(View v) {
        // A complete profile claims the reward. Otherwise ContactActivity opens for this uid and
        // is asked to finish after editing, so control comes back through onActivityResult.
        if (allComplete) {
            getReward();
        } else {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("uid", myUid);
            intent.putExtra("from_other", true);
            intent.putExtra("finish_after_editing", true);
            // The previous-page name is looked up in ScreenNameRegistry by this class's simple
            // name.
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(GainCompleteRewardActivity.class.getSimpleName()));
            startActivityForResult(intent, EDIT_CONTACT_REQUEST);
        }
    }

    private void getReward() {
        try {
            // The progress stays up until a gift-fee callback hides it, or until the catch below
            // hides it if the service is unbound.
            showProgress(R.string.talriria_task_invite_common_contact_waiting);
            Logger.v("TAG", "");
            // Registers this activity for the "pdata" callback; the outcome arrives in
            // onGetAppShareGiftFeeSuccess or onGetAppShareGiftFeeFailed.
            DialbackHelper.registerCallback("pdata", this);
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the uid across recreation; onCreate reads it back.
        outState.putInt("uid", myUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (EDIT_CONTACT_REQUEST == requestCode) {
            // Creates the model if it does not exist yet, then reloads both the album count and
            // the profile so the checklist reflects the edits. resultCode is not checked, so a
            // cancelled edit also reloads.
            if (mContactInfoModel == null) initModel();
            getAlbumCount();
            mContactInfoModel.refresh();
        }
    }

    @Override
    public void onGetAppShareGiftFeeSuccess(int fee, String paytoken, byte type) {
        // The pay token is recorded first, even when fee is 0 or less.
        AppStateCleaner.saveGainedShareType(MyApplication.getAppContext(), paytoken);
        if (fee > 0) {
            // Built with the application context, since this activity finishes right after.
            new ShareRewardToast(MyApplication.getAppContext(), fee, paytoken);
        } else {
            Logger.e("GainCompleteRewardActivity", "onGetAppShareGiftFeeSuccess but add fee <= 0");
        }
        // Progress and result are only touched while the activity is still alive; RESULT_OK tells
        // the caller the reward was granted.
        if (!isFinished()) {
            hideProgress();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGetAppShareGiftFeeFailed(int rescode, String reason) {
        hideProgress();
        // Codes -1 and 1, and the default case, show a toast and keep the page open for another
        // try; code 2 also records reason through saveGainedShareType and closes the page.
        switch (rescode) {
        case -1:
            ToastUtil.show(R.string.talriria_app_share_gift_fee_fail_remote_err, Toast.LENGTH_LONG);
            break;
        case 1:
            ToastUtil.show(R.string.talriria_app_share_gift_fee_fail_nobind, Toast.LENGTH_LONG);
            break;
        case 2:
            AppStateCleaner.saveGainedShareType(getApplicationContext(), reason);
            ToastUtil.show(R.string.talriria_activation_code_get_fail_dup_patch, Toast.LENGTH_LONG);
            finish();
            break;
        default:
            ToastUtil.show(R.string.talriria_app_share_gift_fee_fail, Toast.LENGTH_LONG);
            break;
        }

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
