/*
 * Implements every filter listener callback as a no-op, for places where clear, dial and cancel
 * events need no response.
 */
package sg.bigo.xhalo.iheima.contact.filter;

final class EmptyFilterListener implements FilterContactFragment.FilterContactListener {
    @Override
    public void onClear() {
    }

    @Override
    public void onDial() {
    }

    @Override
    public void onCancel() {
    }
};
