/*
 * Two gift record tabs: all gifts, or gifts received by the user.
 */
package sg.bigo.xhalo.iheima.chatroom.gift;

public enum GiftRecordType {
    TO_ALL,
    TO_ME
}
