/*
 * Decodes the server's feedback reply and posts a FeedbackResultRunnable carrying the parsed
 * response to the activity's UI handler.
 */
package sg.bigo.xhalo.iheima.settings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.proto.feedback.FeedbackResponse;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.talriria.iheima.settings.FeedBackActivity;

class FeedbackResponseCallback implements ProtocolListener {
    final FeedBackActivity activity;

    FeedbackResponseCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(int type, ByteBuffer data, boolean cryptoEnable) {
        // The pending timeout task is removed first, so it cannot fire after a reply has arrived.
        HandlerHolder.getHandler().removeCallbacks(this.activity.timeoutTask);
        this.activity.hideProgress();
        // Byte order is set to little-endian before the buffer is decrypted and unmarshalled.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // Decryption runs only when the reply is flagged as encrypted; otherwise the bytes are
        // parsed as received.
        if (cryptoEnable) {
            ProtoUtil.decrypt(data);
        }
        FeedbackResponse pResponse = new FeedbackResponse();
        pResponse.unmarshall(data);
        LogUtil.info(FeedBackActivity.TAG, pResponse.toString());
        this.activity.mUIHandler.post(new FeedbackResultRunnable(this, pResponse));
    }
}
