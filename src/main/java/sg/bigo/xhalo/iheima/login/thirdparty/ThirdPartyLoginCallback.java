package sg.bigo.xhalo.iheima.login.thirdparty;

/** Receives the outcome of a third-party sign-in: the authorisation, or the exception when it failed. */
public interface ThirdPartyLoginCallback {
    void onResult(ThirdPartyAuthInfo info, SNSException e);
}
