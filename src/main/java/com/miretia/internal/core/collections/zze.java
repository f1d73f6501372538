/*
 * Builds the backing map for a keyed collection from its key comparator.
 * String.CASE_INSENSITIVE_ORDER and three shared comparators from zzd get a TreeMap ordered by
 * that comparator. A zzc comparator gets an IdentityHashMap, a zzb comparator gets a HashMap, and
 * any other comparator gets a TreeMap.
 */
package com.miretia.internal.core.collections;

import com.miretia.internal.core.zza.zzb;
import com.miretia.internal.core.zza.zzc;
import com.miretia.internal.core.zza.zzd;

import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class zze {

    /**
     * The identity checks run before the instanceof checks, so a listed comparator gets a TreeMap
     * whatever its class. A null comparator reaches the last branch and yields a TreeMap using
     * natural key ordering.
     */
    public static <TKey, TValue> Map<TKey, TValue> zzaInternal(Comparator<TKey> comparator, Class<TKey> keyType) {
        if (comparator == String.CASE_INSENSITIVE_ORDER ||
                comparator == zzd.zzcInternal ||
                comparator == zzd.zzbInternal ||
                comparator == zzd.zzaInternal) {
            return new TreeMap<TKey, TValue>(comparator);
        } else if (comparator instanceof zzc) {
            return new IdentityHashMap<TKey, TValue>();
        } else if (comparator instanceof zzb) {
            return new HashMap<TKey, TValue>();
        } else {
            return new TreeMap<TKey, TValue>(comparator);
        }
    }

    /**
     * Makes the same choice as the overload above; size only sizes the IdentityHashMap or the
     * HashMap, and the TreeMaps ignore it.
     */
    public static <TKey, TValue> Map<TKey, TValue> zzaInternal(Comparator<TKey> comparator, Class<TKey> keyType, int size) {
        if (comparator == String.CASE_INSENSITIVE_ORDER ||
                comparator == zzd.zzcInternal ||
                comparator == zzd.zzbInternal ||
                comparator == zzd.zzaInternal) {
            return new TreeMap<TKey, TValue>(comparator);
        } else if (comparator instanceof zzc) {
            return new IdentityHashMap<TKey, TValue>(size);
        } else if (comparator instanceof zzb) {
            return new HashMap<TKey, TValue>(size);
        } else {
            return new TreeMap<TKey, TValue>(comparator);
        }
    }

}
