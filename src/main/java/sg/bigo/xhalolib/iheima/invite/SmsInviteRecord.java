package sg.bigo.xhalolib.iheima.invite;

/**
 * An SMS invitation sent to a phone number, as read back from sms_invite (SmsInviteUtils).
 */
public class SmsInviteRecord {
    private String phone;
    private int type;
    private int status;
    private int fee;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }
}
