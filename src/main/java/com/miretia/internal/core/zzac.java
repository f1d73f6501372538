/*
 * Compares an Optional's content with a value, where an empty Optional matches only null.
 */
package com.miretia.internal.core;

import java.util.Optional;

public class zzac
{
    public static<T> boolean zzaInternal(Optional<T> value, T other)
    {
        return !value.isPresent() ? other == null : value.get().equals(other);
    }
}
