/*
 * Wraps androidx pools so that an empty pool creates objects on demand and each released object is
 * reset before it is stored. The public methods pick a synchronized or unsynchronized backing pool
 * and hand it, with a factory and a resetter, to the wrapper class e. Objects that implement
 * Poolable have b called on the result of their g() on each acquire and release, with false on
 * acquire and true on release.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    private static final String TAG = "FactoryPools";
    private static final int DEFAULT_POOL_SIZE = 20;
    /**
     * Does nothing, so one shared instance can serve as the resetter for any type.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };

    private FactoryPools() {
    }

    @NonNull
    private static <T extends Poolable> Pool<T> a(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        return b(pool, factory, emptyResetter());
    }

    @NonNull
    private static <T> Pool<T> b(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPools.e(pool, factory, resetter);
    }

    @NonNull
    private static <T> FactoryPools.Resetter<T> emptyResetter() {
        // The unchecked cast works for every T because the shared resetter never touches its
        // argument.
        return (FactoryPools.Resetter)EMPTY_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pool<T> d(int size, @NonNull Factory<T> factory) {
        // SimplePool has no locking, so pools from d are for use from one thread; e is the variant
        // backed by SynchronizedPool.
        Pool pool = new SimplePool(size);
        return a(pool, factory);
    }

    @NonNull
    public static <T extends Poolable> Pool<T> e(int size, @NonNull Factory<T> factory) {
        Pool pool = new SynchronizedPool(size);
        return a(pool, factory);
    }

    @NonNull
    public static <T> Pool<List<T>> f() {
        return g(DEFAULT_POOL_SIZE);
    }

    @NonNull
    public static <T> Pool<List<T>> g(int size) {
        Pool pool = new SynchronizedPool(size);
        Factory factory = new Factory<List<T>>() {
            @NonNull
            public List<T> create() {
                return new ArrayList();
            }
        };
        Resetter resetter = new Resetter<List<T>>() {
            public void reset(@NonNull List<T> list) {
                // Clearing on release means a list taken from the pool starts empty.
                list.clear();
            }
        };
        return b(pool, factory, (Resetter<List<T>>)resetter);
    }

    private static final class e<T> implements Pool<T> {
        private final Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        e(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        public T acquire() {
            Object object = this.pool.acquire();
            // The backing pool returns null when it holds nothing, so a new object comes from the
            // factory instead.
            if (object == null) {
                object = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    String message = "Created new " + object.getClass();
                }
            }

            if (object instanceof Poolable) {
                ((Poolable)object).g().b(false);
            }

            return (T) object;
        }

        public boolean release(@NonNull T object) {
            if (object instanceof Poolable) {
                ((Poolable)object).g().b(true);
            }

            // Reset runs before the pool accepts the object, so it happens even when a full pool
            // rejects it and the method returns false.
            this.resetter.reset(object);
            return this.pool.release(object);
        }
    }

    public interface Resetter<T> {
        void reset(@NonNull T t);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        @NonNull
        c_2 g();
    }
}
