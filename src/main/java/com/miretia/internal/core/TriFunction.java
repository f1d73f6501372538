package com.miretia.internal.core;

// Functional interface with 3 input parameters and 1 return value.
public interface TriFunction<T1, T2, T3, TResult> {
    TResult apply(T1 t1, T2 t2, T3 t3);
}
