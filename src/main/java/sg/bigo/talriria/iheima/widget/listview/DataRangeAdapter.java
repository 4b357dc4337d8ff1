package sg.bigo.talriria.iheima.widget.listview;

/** The base of the room lists' adapters, which redraw only once their visible range has settled. */
public abstract class DataRangeAdapter extends ListViewAdapterBase {
}
