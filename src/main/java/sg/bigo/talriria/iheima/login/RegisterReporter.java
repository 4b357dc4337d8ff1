/*
 * Sends registration-step events through HiidoController, sending each key at most once per
 * reporter instance. The type given at construction picks the key family: 1, 2, 4 and 8 each map
 * to their own key per step. Any other type makes every step method send nothing. The sent keys
 * live in the instance, so a new reporter will send the same step again.
 */
package sg.bigo.talriria.iheima.login;

import java.util.ArrayList;

import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;

public final class RegisterReporter {
    public int type;
    /**
     * Keys already sent by this instance; used to drop repeats.
     */
    private ArrayList<String> reportedKeys;

    public RegisterReporter (int type){
        this.type = type;
        reportedKeys = new ArrayList<String>();
    }

    public final void report(String key) {
        // Sends only on the first call with a given key; later calls with it do nothing.
        if (!reportedKeys.contains (key)) {
            reportedKeys.add (key);
            HiidoController.reportTimesEvent (StatConstants.EVENT_ID, key);
        }
    }
    public final void reportUploadAvatar() {
        String key = null;
        // Unlisted types leave key null and skip reporting.
        switch (type) {
            case 1:key = "yy_register_UploadAvatar";break;
            case 2:key = "yy_register_QQUploadAvatar";break;
            case 4:key = "yy_register_WeihuiUploadAvatar";break;
            case 8:key = "yy_register_YYUploadAvatar";break;
            default:
                break;
        }
        if(key != null){
            report(key);
        }
    }
    public final void reportEditNick() {
        String key = null;
        // Same type-to-family mapping as reportUploadAvatar.
        switch (type) {
            case 1:key = "yy_register_EditNick";break;
            case 2:key = "yy_register_QQEditNick";break;
            case 4:key = "yy_register_WeihuiEditNick";break;
            case 8:key = "yy_register_YYEditNick";break;
            default:
                break;
        }
        if(key != null){
            report(key);
        }
    }
    public final void reportEditBirthday() {
        String key = null;
        // Same mapping again; only the step name in the key differs.
        switch (type) {
            case 1:key = "yy_register_EditBirthday";break;
            case 2:key = "yy_register_QQEditBirthday";break;
            case 4:key = "yy_register_WeihuiEditBirthday";break;
            case 8:key = "yy_register_YYEditBirthday";break;
            default:
                break;
        }
        if(key != null){
            report(key);
        }
    }
    public final void reportFinish() {
        String key = null;
        // Each step has its own key, so finishing is sent once even after the other steps have
        // been sent.
        switch (type) {
            case 1:key = "yy_register_Finish";break;
            case 2:key = "yy_register_QQFinish";break;
            case 4:key = "yy_register_WeihuiFinish";break;
            case 8:key = "yy_register_YYFinish";break;
            default:
                break;
        }
        if(key != null){
            report(key);
        }
    }
}
