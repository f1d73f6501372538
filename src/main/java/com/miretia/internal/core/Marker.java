package com.miretia.internal.core;

/**
 * <div cs>
 * Used to mark internal or unused methods, variables etc.
 * </div>
 * <div vb>
 * Used to mark internal or unused methods, variables etc.
 * </div>
 */
public @interface Marker {
}
