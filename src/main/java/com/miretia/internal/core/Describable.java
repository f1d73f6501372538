package com.miretia.internal.core;

/**
 * A type that describes itself in exception messages through getDescription.
 */
public interface Describable extends zzf {
}
