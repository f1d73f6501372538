/*
 * Child list of one owner node that keeps each held node's parent link in step. Every add, insert
 * and set path points the node's parent at the owner, and every remove path, clear included, sets
 * it to null. The standard List overrides at the end forward to these paths, so code using the
 * plain list API keeps the links too. Lookups walk the children in order and filter by node type
 * or element name.
 */
package com.miretia.internal.html;

import com.miretia.internal.core.zzaw;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class zzq extends com.miretia.internal.core.collections.zzg<zzo> {

    /**
     * Written into each added child's parent link; nothing here reassigns it after construction.
     */
    private zzo owner;

    // Constructors
    public zzq(zzo owner) {
        super(new ArrayList<>());
        this.owner = owner;
    }

    public zzq(zzo owner, zzo... items) {
        this(owner, Arrays.asList(items));
    }

    /**
     * Null entries get no parent link.
     */
    public zzq(zzo owner, List<zzo> items) {
        super(items);
        this.owner = owner;
        for (zzo i : items) {
            if (i != null) {
                i.zzaInternal(owner);
            }
        }
    }

    // Methods
    public zzo replace(int index, zzo htmlNode) {
        // The new node is attached before the old one is read. The old one is detached only when
        // it is a different node, so setting a node back into its own slot leaves it attached.
        if (htmlNode == null) throw new NullPointerException("item");
        htmlNode.zzaInternal(this.owner);
        zzo result = super.get(index);
        if (result != null && result != htmlNode) {
            result.zzaInternal(null);
        }
        return super.set(index, htmlNode);
    }

    public boolean zzaInternal(zzo htmlNode) {
        if (htmlNode == null) throw new NullPointerException("htmlNode");
        htmlNode.zzaInternal(this.owner);
        return super.add(htmlNode);
    }

    @Override
    public boolean addAll(Collection<? extends zzo> items) {
        // Returns true even for an empty collection; a null item throws partway, leaving earlier
        // items added.
        items.forEach(this::zzaInternal);
        return true;
    }

    @Override
    public boolean addAll(int index, Collection<? extends zzo> items) {
        // Advance the position so the items keep their order
        int position = index;
        for (zzo x : items) {
            insertNode(position++, x);
        }
        return true;
    }

    public void insertNode(int index, zzo item) {
        if (item == null) throw new NullPointerException("element");
        item.zzaInternal(this.owner);
        super.add(index, item);
    }

    /**
     * The node is detached before the list drops it.
     */
    public zzo removeAt(int index) {
        zzo result = get(index);
        if (result != null) {
            result.zzaInternal(null);
        }
        return super.remove(index);
    }

    @Override
    public boolean remove(Object item) {
        // Checking membership first keeps a node held by another list from losing its parent link.
        if (!super.contains(item)) {
            return false;
        }
        zzo result = (zzo) item;
        result.zzaInternal(null);
        return super.remove(result);
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        items.forEach(this::remove);
        return true;
    }

    @Override
    public void clear() {
        // Each child is detached before the list empties, so no node still names this owner as
        // parent.
        for (zzo i : this) {
            i.zzaInternal(null);
        }
        super.clear();
    }

    public Iterable<zzo> getByTypes(HtmlNodeType... nodeTypes) {
        List<HtmlNodeType> items = Arrays.asList(nodeTypes);
        List<zzo> result = com.miretia.internal.core.collections.zzn.zzaInternal();
        for (zzo i : this) {
            if (items.contains(i.zzaInternal())) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Builds the full filtered list first; null when no child has one of the types.
     */
    public zzo getFirstByTypes(HtmlNodeType... nodeTypes) {
        Iterator<zzo> iterator = this.getByTypes(nodeTypes).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public com.miretia.internal.core.collections.zzs<zzn> zzaInternal() {
        List<zzn> items = com.miretia.internal.core.collections.zzn.zzaInternal();
        for (zzo i : this) {
            if (i.zzaInternal() == HtmlNodeType.ELEMENT) {
                items.add((zzn) i);
            }
        }
        return new com.miretia.internal.core.collections.zzs<>(items);
    }

    /**
     * Only ELEMENT nodes are compared, and the cast happens inside the condition, so other node
     * kinds are never cast.
     */
    public Iterable<zzn> zzaInternal(String name) {
        List<zzn> items = com.miretia.internal.core.collections.zzn.zzaInternal();
        for (zzo i : this) {
            zzn element;
            if (i.zzaInternal() == HtmlNodeType.ELEMENT &&
                    zzaw.zzaInternal(name, (element = (zzn) i).zzbInternal())) {
                items.add(element);
            }
        }
        return items;
    }

    /**
     * First matching element in child order, or null; zzl uses this to test for and find head and
     * body.
     */
    public zzn zzbInternal(String name) {
        Iterator<zzn> iterator = this.zzaInternal(name).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    // Overrides
    @Override
    public zzo remove(int index) {
        // These overrides route the List API through the parent-keeping methods above.
        return removeAt(index);
    }

    @Override
    public void add(int index, zzo item) {
        insertNode(index, item);
    }

    @Override
    public zzo set(int index, zzo item) {
        return replace(index, item);
    }

    @Override
    public boolean add(zzo item) {
        return zzaInternal(item);
    }

}
