/*
 * Abstract base holding an Android context and a typed config, both passed to
 * CallEventListenerHolder.checkNotNull before being stored. It also holds a one-way done flag that
 * markDone sets and isDone reads.
 */
package sg.bigo.core.base;

import android.content.Context;

import sg.bigo.common.CallEventListenerHolder;

public abstract class BaseComponent<T extends ComponentConfig> implements PullDoneListener {
    protected Context context;
    protected T config;
    private volatile boolean done = false;

    public BaseComponent(Context context, T config) {
        CallEventListenerHolder.checkNotNull(context);
        CallEventListenerHolder.checkNotNull(config);
        this.context = context;
        this.config = config;
    }

    @Override
    public final boolean isDone() {
        return this.done;
    }

    @Override
    public final void markDone() {
        // The volatile flag is checked outside and again inside the lock, so it only ever goes
        // from false to true.
        if (!this.done) {
            synchronized (this) {
                if (!this.done) {
                    this.done = true;
                }
            }
        }
    }
}
