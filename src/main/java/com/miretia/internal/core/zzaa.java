/*
 * Truncates toward zero: 2.7 gives 2.0, -2.7 gives -2.0, and NaN stays NaN.
 */
package com.miretia.internal.core;

public class zzaa
{
    public static double zzaInternal(double value) { return value > 0 ? Math.floor(value) : Math.ceil(value); }
}
