/*
 * Implements GLSurfaceView.Renderer with all three callbacks left empty, so a surface using it
 * creates, resizes and draws frames without any GL calls; the stored manager is never read.
 */
package sg.bigo.xhalolib.sdk.call;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class EmptyRenderer implements GLSurfaceView.Renderer {
    final MediaSdkManager manager;

    EmptyRenderer(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }
}
