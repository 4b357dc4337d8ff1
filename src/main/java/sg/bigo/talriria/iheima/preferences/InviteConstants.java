/*
 * Defines shared string keys and a tag for registration-invitation data; the class holds only
 * constants and no logic.
 */
package sg.bigo.talriria.iheima.preferences;

public class InviteConstants {
    
    public static final String REG_INVITATION_TAG = "reg_invitation";
    public static final String FLAG_KEY = "flag";
    public static final String INVITE_CODE_KEY = "invite_code";
    public static final String REMAIN_COUNT_KEY = "remain_count";
    public static final String PHONE_KEY = "phone";
    public static final String INPUT_INVITE_CODE_KEY = "input_invite_code";

}
