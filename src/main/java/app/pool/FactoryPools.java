/*
 * Builds Pools.Pool wrappers that create a fresh instance from a Factory when the underlying pool
 * is empty and run a Resetter on each release. For Poolable objects, acquire marks their
 * ReleaseGuard not released and release marks it released before resetting. Simple and
 * synchronized pools of Poolable objects use a no-op resetter. List pools are always synchronized
 * and clear each list on release.
 */
package app.pool;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Capacity used by createListPool() with no size argument.
     */
    private static final int DEFAULT_POOL_SIZE = 20;
    /**
     * One shared instance serves every type through noOpResetter, since it never touches the
     * object it receives.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {

        }
    };
    private static final String LOG_TAG = "FactoryPools";

    private FactoryPools() {
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int size, @NonNull Factory<T> factory) {
        return createPool(new Pools.SimplePool<T>(size), factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size, @NonNull Factory<T> factory) {
        return createPool(new Pools.SynchronizedPool<T>(size), factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool() {
        return createListPool(DEFAULT_POOL_SIZE);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // Clearing on release means every acquired list starts empty, whether it is new or reused.
        return newFactoryPool(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {

                    @Override
                    @NonNull
                    public List<T> create() {
                        return newList();
                    }

                    @NonNull
                    public List<T> newList() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {

                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return newFactoryPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> newFactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                                                    @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> noOpResetter() {
        // Unchecked cast of the shared no-op resetter to the requested type.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public interface Resetter<T> {
        void reset(@NonNull T t);
    }

    public interface Factory<T> {
        T create();
    }

    /**
     * Gives the pool a guard to flip, so the object can call checkNotReleased to detect use after
     * it has been handed back.
     */
    public interface Poolable {
        @NonNull
        ReleaseGuard getReleaseGuard();
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {

        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty pool gives null, which sends the call to the factory, so acquire never
            // waits and the number of live objects is not capped by the pool size.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The class name is logged only when verbose logging is enabled for this tag.
                if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
                    Log.v(LOG_TAG, "Created new " + result.getClass());
                }
            }
            // Done for both reused and new instances, so a reused object no longer reports being
            // released.
            if (result instanceof Poolable) {
                ((Poolable) result).getReleaseGuard().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The guard is marked and the object reset before the pool decides whether to keep it,
            // so both happen even when a full pool refuses it and this returns false.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseGuard().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
