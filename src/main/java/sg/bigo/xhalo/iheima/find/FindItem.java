package sg.bigo.xhalo.iheima.find;

import androidx.lifecycle.ViewModel;

/**
 * State of the find screen that outlives its views: whether a ranking was opened from it, whether
 * the location permission is missing (the neighbour list then shows a placeholder), and whether a
 * neighbour's portrait was clicked.
 */
public class FindItem extends ViewModel {
    public boolean openedRanking;
    public boolean lackLocationPermission;
    public boolean clicked;
}
