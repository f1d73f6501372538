package com.miretia.spreadsheet.internal.sortfilter;


import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments, so any object that is not this cell value type
 * throws ClassCastException.
 */
public final class zzd implements Comparator {
    /**
     * Gets the collator to be used in string comparison.
     *
     * @return The collator to be used in string comparison.
     */
    public com.miretia.internal.core.zza.zzd zzaInternal() {
        return collator;
    }

    /**
     * Sets the collator to be used in string comparison.
     *
     * @param value The collator to be used in string comparison.
     */
    private void setCollator(com.miretia.internal.core.zza.zzd value) {
        collator = value;
    }

    /**
     * The collator to be used in string comparison.
     */
    private com.miretia.internal.core.zza.zzd collator;

    /**
     * Creates a new instance of the {@link CellValueComparator} class.
     *
     * @param collator The collator to be used in string comparison.
     */
    public zzd(com.miretia.internal.core.zza.zzd collator) {
        setCollator(collator);
    }

    /**
     * The assertion runs only with assertions enabled. Otherwise a null argument fails with
     * NullPointerException when its type is read.
     */
    public int zzaInternal(zzc x, zzc y) {
        assert x != null && y != null;

        // First compare by type.
        int diff = x.zzaInternal().getValue() - y.zzaInternal().getValue();
        if (diff != 0) {
            return diff;
        }

        // Second compare by value.
        switch (x.zzaInternal()) {
            case NUMBER:
                // Values are compared only within one type, so both sides hold the same Java class
                // here.
                return x.getValue(Double.class).compareTo(y.getValue(Double.class));
            case STRING:
                // Strings are ordered by the collator given at construction. Numbers and booleans
                // use their natural order.
                return zzaInternal().compare(x.getValue(String.class), y.getValue(String.class));
            case BOOLEAN:
                return x.getValue(Boolean.class).compareTo(y.getValue(Boolean.class));
        }

        // Errors and blanks of the same type count as equal.
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return zzaInternal((zzc)o1, (zzc)o2);
    }
}
