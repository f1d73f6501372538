/*
 * Static helpers that search, copy, slice, reverse and build lists. Slicing helpers may return a
 * subList view that shares the caller's list, or a new list; writes to a view reach the source.
 */
package com.miretia.internal.core.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class zzn
{
    /**
     * Returns the position of the first element that passes the predicate, or -1 when none does or
     * the list is empty.
     */
    public static <T> int zzaInternal(List<T> sequence, Predicate<T> predicate)
    {
        for(int i = 0; i < sequence.size(); i++)
        {
            if(predicate.test(sequence.get(i)))
            {
                return i;
            }
        }

        return -1;
    }

    public static <E> List<E> zzaInternal()
    {
        return new ArrayList<E>();
    }

    /**
     * Fills the list with size nulls so that set(i) works for any i below size; a negative size
     * throws IllegalArgumentException.
     */
    public static <E> ArrayList<E> zzaInternal(int size)
    {
        ArrayList<E> a = new ArrayList<E>(size);
        for( int i=0; i<size; i++)
            a.add(null);

        return a;
    }

    public static <T> List<T> zzaInternal(T[] ts)
    {
        // The result is a fixed-size view over the array: set writes through to it, while add and
        // remove throw UnsupportedOperationException.
        return Arrays.asList(ts);
    }

    /**
     * Always returns a new list: a Collection is copied in one step, and any other Iterable is
     * copied item by item.
     */
    public static <T> List<T> zzaInternal(Iterable<T> collection)
    {
        if(collection instanceof Collection)
        {
            return new ArrayList<T>((Collection)collection);
        }

        List<T> list = zzaInternal();
        for(T item : collection)
        {
            list.add(item);
        }

        return list;
    }

    /**
     * Removes count elements starting at index from the given list in place; a range past the end
     * throws IndexOutOfBoundsException.
     */
    public static void zzaInternal(List<?> sequence, int index, int count)
    {
        sequence.subList(index, index + count).clear();
    }

    /**
     * Reverses a copy, so the input list keeps its order.
     */
    public static <T> List<T> zzaInternal(List<T> sequence)
    {
        ArrayList<T> newList = new ArrayList<T>(sequence);
        Collections.reverse(newList);
        return newList;
    }

    /**
     * Unboxes each element, so a null element throws NullPointerException.
     */
    public static int[] zzbInternal(List<Integer> input)
    {
        int[] output = new int[input.size()];
        for(int i=0; i<input.size(); i++)
            output[i] = input.get(i);

        return output;
    }

    /**
     * For [a, b, c], index 1 gives a view of [b, c], while index 3 or more gives a new empty list.
     */
    public static <T> List<T> zzaInternal(List<T> sequence, int index)
    {
        return index >= sequence.size()
          ? new ArrayList<T>()
          : sequence.subList(index, sequence.size());
    }

    /**
     * The index is capped at the size: [a, b, c] with index 5 gives a view of all three elements.
     */
    public static <T> List<T> zzbInternal(List<T> sequence, int index)
    {
        if(index == 0 || sequence.isEmpty())
        {
            return new ArrayList<T>();
        }

        if(index > sequence.size())
        {
            index = sequence.size();
        }

        return sequence.subList(0, index);
    }

    /**
     * Removes only the first match; when nothing matches, the list is left unchanged.
     */
    public static <T> void removeFirstMatch(List<T> sequence, Predicate<T> predicate)
    {
        int index = -1;

        for(int i=0; i<sequence.size(); i++)
        {
            if(predicate.test(sequence.get(i)))
            {
                index = i;
                break;
            }
        }

        if(index >= 0)
        {
            sequence.remove(index);
        }
    }

    /**
     * Start 3 with count 4 gives [3, 4, 5, 6]; a count of 0 gives an empty list.
     */
    public static List<Integer> zzaInternal(int start, int count)
    {
        return IntStream.range(start, start + count)
            .boxed()
            .collect(Collectors.toList());
    }
}
