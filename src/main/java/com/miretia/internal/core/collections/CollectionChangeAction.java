/*
 * Lists three kinds of collection change: add, remove and refresh.
 */
package com.miretia.internal.core.collections;

public enum CollectionChangeAction {
    ADD,
    REMOVE,
    REFRESH
}
