package sg.bigo.xhalolib.sdk.module.config;

import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowCallback;

/**
 * The voice modes the server enables for a phone model, fetched through the float window fetch.
 */
public final class VoiceModeConfig {

    private VoiceModeConfig() {
    }

    /** Hears the voice mode answer as the enabled modes and their parameters. */
    public abstract static class UnreadCountStub extends FloatWindowCallback.Stub {
        @Override
        public abstract void onSuccess(String[] enableModel, int[] params);

        @Override
        public abstract void onFailure(int resCode);
    }
}
