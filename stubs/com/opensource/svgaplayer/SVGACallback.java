/* Stands in for the SVGA animation player (com.opensource.svgaplayer, not served by Maven Central):
 * callbacks of an animation run. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
