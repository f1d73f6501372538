/*
 * Keeps an ordered collection of DefinedName items, keyed by the zzj each item returns, and keeps
 * each item's link to its owning collection in step with membership. The add, insert, set, remove,
 * clear and addAll entry points route through methods that attach an item with zzaInternal(this)
 * when it comes in and detach it with null when it goes out. An item whose key check comes back
 * true is not inserted, yet it is still attached.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.DefinedName;

import java.util.Collection;

public final class zzk extends com.miretia.internal.core.collections.zzl
{
    public zzk()
    {
        super(zzj.class, DefinedName.class);
    }

    /**
     * Supplies the key that the base keyed collection uses; the key is read from the item each
     * time rather than stored separately.
     */
    protected zzj zzaInternal(DefinedName item)
    {
        if (item == null)
            throw new NullPointerException("item");
        return item.zzdInternal();
    }

    public void zzaInternal(DefinedName item, zzj key)
    {
        zzaInternal((Object) item, (Object) key);
    }

    public void zzaInternal(int index, DefinedName item)
    {
        if (item == null)
            throw new NullPointerException("item");

        assert item.zzbInternal() == null;

        // The item is inserted only when zzfInternal on its key returns false, but the owner link
        // on the next line is set in both cases.
        if (!super.zzfInternal(item.zzdInternal()))
            super.add(index, item);

        item.zzaInternal(this);
    }

    public boolean zzbInternal(DefinedName item)
    {
        if (item == null)
            throw new NullPointerException("item");

        assert item.zzbInternal() == null;

        if (!super.zzfInternal(item.zzdInternal()))
            super.add(item);

        item.zzaInternal(this);
        // Returns true even when the item was not inserted.
        return true;
    }

    @Override
    public boolean addAll(Collection items)
    {
        for (Object item : items)
            zzbInternal((DefinedName) item);

        return true;
    }

    @Override
    public boolean addAll(int index, Collection items)
    {
        // Each item goes one slot after the previous one: inserting [a, b] at index 2 places a at
        // 2 and b at 3. The index advances even for an item that was skipped.
        for (Object item : items)
            zzaInternal(index++, (DefinedName) item);

        return true;
    }

    public DefinedName zzaInternal(int index)
    {
        assert ((DefinedName) get(index)).zzbInternal() != null;
        ((DefinedName) get(index)).zzaInternal((zzk) null);
        // Clears the owner link before removal, so the returned item can be added to another
        // collection.
        return (DefinedName) super.remove(index);
    }

    public DefinedName zzbInternal(int index, DefinedName item)
    {
        if (item == null)
            throw new NullPointerException("item");

        assert item.zzbInternal() == null;
        assert ((DefinedName) get(index)).zzbInternal() != null;

        ((DefinedName) get(index)).zzaInternal((zzk) null);
        item.zzaInternal(this);
        return (DefinedName) super.set(index, item);
    }

    @Override
    public void clear()
    {
        // Detaches every item before the base list is emptied, because afterwards the items can no
        // longer be reached through this collection.
        for (Object element : this)
        {
            DefinedName item = (DefinedName) element;
            assert item.zzbInternal() != null;
            item.zzaInternal((zzk) null);
        }

        super.clear();
    }

    @Override
    public Object remove(int index)
    {
        return zzaInternal(index);
    }

    @Override
    public void add(int index, Object item)
    {
        zzaInternal(index, (DefinedName) item);
    }

    @Override
    public Object set(int index, Object item)
    {
        return zzbInternal(index, (DefinedName) item);
    }

    @Override
    public boolean add(Object item)
    {
        return zzbInternal((DefinedName) item);
    }

    // Key of an item in the keyed collection.
    @Override
    protected Object zzdInternal(Object item)
    {
        return zzaInternal((DefinedName) item);
    }
}
