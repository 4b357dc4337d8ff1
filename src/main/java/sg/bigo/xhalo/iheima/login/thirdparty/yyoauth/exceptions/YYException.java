package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.exceptions;

/** A failed authorisation reported by the sign-in page, with the page's error code. */
public class YYException extends Exception {
    public final int code;

    public YYException(int code, String message) {
        super(message);
        this.code = code;
    }
}
