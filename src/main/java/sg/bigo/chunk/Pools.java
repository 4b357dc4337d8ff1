package sg.bigo.chunk;

import android.util.Log;

final class Pools {

    /**
     * Interface for managing a pool of objects.
     *
     * @param <T> The pooled type.
     */
    public interface Pool<T> {

        /**
         * @return An instance from the pool if such, null otherwise.
         */
        public T acquire();

        /**
         * Release an instance to the pool.
         *
         * @param instance The instance to release.
         * @return Whether the instance was put in the pool.
         * @throws IllegalStateException If the instance is already in the pool.
         */
        public boolean release(T instance);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SimplePool<T> implements Pool<T> {
        /**
         * Slots 0..size-1 hold pooled instances; slots from size upward are null.
         */
        private final Object[] items;
        private int size;

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            items = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            // Last in, first out. The slot is nulled so the pool keeps no reference to an instance
            // it has handed out.
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                T instance = (T) items[lastPooledIndex];
                items[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            if (instance == null) {
                return false;
            }

            // Identity scan over at most maxPoolSize entries, catching a second release of the
            // same instance.
            boolean isInPool = false;
            for (int i = 0; i < size; i++) {
                if (items[i] == instance) {
                    isInPool = true;
                    break;
                }
            }

            if (isInPool) {
                Log.w("Pools", "isInPool:" + instance.toString());
                throw new IllegalStateException("Already in the pool!");
            }

            // When the pool is full the instance is not kept and false is returned.
            if (size < items.length) {
                items[size] = instance;
                size++;
                return true;
            }
            return false;
        }
    }

    /**
     * Synchronized pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static final class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * A private lock, so outside code cannot contend on the pool's own monitor.
         */
        private final Object lock = new Object();

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T element) {
            synchronized (lock) {
                return super.release(element);
            }
        }
    }
}
