package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.internal.core.zza.zzd;

import java.util.Comparator;

public final class CellValueComparator implements Comparator {
    /**
     * Gets the collator to be used in string comparison.
     *
     * @return The collator to be used in string comparison.
     */
    public zzd getCollator() {
        return collator;
    }

    /**
     * Sets the collator to be used in string comparison.
     *
     * @param value The collator to be used in string comparison.
     */
    private void setCollator(zzd value) {
        collator = value;
    }

    /**
     * The collator to be used in string comparison.
     */
    private zzd collator;

    /**
     * Creates a new instance of the {@link CellValueComparator} class.
     *
     * @param collator The collator to be used in string comparison.
     */
    public CellValueComparator(zzd collator) {
        setCollator(collator);
    }

    public int compareValues(CellValue x, CellValue y) {
        assert x != null && y != null;

        // First compare by type.
        int diff = x.getType().getValue() - y.getType().getValue();
        if (diff != 0) {
            return diff;
        }

        // Second compare by value.
        switch (x.getType()) {
            case NUMBER:
                // Values are compared only within one type, so both sides hold the same Java class
                // here.
                return x.getValue(Double.class).compareTo(y.getValue(Double.class));
            case STRING:
                return getCollator().compare(x.getValue(String.class), y.getValue(String.class));
            case BOOLEAN:
                return x.getValue(Boolean.class).compareTo(y.getValue(Boolean.class));
        }

        // Errors and blanks of the same type count as equal.
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((CellValue)o1, (CellValue)o2);
    }
}
