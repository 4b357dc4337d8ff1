package sg.bigo.svcapi;

import android.os.Bundle;

/**
 * Receives the result of a link operation (sign-in, logout) as a bundle.
 */
public interface ResultCallback<T> {
    void onResult(Bundle result);
}
