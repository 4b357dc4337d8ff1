/* Stands in for the repackaged zxing Android camera configuration (talriria.com.google.zxing.client.android.camera;
 * not in the first commit, not served): picks the supported preview size closest to the view's area. */
package talriria.com.google.zxing.client.android.camera;

import android.graphics.Point;
import android.hardware.Camera;

public final class CameraConfigurationManager {
    public Point previewSize;

    void configure(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        long want = (long) width * height;
        if (parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (Math.abs((long) size.width * size.height - want) < Math.abs((long) best.width * best.height - want)) {
                    best = size;
                }
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        previewSize = new Point(best.width, best.height);
    }
}
