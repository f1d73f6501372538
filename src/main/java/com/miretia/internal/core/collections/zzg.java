/*
 * Forwarding list that passes every List method straight to the delegate given to the constructor
 * and returns its result unchanged. The wrapper adds no state and no checks of its own. Because
 * the class is abstract, subclasses can override single methods and inherit the rest.
 */
package com.miretia.internal.core.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class zzg<E> implements List<E> {

    /**
     * Held as given, not copied, so changes made through the wrapper show up in the delegate and
     * the other way round.
     */
    protected final List<E> zzaInternal;

    /**
     * A null delegate is accepted here; it then fails with NullPointerException on the first
     * forwarded call.
     */
    public zzg(List<E> delegate) {
        this.zzaInternal = delegate;
    }

    @Override
    public int size() {
        return this.zzaInternal.size();
    }

    @Override
    public boolean isEmpty() {
        return this.zzaInternal.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return this.zzaInternal.contains(o);
    }

    @Override
    public Iterator<E> iterator() {
        // This is the delegate's own iterator, so its remove changes the delegate directly and
        // never passes through a subclass's overridden remove.
        return this.zzaInternal.iterator();
    }

    @Override
    public Object[] toArray() {
        return this.zzaInternal.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return this.zzaInternal.toArray(a);
    }

    @Override
    public boolean add(E e) {
        return this.zzaInternal.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return this.zzaInternal.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return this.zzaInternal.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        return this.zzaInternal.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        return this.zzaInternal.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return this.zzaInternal.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return this.zzaInternal.retainAll(c);
    }

    @Override
    public void clear() {
        this.zzaInternal.clear();
    }

    @Override
    public E get(int index) {
        return this.zzaInternal.get(index);
    }

    @Override
    public E set(int index, E element) {
        return this.zzaInternal.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        this.zzaInternal.add(index, element);
    }

    @Override
    public E remove(int index) {
        return this.zzaInternal.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return this.zzaInternal.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return this.zzaInternal.lastIndexOf(o);
    }

    @Override
    public ListIterator<E> listIterator() {
        return this.zzaInternal.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return this.zzaInternal.listIterator(index);
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        // This is a view of the delegate, so writes to it also skip any methods a subclass
        // overrides.
        return this.zzaInternal.subList(fromIndex, toIndex);
    }

}
