package sg.bigo.crashreporter.base;

import java.util.LinkedList;

/**
 * A list that keeps only its latest maxSize elements: adding beyond that drops the oldest.
 */
public class BoundedLinkedList<E> extends LinkedList<E> {
    private final int maxSize;

    public BoundedLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean add(E e) {
        boolean added = super.add(e);
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }
}
