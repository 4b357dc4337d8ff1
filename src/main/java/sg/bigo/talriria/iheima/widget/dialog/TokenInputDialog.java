package sg.bigo.talriria.iheima.widget.dialog;

/** The callbacks of the token input dialog: the entered token, and the dialog's dismissal. */
public class TokenInputDialog {

    public interface TokenCallback {
        void onToken(String token);
    }

    public interface AidlStubs {
        void onDismiss();
    }
}
