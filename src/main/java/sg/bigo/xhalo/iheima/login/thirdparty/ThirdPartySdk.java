/*
 * Keeps sign-in settings per account type in a static map and turns a login request into a YY
 * OAuth flow. The listener's outcomes become one callback: an auth info on success, or an
 * SNSException carrying a cancel or failure code. init must run for a type before login for that
 * type.
 */
package sg.bigo.xhalo.iheima.login.thirdparty;

import android.app.Activity;
import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.LoginListener;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.YYOAuthClient;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.exceptions.YYException;

/**
 * Third-party sign-in: init keeps an account type's app id and scope, login opens that type's
 * authorisation and reports it to the callback. Only YY accounts have an authorisation page here;
 * the other types are refused.
 */
public final class ThirdPartySdk {
    /**
     * Each value is {appId, appSecret, scope}. A later init for the same type replaces the earlier
     * one.
     */
    static final Map<SNSType, String[]> configs = new EnumMap<>(SNSType.class);

    private ThirdPartySdk() {
    }

    public static void init(SNSType type, String appId, String appSecret, String scope) throws SNSException {
        configs.put(type, new String[]{appId, appSecret, scope});
    }

    /**
     * The checks run in order. For example, SNSQQ without init gets CODE_FAILED, while SNSQQ after
     * init gets CODE_UNSUPPORTED. Both are thrown before any listener is made, so the callback is
     * not called in these cases.
     */
    public static void login(Activity activity, SNSType type, final ThirdPartyLoginCallback callback) throws SNSException {
        String[] config = configs.get(type);
        if (config == null) {
            throw new SNSException(SNSException.CODE_FAILED, type + " sign-in was not initialised");
        }
        if (type != SNSType.SNSYY) {
            throw new SNSException(SNSException.CODE_UNSUPPORTED, type + " sign-in is not available");
        }
        new YYOAuthClient(activity, config[0], "", config[2]).startLogin(new LoginListener() {
            @Override
            public void onCancel() {
                callback.onResult(null, new SNSException(SNSException.CODE_CANCELLED, "cancelled"));
            }

            @Override
            public void onError(YYException e) {
                callback.onResult(null, new SNSException(SNSException.CODE_FAILED, e.getMessage()));
            }

            @Override
            public void onSuccess(Bundle bundle) {
                ThirdPartyAuthInfo info = new ThirdPartyAuthInfo();
                // Keys missing from the bundle leave their fields null. On success the callback's
                // exception is null, and on cancel or error its info is null.
                info.authCode = bundle.getString("code");
                info.openId = bundle.getString("openid");
                info.accessToken = bundle.getString("access_token");
                callback.onResult(info, null);
            }
        });
    }
}
