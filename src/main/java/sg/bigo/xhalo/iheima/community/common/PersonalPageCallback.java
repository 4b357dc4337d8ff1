package sg.bigo.xhalo.iheima.community.common;

/**
 * What a personal page tells the views it holds: whether its list is flinging (images wait).
 */
public interface PersonalPageCallback {
    boolean isScrolling();
}
