package sg.bigo.talriria.iheima.chat.call.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer that setRenderers installs on YYVideoView's main surface. All three callbacks have
 * empty bodies, so drawing, resizing and surface creation do nothing here.
 */
class MainSurfaceRenderer implements GLSurfaceView.Renderer {

    final YYVideoView videoView;

    MainSurfaceRenderer(YYVideoView owner) {
        this.videoView = owner;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
}
