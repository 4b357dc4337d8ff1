/*
 * Volley image listener tied to a ShareToGainChargeActivity; both the loaded-image callback and
 * the error callback return without changing the activity or its views.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageResponseStub implements ImageLoader.ImageListener {

    final ShareToGainChargeActivity activity;

    ImageResponseStub(ShareToGainChargeActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
