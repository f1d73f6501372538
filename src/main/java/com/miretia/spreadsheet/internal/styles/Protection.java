package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.collections.zzn;

import java.util.List;
import java.util.Optional;

public final class Protection extends zzad {

    public Protection() {
        super(Protection.class);
    }

    private Protection(Protection other) {
        super(Protection.class);
        locked = other.locked;
        hidden = other.hidden;
    }

    /**
     * An empty Optional means the setting is unset, which is distinct from false.
     */
    private Optional<Boolean> locked = Optional.empty();
    public Optional<Boolean> getLocked() { return locked; }
    /**
     * Every setter calls zzadInternal before changing a field.
     */
    public void setLocked(Optional<Boolean> value) { zzadInternal(); locked = value; }

    private Optional<Boolean> hidden = Optional.empty();
    public Optional<Boolean> getHidden() { return hidden; }
    public void setHidden(Optional<Boolean> value) { zzadInternal(); hidden = value; }

    public Protection copy() {
        return new Protection(this);
    }

    protected boolean isEqual(final Protection x) {

        return locked.equals(x.locked)
                && hidden.equals(x.hidden);
    }

    @Override
    protected Iterable<Integer> zzjInternal() {

        // Keep this list in step with isEqual so that equal objects give equal hash input.
        List<Integer> t = zzn.zzaInternal();
        t.add(locked.hashCode());
        t.add(hidden.hashCode());

        return t;
    }

    @Override
    public String toString() {
        return com.miretia.internal.core.zzas.zzaInternal("Locked", locked, "Hidden", hidden);
    }

    /**
     * Throws ClassCastException if other is not a Protection.
     */
    @Override protected boolean zzaInternal(zzad other) { return isEqual((Protection) other); }
    @Override public zzad zzkInternal() { return copy(); }
    /**
     * Never throws CloneNotSupportedException; it returns the same result as copy().
     */
    @Override public Object clone() throws CloneNotSupportedException { return copy(); }
}
