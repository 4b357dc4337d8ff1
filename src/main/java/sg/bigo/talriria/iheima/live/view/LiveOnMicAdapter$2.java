package sg.bigo.talriria.iheima.live.view;

/**
 * Delayed removal of one fading entry. It acts only if the entry is still fading and still listed,
 * and it notifies only on change.
 */
final class LiveOnMicAdapter$2 implements Runnable {
    final LiveOnMicAdapter adapter;
    final LiveOnMicAdapter.SpeakingMicStatus status;

    LiveOnMicAdapter$2(LiveOnMicAdapter adapter, LiveOnMicAdapter.SpeakingMicStatus status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public final void run() {
        boolean hasChange = false;
        if (adapter.fadingMics.contains(status) && adapter.speakingMics.contains(status)) {
            hasChange = true;
            adapter.fadingMics.remove(status);
            adapter.speakingMics.remove(status);
        }
        if (hasChange) {
            adapter.notifyDataSetChanged();
        }
    }
}
