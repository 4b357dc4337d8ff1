package sg.bigo.xhalo.iheima.widget.banner.listener;

/** Told which page of a Banner the user tapped. */
public interface BannerClickCallback {
    void onClicked(int position);
}
