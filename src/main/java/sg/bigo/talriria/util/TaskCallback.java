package sg.bigo.talriria.util;

/**
 * Told when a background job (such as the task sync) has finished, well or not.
 */
public interface TaskCallback {
    void onComplete();

    void onError();
}
