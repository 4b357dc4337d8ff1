/*
 * Mutable holder pairing an integer code with a text label, both set at construction.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

public final class IdLabelPair {
    public int code;
    public String label;

    public IdLabelPair(int i, String str) {
        this.code = i;
        this.label = str;
    }
}
