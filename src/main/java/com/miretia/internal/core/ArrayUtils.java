/*
 * Static helpers that map arrays element by element through a selector, search a string array, and
 * turn any array, primitive or object, into an Object[] or an Iterable using reflection.
 */
package com.miretia.internal.core;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public final class ArrayUtils
{
    private ArrayUtils() {}

    /**
     * Each int is boxed to Integer for the selector and the result is unboxed, so a selector
     * returning null throws NullPointerException.
     */
    public static int[] zzaInternal(int[] source, Function<Integer, Integer> selector)
    {
        int[] destination = new int[source.length];
        for (int i = 0; i < source.length; i++) destination[i] = selector.apply(source[i]);
        return destination;
    }

    @SuppressWarnings("unchecked")
    public static <TSource, TResult> TResult[] zzaInternal(TSource[] source, Function<TSource, TResult> selector, Class<TResult> elementType)
    {
        // Generic arrays cannot be created directly, so elementType supplies the runtime component
        // type to Array.newInstance.
        TResult[] destination = (TResult[]) Array.newInstance(elementType, source.length);
        for (int i = 0; i < source.length; i++) destination[i] = selector.apply(source[i]);
        return destination;
    }

    public static boolean zzaInternal(String[] array, String containedValue)
    {
        // Stops at the first element for which zzaw.zzbInternal holds; an empty array gives false.
        for (String value : array)
            if (zzaw.zzbInternal(containedValue, value)) return true;
        return false;
    }

    public static Object[] zzaInternal(Object array)
    {
        if (array == null || !array.getClass().isArray()) throw new IllegalArgumentException("array");
        // Object arrays are returned as they are, with no copy; primitive arrays are copied and
        // boxed, so int[]{1,2} becomes Object[]{1,2}.
        if (array instanceof Object[]) return (Object[]) array;

        Object[] objectArray = new Object[Array.getLength(array)];
        for (int i = 0; i < objectArray.length; i++) objectArray[i] = Array.get(array, i);

        return objectArray;
    }

    @SuppressWarnings("unchecked")
    public static Iterable zzbInternal(Object array)
    {
        // Iterables pass through before the null check; null or non-array input then throws, and
        // Arrays.asList gives a fixed-size view backed by the array.
        if (array instanceof Iterable) return (Iterable)array;
        if (array == null || !array.getClass().isArray()) throw new IllegalArgumentException("array");
        if (array instanceof Object[]) return Arrays.asList((Object[]) array);

        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < Array.getLength(array); i++) list.add(Array.get(array, i));

        return list;
    }
}
