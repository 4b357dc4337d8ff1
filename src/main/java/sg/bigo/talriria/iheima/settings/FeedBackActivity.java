/*
 * Collects a feedback title and detail from the user, packs them with account and device details
 * into a FeedbackReport, sends it over the linkd service and shows the outcome. A push listener
 * for the reply is added to the shared linkd dispatcher in onYYCreate and removed in onDestroy.
 * sendFeedBack shows a progress dialog and posts mRun as a delayed timeout. When a reply arrives,
 * onData cancels that timeout, hides the progress and decodes a PostFeedbackResponse, whose code
 * decides which alert is shown through the UI handler.
 */
package sg.bigo.talriria.iheima.settings;

import sg.bigo.xhalo.iheima.settings.FeedbackFailRunnable;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.talriria.iheima.floatwindow.RomUtil;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.xlog.XlogSender;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdStateDispatcher;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.common.FeedbackReport;
import sg.bigo.xhalolib.sdk.proto.common.PostFeedbackResponse;
import sg.bigo.xhalolib.sdk.linkd.ILinkd;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;
import sg.bigo.xhalolib.sdk.util.Timeouts;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FeedBackActivity.class.getSimpleName();

    private MutilWidgetRightTopbar mTopbar;
    private PasteEmojiEditText mEtTitle;
    private EditTextLengthIndicate mEtIndicateTitle;
    private PasteEmojiEditText mEtDetail;
    private EditTextLengthIndicate mEtIndicateDetail;

    /**
     * Posted by sendFeedBack with a delay of Timeouts.REQUEST_TIMEOUT and removed in onData, so it
     * runs only when no reply came within that time.
     */
    private Runnable mRun = new FeedbackFailRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_feedback);

        mEtTitle = (PasteEmojiEditText) findViewById(R.id.et_feedback_title);
        // The same integer resource caps the field and sizes its length indicator, which keeps the
        // limit and the counter in step; the detail field below follows the same pattern with its
        // own resource.
        mEtTitle.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(getResources().getInteger(R.integer.talriria_length_feedback_title)) });
        mEtIndicateTitle = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_title);
        mEtIndicateTitle.bindEditText(mEtTitle,
            getResources().getInteger(R.integer.talriria_length_feedback_title));

        mEtDetail = (PasteEmojiEditText) findViewById(R.id.et_feedback_detail);
        mEtDetail.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(getResources().getInteger(R.integer.talriria_length_feedback_detail)) });
        mEtIndicateDetail = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        mEtIndicateDetail.bindEditText(mEtDetail,
            getResources().getInteger(R.integer.talriria_length_feedback_detail));

        setupTopbar();

        Map<String, String> stat = new HashMap<String, String>();
        stat.put("action", "78");
        // Opening the screen reports action 78 under this event id; pressing commit reports action
        // 79 under the same id.
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /* unregisterUriDataHandler */
        LinkdStateDispatcher dispatcher = YYGlobals.getLinkdReceiver();
        // Reverses the registration done in onYYCreate for the same push id 528669, using the same
        // handler instance so the list removal matches.
        PushListener handler = mUriDataHandler;
        HashMap<Integer, LinkdStateDispatcher.PushDispatcher> callbacks = dispatcher.listeners;
        Integer uri = 528669;
        LinkdStateDispatcher.PushDispatcher callback = callbacks.get(uri);
        if (callback != null) {
            callback.pushListeners.remove(handler);
            // The linkd callback is unregistered and the map entry dropped only when no listener
            // is left, so other listeners sharing this id keep receiving data.
            if (callback.pushListeners.isEmpty()) {
                ILinkd svcApi = null;
                try {
                    svcApi = YYGlobals.getLinkd();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // When the service is not bound, the remote unregister is skipped, but the entry
                // is still removed from the local map.
                if (svcApi != null) {
                    try {
                        svcApi.unregisterCallback(528669, dispatcher.linkdCallback(callback));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                dispatcher.listeners.remove(uri);
            }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();

        /* registerUriDataHandler */
        LinkdStateDispatcher dispatcher = YYGlobals.getLinkdReceiver();
        PushListener handler = mUriDataHandler;
        HashMap<Integer, LinkdStateDispatcher.PushDispatcher> callbacks = dispatcher.listeners;
        Integer uri = 528669;
        LinkdStateDispatcher.PushDispatcher callback = callbacks.get(uri);
        // dispatcher.listeners keeps one PushDispatcher per push id, shared by all its listeners;
        // it is created on first use and later handlers are appended to it.
        if (callback == null) {
            callback = new LinkdStateDispatcher.PushDispatcher();
            dispatcher.listeners.put(uri, callback);
        }
        callback.pushListeners.add(handler);
        ILinkd svcApi = null;
        try {
            svcApi = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // registerCallback runs on every call, even when the dispatcher already existed; when the
        // service is unbound, only the local listener is added.
        if (svcApi != null) {
            try {
                svcApi.registerCallback(528669, dispatcher.linkdCallback(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupTopbar() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_feedback);

        Button commit = (Button) View.inflate(this, R.layout.talriria_layout_common_right_button,
            null);
        commit.setText(R.string.talriria_commit);
        mTopbar.addRightView(commit, true);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                sendFeedBack();
                Map<String, String> stat = new HashMap<String, String>();
                stat.put("action", "79");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);
            }
        });
    }

    private void sendFeedBack() {
        // An empty title or detail stops with an alert before the progress dialog is shown or
        // anything is sent.
        if (TextUtils.isEmpty(mEtTitle.getText())) {
            showCommonAlert(0, R.string.talriria_feedback_title_hint, null);
            return;
        }
        if (TextUtils.isEmpty(mEtDetail.getText())) {
            showCommonAlert(0, R.string.talriria_feedback_detail_empty, null);
            return;
        }
        // A YYServiceUnboundException thrown in this block outside the inner getLinkd try ends the
        // send here, hides the progress and shows the failure alert, and no timeout is posted.
        try {
            showProgress(R.string.talriria_uploading_avatar);

            /* FeedbackReport */
            FeedbackReport req = new FeedbackReport();

            // The cast keeps only the low 32 bits of the millisecond clock.
            req.seqId = (int) System.currentTimeMillis();
            req.uid = ConfigServiceWrapper.getUid();

            req.appId = ConfigServiceWrapper.getAppId();
            req.phoneNo = ConfigServiceWrapper.getPhoneNo();
            req.ip = ConfigServiceWrapper.getIp();

            /* FeedbackReport.content */
            req.title = mEtTitle.getText().toString();
            req.detail = mEtDetail.getText().toString();

            /* FeedbackReport.deviceInfo */
            try {
                // If the lookup fails, clientVersion and buildCode keep the values FeedbackReport
                // starts with, and the report is still sent.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
                req.clientVersion = info.versionName;
                req.buildCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            req.osType = 2;
            // Values passed through checkString are stored as "" instead of null.
            req.osVersion = checkString(Build.VERSION.RELEASE);
            req.manufacturer = checkString(Build.MANUFACTURER);
            req.model = checkString(Build.MODEL);
            req.extras.put("FINGERPRINT", checkString(Build.FINGERPRINT));
            TelephonyInfo tmInfo = TelephonyInfo.collect(getApplicationContext());
            req.extras.put("sim-default", String.valueOf(tmInfo.defaultSimState));
            // Per-SIM states are added only on dual-SIM devices, while sim-default is added every
            // time.
            if (tmInfo.isDualSim()) {
                req.extras.put("sim-1", String.valueOf(tmInfo.simStateSim1));
                req.extras.put("sim-2", String.valueOf(tmInfo.simStateSim2));
            }
            req.extras.put("imsi", checkString(LocaleUtil.getImsi(this)));
            req.extras.put("countryISO", checkString(LocaleUtil.getCountryIso(this)));

            req.extras.put("rom", checkString(RomUtil.getRomName()));
            req.extras.put("romVersion", checkString(RomUtil.getRomProperty()));
            Logger.v("TAG", "");
            // The encoded packet is sent with 528669, the same id the reply listener is registered
            // for in onYYCreate.
            byte[] data = ProtoCodec.encode(528413, req).array();
            ILinkd svcApi = null;
            try {
                svcApi = YYGlobals.getLinkd();
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
            // When linkd is not bound, nothing is sent, yet the timeout below is still posted, so
            // mRun runs after Timeouts.REQUEST_TIMEOUT.
            if (svcApi != null) {
                try {
                    svcApi.sendPacket(data, 528669);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            MainHandler.getHandler().postDelayed(mRun, Timeouts.REQUEST_TIMEOUT);

            XlogSender.sendXlog2(MyApplication.getAppContext(), 2, 0L, null);

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
            showCommonAlert(0, R.string.talriria_feedback_fail, null);
        }
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private String checkString(String orig) {
        if (orig == null) {
            return "";
        } else {
            return orig;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Receives data pushed for id 528669 while registered between onYYCreate and onDestroy.
     */
    PushListener mUriDataHandler = new PushListener() {
        @Override
        public final void onData(int type, ByteBuffer data, boolean fromLinkd) {
            // Removing mRun first stops the timeout from firing after a reply has already arrived.
            MainHandler.getHandler().removeCallbacks(mRun);
            hideProgress();

            // The buffer is read little-endian, and the protocol header is skipped only when the
            // data came from linkd, so unmarshall starts at the response body.
            data.order(ByteOrder.LITTLE_ENDIAN);
            if (fromLinkd) {
                ProtoCodec.skipHeader(data);
            }

            /* PostFeedbackResponse */
            final PostFeedbackResponse res = new PostFeedbackResponse();
            res.unmarshall(data);

            Logger.v("TAG", "");
            // The alert is built in a runnable posted to mUIHandler rather than directly in this
            // callback.
            mUIHandler.post(new Runnable() {
                @Override
                public final void run() {

                    int msg;
                    // Only code 200 counts as success. With 200, the success text is shown and OK
                    // closes the activity; with 500, the failure text is shown and OK only hides
                    // the alert, leaving the typed text in place for another try.
                    if (res.responseCode != 200) {
                        msg = R.string.talriria_feedback_fail;
                    } else {
                        msg = R.string.talriria_feedback_success;
                    }

                    showCommonAlert(0, msg, R.string.talriria_ok, false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (res.responseCode == 200) {
                                    finish();
                                } else {
                                    hideCommonAlert();
                                }
                            }
                        });
                }
            });
        }
    };

}
