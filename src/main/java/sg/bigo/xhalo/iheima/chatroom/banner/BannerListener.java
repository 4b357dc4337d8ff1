/*
 * Receives the visibility value passed to BannerItem.dispatchChange.
 */
package sg.bigo.xhalo.iheima.chatroom.banner;

public interface BannerListener {
    public void onVisibilityChanged(int visibility);
}
