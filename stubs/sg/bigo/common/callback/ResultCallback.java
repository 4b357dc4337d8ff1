/* Stands in for the maker's library interface sg.bigo.common.callback.ResultCallback: receives one result. */
package sg.bigo.common.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
