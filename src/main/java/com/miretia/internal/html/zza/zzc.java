/*
 * Gives an element's position for zzb; zzb treats negative values as no match.
 */
package com.miretia.internal.html.zza;

public interface zzc {
    int invoke(com.miretia.internal.html.zzn element);
}
