package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

/**
 * One cell of the gift panel: a gift on sale or a gift from the user's package.
 */
public abstract class GiftItem {
}
