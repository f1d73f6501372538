package com.miretia.internal.core;

// Functional interface with 4 input parameters and 1 return value.
public interface zzay<T1, T2, T3, T4, TResult> {
    /**
     * Takes four arguments and returns one result.
     */
    TResult apply(T1 t1, T2 t2, T3 t3, T4 t4);
}
