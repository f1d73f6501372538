/*
 * Caches the data object held by an editor and reloads it only after the editor's version number
 * has moved on. Reads go through zzbInternal, which compares versions. Writes go through
 * zzaInternal(TData), which pushes the data to the editor and records the resulting version. The
 * ensure-created path asks the editor for a new object when none exists and stores it through the
 * same write path.
 */
package com.miretia.spreadsheet.internal;

import java.util.function.Consumer;
import java.util.function.Function;

public class zzn<TEditor extends zzw, TData> implements zzak<TData>
{
    private TEditor editor;
    private TData cachedData;
    /**
     * -1 means nothing has been loaded yet, so the first read reloads whenever the editor reports
     * version 0 or higher.
     */
    private int cachedVersion = -1;

    public zzn(TEditor editor)
    {
        this.editor = editor;
    }

    protected final TEditor zzaInternal()
    {
        return editor;
    }

    protected final TData zzbInternal()
    {
        // Reload from the editor only when its version moved past the cached one.
        int version = editor.zzyInternal();
        if (cachedVersion < version)
        {
            cachedData = (TData) editor.zzaeInternal();
            cachedVersion = version;
        }

        return cachedData;
    }

    protected final void zzaInternal(TData data)
    {
        cachedData = data;
        editor.zzcInternal(cachedData);
        // Taking the version after the write stops the next read from reloading the data that was
        // just stored.
        cachedVersion = editor.zzyInternal();
    }

    @Override
    public final TData zzcInternal()
    {
        return zzbInternal();
    }

    @Override
    public final void zzbInternal(TData data)
    {
        zzaInternal(data);
    }

    @Override
    public final <TValue> TValue zzaInternal(Function<TData, TValue> selector, boolean ensureCreated)
    {
        if (selector == null)
            throw new NullPointerException("selector");

        // With ensureCreated set to false, the selector may receive null when no data exists yet.
        return selector.apply(ensureCreated ? zzdInternal() : zzcInternal());
    }

    @Override
    public final void zzaInternal(Consumer<TData> action)
    {
        if (action == null)
            throw new NullPointerException("action");

        // The action always receives whatever the ensure-created path returns.
        action.accept(zzdInternal());
    }

    public final TData zzdInternal()
    {
        return zzeInternal();
    }

    // Returns the data, creating and storing it through the editor when absent.
    protected TData zzeInternal()
    {
        TData data = zzbInternal();
        if (data == null)
        {
            data = (TData) editor.zzadInternal();
            zzaInternal(data);
        }

        return data;
    }
}
