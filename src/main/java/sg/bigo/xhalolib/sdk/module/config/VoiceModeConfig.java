package sg.bigo.xhalolib.sdk.module.config;

import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowCallback;

/**
 * The voice (call) modes the server enables for a phone model, fetched as a float window config:
 * its content is JSON with the enabled modes ("enable_model", strings) and their parameters
 * ("params", ints).
 */
public final class VoiceModeConfig {

    private VoiceModeConfig() {
    }

    /** Reads the fetched config into modes and parameters; content that is not such JSON fails with code 1. */
    public abstract static class UnreadCountStub extends FloatWindowCallback.Stub {

        public abstract void onSuccess(String[] enableModel, int[] params);

        @Override
        public void onSuccess(String content) throws RemoteException {
            String[] models;
            int[] params;
            try {
                JSONObject json = new JSONObject(content);
                JSONArray m = json.optJSONArray("enable_model");
                JSONArray p = json.optJSONArray("params");
                models = new String[m == null ? 0 : m.length()];
                for (int i = 0; i < models.length; i++) {
                    models[i] = m.getString(i);
                }
                params = new int[p == null ? 0 : p.length()];
                for (int i = 0; i < params.length; i++) {
                    params[i] = p.getInt(i);
                }
            } catch (JSONException e) {
                onFailure(1);
                return;
            }
            onSuccess(models, params);
        }
    }
}
