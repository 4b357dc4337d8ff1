package sg.bigo.xhalolib.sdk.module.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowCallback;

/**
 * The voice modes the server enables for a phone model, fetched through the float window fetch:
 * its text answer is JSON {"enableModel":["1",...],"params":[n,...]}.
 */
public final class VoiceModeConfig {

    private VoiceModeConfig() {
    }

    /** Hears the voice mode answer as the enabled modes and their parameters. */
    public abstract static class UnreadCountStub extends FloatWindowCallback.Stub {
        public abstract void onSuccess(String[] enableModel, int[] params);

        @Override
        public abstract void onFailure(int resCode);

        @Override
        public void onSuccess(String content) {
            String[] models = null;
            int[] params = null;
            try {
                JSONObject json = new JSONObject(content);
                JSONArray m = json.optJSONArray("enableModel");
                JSONArray p = json.optJSONArray("params");
                if (m != null) {
                    models = new String[m.length()];
                    for (int i = 0; i < models.length; i++) {
                        models[i] = m.getString(i);
                    }
                }
                if (p != null) {
                    params = new int[p.length()];
                    for (int i = 0; i < params.length; i++) {
                        params[i] = p.getInt(i);
                    }
                }
            } catch (JSONException e) {
                onFailure(1);
                return;
            }
            onSuccess(models, params);
        }
    }
}
