/*
 * Receives loaded advert arrays and advert click events from the advert manager.
 */
package sg.bigo.talriria.iheima.advert;

public interface AdvertListener {
    public void onAdvertsLoaded(AdvertManager.AdvertData[] adverts);

    public void onAdvertClicked();
}
