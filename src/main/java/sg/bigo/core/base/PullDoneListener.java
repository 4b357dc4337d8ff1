/*
 * Contract for a one-way done flag: isDone reads it, markDone sets it.
 */
package sg.bigo.core.base;

public interface PullDoneListener {

    boolean isDone();

    void markDone();
}
