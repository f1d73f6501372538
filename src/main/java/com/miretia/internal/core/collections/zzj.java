/*
 * Static query helpers over Iterable: emptiness and counting, all-match and any-match tests,
 * lookups by first, single, last or index, filtering, mapping, skipping, taking, map building and
 * max. Most results are fresh lists from zzn.zzaInternal, filled in one pass over the source. For
 * a List input, skip, take, element-at and last use subList or get instead; skip and take then
 * return views rather than copies.
 */
package com.miretia.internal.core.collections;

import com.miretia.internal.core.zza.zzb;
import com.miretia.internal.core.ArrayUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.function.Predicate;

public final class zzj {

    private zzj() {
    }

    public static boolean isEmpty(final Iterable<?> iterable) {
        return !zzj.zzbInternal(iterable);
    }

    /**
     * Null throws NullPointerException. Otherwise the result is true when a fresh iterator has a
     * first element.
     */
    public static boolean zzbInternal(final Iterable<?> iterable) {
        if (iterable == null) {
            throw new NullPointerException("source");
        }
        return iterable.iterator().hasNext();
    }

    /**
     * A Collection answers from size() without iterating. Any other Iterable is walked once to the
     * end.
     */
    public static int zzcInternal(final Iterable<?> iterable) {
        if (iterable == null) {
            throw new NullPointerException("source");
        }

        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).size();
        }

        int count = 0;
        for (final Object ignored : iterable) {
            count++;
        }
        return count;
    }

    /**
     * Builds a filtered list with zzgInternal and counts it through the Collection branch of
     * zzcInternal, so it allocates a list of all matches.
     */
    public static <T> int count(final Iterable<T> iterable, final Predicate<T> predicate) {
        if (iterable == null) {
            throw new NullPointerException("source");
        }

        return zzcInternal(zzgInternal(iterable, predicate));
    }

    /**
     * All-match: stops at the first failing item; an empty iterable gives true.
     */
    public static <T> boolean zzbInternal(final Iterable<T> iterable, final Predicate<T> predicate) {
        if (iterable == null) {
            throw new NullPointerException("source");
        }

        for (T t : iterable) {

            if (!predicate.test(t)) {

                return false;
            }
        }

        return true;
    }

    /**
     * Any-match: stops at the first passing item; an empty iterable gives false.
     */
    public static <T> boolean zzcInternal(final Iterable<T> iterable, final Predicate<? super T> predicate) {
        if (iterable == null) {
            throw new NullPointerException("iterable");
        }

        for (T item : iterable) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty iterable throws IllegalStateException, not NoSuchElementException.
     */
    public static <T> T first(Iterable<T> iterable) {
        if (iterable == null) {
            throw new NullPointerException("Iterable is null");
        }
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new IllegalStateException("No element in iterable");
        }
        return iterator.next();
    }

    /**
     * Returns the first match; no match throws IllegalStateException.
     */
    public static <T> T zzdInternal(Iterable<T> iterable, Predicate<T> predicate) {
        if (iterable == null) {
            throw new NullPointerException("Iterable is null");
        }
        for (T item : iterable) {
            if (predicate.test(item)) {
                return item;
            }
        }

        throw new IllegalStateException("No element satisfies the predicate");
    }

    public static <T> T firstOrNull(Iterable<T> iterable) {
        return zzeInternal(iterable, item -> true);
    }

    /**
     * Returns null when nothing matches, which looks the same as a matching item that is itself
     * null.
     */
    public static <T> T zzeInternal(Iterable<T> iterable, Predicate<T> predicate) {
        if (iterable == null) {
            throw new NullPointerException("Iterable is null");
        }
        for (T item : iterable) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * True only when the first matching item is non-null; a null item that passes the predicate
     * gives false.
     */
    public static <T> boolean zzfInternal(Iterable<T> iterable, Predicate<T> predicate) {
        return zzeInternal(iterable, predicate) != null;
    }

    public static <T> Iterable<T> zzaInternal() {
        return zzn.zzaInternal();
    }

    /**
     * Writes the items from offset upward with no bounds check of its own. If the target is too
     * short, ArrayIndexOutOfBoundsException comes after the earlier slots are already written.
     */
    public static <T> void zzaInternal(final Iterable<T> source, T[] target, int offset) {
        for (final T item : source) {
            target[offset++] = item;
        }
    }

    /**
     * Keeps the first value for each key, and later duplicates are skipped without calling
     * valueFunc. For example, "ab" and "ac" keyed by first letter give only a mapped to the value
     * of "ab".
     */
    public static <T, TKey, TValue> Map<TKey, TValue> zzaInternal(final Iterable<T> iterable,
                                                            final Function<T, TKey> keyFunc,
                                                            final Function<T, TValue> valueFunc) {
        Map<TKey, TValue> map = new HashMap<>();
        for(T item : iterable) {
            TKey key = keyFunc.apply(item);
            if(!map.containsKey(key)) {
                map.put(key, valueFunc.apply(item));
            }
        }

        return map;
    }

    /**
     * A null comparator becomes a new zzb, which zze turns into a HashMap. For keys a, a with
     * values 1, 2: ifKeyDuplicatesPickFirst true gives {a=1}, and false lets the later put
     * overwrite, giving {a=2}.
     */
    public static <T, TKey, TValue> Map<TKey, TValue> zzaInternal(Iterable<T> iterable,
                                                            Function<T, TKey> keyFunc,
                                                            Function<T, TValue> valueFunc,
                                                            Comparator<TKey> comparator,
                                                            boolean ifKeyDuplicatesPickFirst,
                                                            Class<TKey> keyType) {
        if (comparator == null) {
            comparator = new zzb<TKey>();
        }

        Map<TKey, TValue> map = zze.zzaInternal(comparator, keyType);
        for (T item : iterable) {
            TKey key = keyFunc.apply(item);
            if (ifKeyDuplicatesPickFirst && map.containsKey(key)) {
                continue;
            }

            map.put(key, valueFunc.apply(item));
        }
        return map;
    }

    /**
     * Copies the items into a new list in source order, so later changes to the source do not show
     * in the result.
     */
    public static Iterable<Object> zzfInternal(final Iterable<?> iterable) {
        List<Object> list = zzn.zzaInternal();
        for(Object item : iterable) {
            list.add(item);
        }
        return list;
    }

    /**
     * Filtered copy that keeps the source order.
     */
    public static <T> List<T> zzgInternal(final Iterable<T> iterable, Predicate<T> predicate) {
        List<T> list = zzn.zzaInternal();
        for(T item : iterable) {
            if (predicate.test(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lists use get, so an out-of-range index throws the list's own exception. Other iterables are
     * walked up to the index, and a negative or too-large index throws IndexOutOfBoundsException
     * once the items run out.
     */
    public static <T> T elementAt(final Iterable<T> iterable, int index) {
        if (iterable instanceof List) {
            return ((List<T>) iterable).get(index);
        }
        int i = 0;
        for(T item : iterable) {
            if (i++ == index) {
                return item;
            }
        }

        throw new IndexOutOfBoundsException("There is no element at index: " + index);
    }

    /**
     * An empty List throws on get(-1), while another empty Iterable returns null.
     */
    public static <T> T last(final Iterable<T> iterable) {
        if (iterable instanceof List) {
            List<T> list = (List<T>) iterable;
            return list.get(list.size() - 1);
        }

        T item = null;
        for(Iterator<T> iterator = iterable.iterator(); iterator.hasNext();) {
            item = iterator.next();
        }

        return item;
    }

    /**
     * The total wraps on int overflow, and a null from the selector throws NullPointerException
     * when it is unboxed.
     */
    public static <T> int sum(Iterable<T> iterable, Function<T, Integer> selector) {
        int sum = 0;
        for(T item : iterable) {
            sum += selector.apply(item);
        }
        return sum;
    }

    public static <TSource, TResult> List<TResult> zzbInternal(Iterable<TSource> iterable, Function<TSource, TResult> selector) {
        List<TResult> list = zzn.zzaInternal();
        for(TSource item : iterable) {
            list.add(selector.apply(item));
        }

        return list;
    }

    /**
     * Flattens in order: each item's results follow those of the item before it.
     */
    public static <TSource, TResult> List<TResult> flatMap(final Iterable<TSource> iterable, Function<TSource, Iterable<TResult>> selector) {
        List<TResult> list = zzn.zzaInternal();
        for(TSource item : iterable) {
            for (TResult result : selector.apply(item)) {
                list.add(result);
            }
        }

        return list;
    }

    /**
     * Skips the first count items; for example, a, b, c with count 1 give [b, c]. For a List the
     * result is a subList view, which throws when count is negative or above size. Other iterables
     * then give all items or an empty list.
     */
    public static <T> List<T> zzbInternal(final Iterable<T> iterable, int count) {
        if (iterable instanceof List) {
            return ((List<T>) iterable).subList(count, ((List<T>) iterable).size());
        }
        List<T> list = zzn.zzaInternal();
        for(T item : iterable) {
            if(count-- > 0) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Takes the first count items. For a List the result is subList(0, count), which throws when
     * count exceeds size. Other iterables copy at most count items but are still walked to the
     * end.
     */
    public static <T> List<T> zzcInternal(final Iterable<T> iterable, int count) {
        if (iterable instanceof List) {
            return ((List<T>) iterable).subList(0, count);
        }
        List<T> list = zzn.zzaInternal();
        for(T item : iterable) {
            if(count-- > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Reads at most two items: none gives null, one gives that item and two or more throw
     * IllegalStateException.
     */
    public static <T> T zzhInternal(Iterable<T> iterable) {
        if (iterable == null) {
            throw new NullPointerException("Iterable is null");
        }

        Iterator<T> iterator = iterable.iterator();

        if (!iterator.hasNext()) {
            return null;
        }

        T result = iterator.next();

        if (iterator.hasNext()) {
            throw new IllegalStateException("Iterable contains more than one item");
        }

        return result;
    }

    /**
     * Stops at the first failing item, so later passing items are left out. For example, 1, 2, 5,
     * 1 with x < 3 give [1, 2].
     */
    public static <T> List<T> zzhInternal(final Iterable<T> iterable, Predicate<T> predicate) {
        List<T> list = zzn.zzaInternal();
        for(T item : iterable) {
            if(!predicate.test(item)) {
                return list;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * An Iterable is returned as is. An array is converted by ArrayUtils.zzaInternal and wrapped
     * in a fixed-size Arrays.asList list. Null and any other object give null.
     */
    public static Iterable zzaInternal(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Iterable) {
            return (Iterable)obj;
        }
        if (obj.getClass().isArray()) {
            return Arrays.asList(ArrayUtils.zzaInternal(obj));
        }
        return null;
    }

    /**
     * Collections go to Collections.max, which throws NoSuchElementException when empty. The loop
     * covers other iterables and keeps the first of equal maxima, because only a strictly greater
     * item replaces the candidate.
     */
    public static <T extends Object & Comparable<? super T>> T max(Iterable<T> iterable){
        if(iterable instanceof Collection){
            return (T) Collections.max((Collection) iterable);
        }

        Iterator<T> iterator = iterable.iterator();

        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Iterable is empty");
        }

        T candidate = iterator.next();

        while(iterator.hasNext()) {
            T next = iterator.next();

            if (next.compareTo(candidate) > 0) {
                candidate = next;
            }
        }

        return candidate;
    }

    /**
     * Maps every item into a list of Integers, takes its max and unboxes it; an empty iterable
     * throws NoSuchElementException.
     */
    public static <T> int zzdInternal(Iterable<T> iterable, Function<T, Integer> function){
        return max(zzbInternal(iterable, function));
    }

}
