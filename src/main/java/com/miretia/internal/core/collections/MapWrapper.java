/*
 * Implements Map by forwarding every call to a held delegate map, so subclasses can override only
 * the operations they need to change. Each method returns the delegate's own result, and no state
 * besides the delegate is kept.
 */
package com.miretia.internal.core.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MapWrapper<TKey, TValue> implements Map<TKey, TValue> {

    /**
     * Protected so subclasses can read or swap the backing map; whatever map is held here receives
     * all forwarded calls.
     */
    protected Map<TKey, TValue> delegate;

    public MapWrapper(Map<TKey, TValue> delegate) {

        this.delegate = delegate;
    }

    @Override
    public int size() {

        return this.delegate.size();
    }

    @Override
    public boolean isEmpty() {

        return this.delegate.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {

        return this.delegate.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {

        return this.delegate.containsValue(value);
    }

    @Override
    public TValue get(Object key) {

        return this.delegate.get(key);
    }

    @Override
    public TValue put(TKey key, TValue value) {

        return this.delegate.put(key, value);
    }

    @Override
    public TValue remove(Object key) {

        return this.delegate.remove(key);
    }

    /**
     * Forwards straight to the delegate rather than looping over this.put, so a subclass that
     * overrides put does not see entries added here.
     */
    @Override
    public void putAll(Map<? extends TKey, ? extends TValue> m) {

        this.delegate.putAll(m);
    }

    @Override
    public void clear() {

        this.delegate.clear();
    }

    /**
     * Returns the delegate's own view, so removals through it change the delegate directly and
     * skip this class's remove method.
     */
    @Override
    public Set<TKey> keySet() {

        return this.delegate.keySet();
    }

    @Override
    public Collection<TValue> values() {

        return this.delegate.values();
    }

    @Override
    public Set<Entry<TKey, TValue>> entrySet() {

        return this.delegate.entrySet();
    }

}
