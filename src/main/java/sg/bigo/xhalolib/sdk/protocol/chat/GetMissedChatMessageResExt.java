/*
 * Reuses the parent's wire layout unchanged, adding no fields or overrides.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

public final class GetMissedChatMessageResExt extends GetMissedChatMessageRes {
}
