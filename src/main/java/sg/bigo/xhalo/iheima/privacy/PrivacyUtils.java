/*
 * Shows a privacy-agreement dialog that the user cannot cancel, and decides when to show it. The
 * decision uses a stored agreed flag and an agreed version, compared with a version read from a
 * remote config. checkPrivacy2 reads both stored values and shows the dialog at once if the user
 * never agreed. It then fetches the config JSON on a background handler and reads
 * data.yuanyuan_version into the shared static nowVersion. An unagreed user gets that version
 * saved; a user who agreed to a different version sees the dialog again on the UI thread, and
 * periodicCheck repeats the check about once a day.
 */
package sg.bigo.xhalo.iheima.privacy;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.common.MainThread;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.network.channel.ChannelFactory;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.login.agreement.AgreementSpanHelper;
import sg.bigo.xhalo.iheima.login.agreement.LoginAgreementCallbacks;
import sg.bigo.xhalo.iheima.login.agreement.AgreementLinks$1;
import sg.bigo.xhalo.iheima.login.agreement.AgreementLinks$2;
import sg.bigo.xhalo.iheima.login.agreement.AgreementLinks$3;
import sg.bigo.xhalo.iheima.login.agreement.AgreementLinks$4;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class PrivacyUtils {

    /**
     * Version stamped on agreement. It starts at 1 and each successful config fetch overwrites it,
     * so until the first fetch in this process completes, an agreement stores 1.
     */
    private static long nowVersion = 1;
    /**
     * Stored agreed version, captured by checkPrivacy2 before the background fetch and compared
     * with nowVersion after it.
     */
    private static long hasAgreeVersion;
    /**
     * Agreed flag cached by checkPrivacy2. The background task reads this cached value, not the
     * preference, so an agreement made while the fetch is running is not seen by that run.
     */
    private static Boolean hasAgree;

    /**
     * Wraps the caller's listener. On show it reports action 100. Result 2 reports 102 and shows a
     * refusal toast; result 1 reports 101 and stores the agreed flag with nowVersion. Every
     * result, including any other value, is then passed to the caller's listener when one is
     * given.
     */
    private static void showPrivacyDialog(Context context, final LoginAgreementCallbacks.AgreementResultListener listener) {
        Log.v("TAG", "");
        Map<String, String> action = new HashMap<String, String>();
        action.put("action", "100");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", action);
        LoginAgreementCallbacks.AgreementResultListener agreementResultListener = new LoginAgreementCallbacks.AgreementResultListener() {

            @Override
            public final void onResult(int result) {
                if (result == 2) {
                    Map<String, String> action = new HashMap<String, String>();
                    action.put("action", "102");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", action);
                    ToastUtil.show(R.string.login_refuse_toast_content, 0);
                } else if (result == 1) {
                    Map<String, String> action = new HashMap<String, String>();
                    action.put("action", "101");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", action);
                    AppPreferences.setPrivacyClauseAgreed();
                    // nowVersion is read at tap time, so it holds whatever the latest fetch set.
                    AppPreferences.setPrivacyClauseVersion(nowVersion);
                }
                if (null != listener) {
                    listener.onResult(result);
                }

            }
        };
        LoginAgreementCallbacks loginAgreementCallbacks = new LoginAgreementCallbacks(context);
        String title = AppContext.getResources().getString(R.string.login_privacy_title);
        if (loginAgreementCallbacks.titleView != null) {
            loginAgreementCallbacks.titleView.setText(title);
        }
        if (loginAgreementCallbacks.contentView != null) {
            loginAgreementCallbacks.contentView.setGravity(Gravity.LEFT);
        }
        String string = AppContext.getResources().getString(R.string.login_privacy_prefix);
        String string2 = AppContext.getResources().getString(R.string.login_privacy_prefix_1);
        String string3 = AppContext.getResources().getString(R.string.login_privacy_prefix_2);
        String string4 = AppContext.getResources().getString(R.string.word_login_privacy_agreement);
        String string5 = AppContext.getResources().getString(R.string.word_dot);
        String string6 = AppContext.getResources().getString(R.string.word_login_ertongyinsibaohu_agreement);
        String string7 = AppContext.getResources().getString(R.string.word_dot_1);
        String string8 = AppContext.getResources().getString(R.string.word_login_user_agreement);
        String string9 = AppContext.getResources().getString(R.string.word_with);
        String string10 = AppContext.getResources().getString(R.string.word_login_broadcast_copyright);
        String string11 = AppContext.getResources().getString(R.string.login_privacy_end_prefix);
        // Text order: two prefix strings, then four clickable agreement titles with connector
        // strings between them, then the ending string, and prefix_2 last.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);
        spannableStringBuilder.append(string2);
        // Each title gets its own AgreementLinks click handler and the grey #999999 through
        // AgreementSpanHelper.
        spannableStringBuilder.append(AgreementSpanHelper.createClickableText(new SpannableString(string4), new AgreementLinks$1(context), Color.parseColor("#999999")));
        spannableStringBuilder.append(string5);
        spannableStringBuilder.append(AgreementSpanHelper.createClickableText(new SpannableString(string6), new AgreementLinks$2(context), Color.parseColor("#999999")));
        spannableStringBuilder.append(string7);
        spannableStringBuilder.append(AgreementSpanHelper.createClickableText(new SpannableString(string8), new AgreementLinks$3(context), Color.parseColor("#999999")));
        spannableStringBuilder.append(string9);
        spannableStringBuilder.append(AgreementSpanHelper.createClickableText(new SpannableString(string10), new AgreementLinks$4(context), Color.parseColor("#999999")));
        spannableStringBuilder.append(string11);
        spannableStringBuilder.append(string3);
        // From here on contentView is used without a null check, so the dialog must provide it.
        TextView contentView = loginAgreementCallbacks.contentView;
        contentView.setText(spannableStringBuilder);
        // Color 0 is fully transparent, so tapping a link leaves no highlight behind it.
        contentView.setHighlightColor(0);
        // The agreement links only react to clicks with a link movement method
        if (!(contentView.getMovementMethod() instanceof LinkMovementMethod)) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14dp.
        contentView.setTextSize(1, 14.0F);
        String refuseText = AppContext.getResources().getString(R.string.refuse_now);
        if (loginAgreementCallbacks.refuseView != null) {
            loginAgreementCallbacks.refuseView.setText(refuseText);
        }
        String agreeText = AppContext.getResources().getString(R.string.agree);
        if (loginAgreementCallbacks.agreeView != null) {
            loginAgreementCallbacks.agreeView.setText(agreeText);
        }
        loginAgreementCallbacks.autoDismiss = false;
        loginAgreementCallbacks.resultListener = agreementResultListener;
        loginAgreementCallbacks.setCancelable(false);
        loginAgreementCallbacks.show();
    }

    /**
     * Returns before reading or posting anything when context is null. The first dialog is shown
     * synchronously on the calling thread, so callers must be on the UI thread. Each call yields
     * at most one dialog: the immediate one when not agreed, or a later one when agreed to a
     * different version.
     */
    public static void checkPrivacy2(final Context context, final LoginAgreementCallbacks.AgreementResultListener listener) {
        if (null == context) {
            return;
        }
        hasAgree = AppPreferences.isPrivacyClauseAgreed();
        if (!hasAgree) {
            Log.i("PrivacyUtils", "checkPrivacy(): !hasAgree");
            showPrivacyDialog(context, listener);
        }
        // Read before posting, so the background task compares against the version stored at call
        // time.
        hasAgreeVersion = AppPreferences.getPrivacyClauseVersion();
        MainHandler.getBackgroundHandler().post(new Runnable() {
            @Override
            public final void run() {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                try {
                    SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                    // The named host gives way to the one "sdk.link.host" names (this machine by default).
                    Uri named = Uri.parse("https://config.example/CommonConfig/getConfig");
                    HttpGet httpGet = new HttpGet(named.buildUpon().encodedAuthority(System.getProperty(ChannelFactory.HOST_PROPERTY, "127.0.0.1")).build().toString());
                    // Blocks the background thread. An IOException here skips the version check
                    // and reaches the outer catch.
                    HttpResponse response = defaultHttpClient.execute(httpGet);
                    if (response != null) {
                        try {
                            HttpEntity entity = response.getEntity();
                            String responseStr = EntityUtils.toString(entity, "UTF-8");
                            Log.v("TAG", "");
                            // A body that does not parse, or lacks data.yuanyuan_version, throws
                            // before this assignment and leaves nowVersion unchanged. For example,
                            // stored version 3 with hasAgree true and a response of
                            // {"data":{"yuanyuan_version":4}} sets nowVersion to 4 and shows the
                            // dialog again; a response of 3 does nothing.
                            nowVersion = new JSONObject(responseStr).getJSONObject("data").getLong("yuanyuan_version");
                            Log.d("PrivacyUtils", "nowVersion=" + nowVersion + ",hasAgreeVersion=" + hasAgreeVersion + ",hasAgree=" + String.valueOf(hasAgree));
                            // Not agreed: the fetched version is saved now, while the dialog shown
                            // earlier still waits for the user.
                            if (!hasAgree) {
                                AppPreferences.setPrivacyClauseVersion(nowVersion);
                            } else if (hasAgreeVersion != nowVersion && hasAgree) {
                                Log.i("PrivacyUtils", "checkPrivacy() hasAgreeVersion = " + hasAgreeVersion + ", nowVersion = " + nowVersion + ", hasAgree = " + String.valueOf(hasAgree));
                                // The dialog is built with views, so it is posted to the UI thread
                                // instead of being shown from this background thread.
                                MainThread.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        PrivacyUtils.showPrivacyDialog(context, listener);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.v("TAG", "");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both success and failure, releasing the client's connections each
                    // time.
                    defaultHttpClient.getConnectionManager().shutdown();
                }
            }
        });
    }

    // Re-checks the privacy agreement and schedules itself again a day later
    public static Runnable periodicCheck = new Runnable() {
        @Override
        public final void run() {
            // Drops any queued copy of this runnable from the UI handler before checking again.
            MainThread.UiHandler.get().removeCallbacks(PrivacyUtils.periodicCheck);
            // A null listener means results only reach the statistics events and preferences.
            PrivacyUtils.checkPrivacy2(AppContext.getContext(), null);
            // 86400000 ms is 24 hours.
            MainThread.postDelayed(PrivacyUtils.periodicCheck, 86400000L);
        }
    };

}
