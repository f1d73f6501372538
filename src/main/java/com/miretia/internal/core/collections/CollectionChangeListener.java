package com.miretia.internal.core.collections;

/**
 * Listener type fixed to CollectionChangeEvent payloads.
 */
public interface CollectionChangeListener extends com.miretia.internal.core.zzm<CollectionChangeEvent> {
}
