/*
 * Gives each notify kind a numeric index; NOTIFY_LOTTERY is the only one, with 1.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

public enum E_MessageNotify {
    NOTIFY_LOTTERY(1);

    public int index;

    E_MessageNotify(int index) {
        this.index = index;
    }
}
