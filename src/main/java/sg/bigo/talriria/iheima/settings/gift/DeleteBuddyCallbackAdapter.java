package sg.bigo.talriria.iheima.settings.gift;

/** Posted shortly after a page of history arrives: redraws the list once the rows are laid out. */
final class DeleteBuddyCallbackAdapter implements Runnable {
    private final GiftExchangeHistoryListFragment fragment;

    DeleteBuddyCallbackAdapter(GiftExchangeHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshList();
    }
}
