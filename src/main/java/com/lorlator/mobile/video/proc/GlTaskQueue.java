/*
 * Holds a source and a label string, an empty pending task list, a 16-float transform matrix and a
 * ready flag that starts false.
 */
package com.lorlator.mobile.video.proc;

import java.util.LinkedList;

public class GlTaskQueue {
    private float[] transformMatrix = new float[16];

    private final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
    private final String source;
    private final String label;
    private boolean ready;

    public GlTaskQueue(String source, String label) {
        this.label = label;
        this.source = source;
        ready = false;
    }
}
