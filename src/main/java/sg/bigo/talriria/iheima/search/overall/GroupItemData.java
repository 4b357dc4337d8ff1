/*
 * Holds a filter string and an integer type, handed together to a search row view.
 */
package sg.bigo.talriria.iheima.search.overall;

public class GroupItemData {
    public String filterText;
    public int type;
}
