/*
 * Declares no members of its own; it fixes zzm's type argument to zzc.
 */
package com.miretia.internal.core.collections;

public interface zzd extends com.miretia.internal.core.zzm<zzc> {
}
