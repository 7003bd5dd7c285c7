/*
 * Minimal string-keyed store: put a value, get it back by key.
 */
package ble.store;

public interface KeyedStore<T> {

    void put(String key, T t);

    T get(String key);
}
