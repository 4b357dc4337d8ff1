package sg.bigo.xhalo.iheima.login.thirdparty;

/** The third-party accounts a user can sign in with. */
public enum SNSType {
    SNSSinaWeibo,
    SNSQQ,
    SNSYY,
    SNSRENREN
}
