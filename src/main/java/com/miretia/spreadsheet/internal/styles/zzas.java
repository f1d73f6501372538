/*
 * Holds the locked and hidden cell protection flags, each an Optional that is empty when unset.
 * Setters call zzadInternal before assigning. Equality and the hash parts use the same two fields
 * in the same order. copy, zzkInternal and clone each return a new instance filled in by the
 * private constructor.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.collections.zzn;

import java.util.List;
import java.util.Optional;

public final class zzas extends zzad {

    public zzas() {
        super(zzas.class);
    }

    private zzas(zzas other) {
        super(zzas.class);
        locked = other.locked;
        hidden = other.hidden;
    }

    private Optional<Boolean> locked = Optional.empty();
    public Optional<Boolean> zzaInternal() { return locked; }
    public void zzaInternal(Optional<Boolean> value) { zzadInternal(); locked = value; }

    private Optional<Boolean> hidden = Optional.empty();
    public Optional<Boolean> zzbInternal() { return hidden; }
    public void zzbInternal(Optional<Boolean> value) { zzadInternal(); hidden = value; }

    public zzas copy() {
        return new zzas(this);
    }

    protected boolean isEqual(final zzas x) {

        return locked.equals(x.locked)
                && hidden.equals(x.hidden);
    }

    /**
     * Hash parts follow the field order used by isEqual, so equal instances produce equal lists.
     */
    @Override
    protected Iterable<Integer> zzjInternal() {

        List<Integer> t = zzn.zzaInternal();
        t.add(locked.hashCode());
        t.add(hidden.hashCode());

        return t;
    }

    @Override
    public String toString() {
        return com.miretia.internal.core.zzas.zzaInternal("Locked", locked, "Hidden", hidden);
    }

    @Override protected boolean zzaInternal(zzad other) { return isEqual((zzas) other); }
    @Override public zzad zzkInternal() { return copy(); }
    @Override public Object clone() throws CloneNotSupportedException { return copy(); }
}
