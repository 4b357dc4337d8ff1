package sg.bigo.xhalo.iheima.login.thirdparty;

/** What a third-party sign-in hands back: the account's open id and token, or an authorisation code. */
public class ThirdPartyAuthInfo {
    public String openId;
    public String accessToken;
    public String authCode;
}
