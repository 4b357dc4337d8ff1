/*
 * Package-private contract: a text description plus start and stop hooks.
 */
package sg.bigo.web.jsbridge.core;

interface JsBridgeCallback {
    String describe();

    void onStart();

    void onStop();
}
