/*
 * Maps an element to related elements, which zzd searches in order.
 */
package com.miretia.internal.html.zza;

interface NodeRelation {
    Iterable<com.miretia.internal.html.zzn> invoke(com.miretia.internal.html.zzn element);
}
