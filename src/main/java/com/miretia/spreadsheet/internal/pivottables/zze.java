package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzk;
import com.miretia.internal.core.zzo;

import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Objects;

/**
 * Represents PivotTable Cache Value.
 */
public final class zze implements zzk, Comparable {

    /**
     * Type and data have no setters, so equality and hashCode stay stable while an instance is
     * used as a map key.
     */
    private PivotCacheValueType type;

    public PivotCacheValueType zzaInternal() {
        return type;
    }

    private Object data;

    public Object zzbInternal() {
        return data;
    }

    /**
     * data must match type: null for NO_VALUE, Boolean, Double, LocalDateTime, or String for
     * CHARACTER and ERROR. Comparison, equality and toString cast without checking.
     */
    public zze(PivotCacheValueType type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Compares the current value with specified PivotCacheValue and returns an integer that indicates whether the 
     * current value precedes, follows, or occurs in the same position in the sort order as the specified PivotCacheValue.
     * 
     * @param other The PivotCacheValue to compare to this instance.
     * @return A signed integer that indicates the relative order of this instance and the specified PivotCacheValue.
     */
    public int compareValue(zze other) {
        // Different types order by type code, e.g. NUMERIC (2) against CHARACTER (4) gives -2, so
        // every number sorts before every text.
        if (zzaInternal() != other.zzaInternal()) {
            return zzaInternal().getValue() - other.zzaInternal().getValue();
        }

        switch (zzaInternal()) {

            case NO_VALUE:
                // All NO_VALUE values are equal.
                return 0;

            case BOOLEAN:
                // Boolean.compareTo orders false before true. Null data throws
                // NullPointerException.
                return ((Boolean) zzbInternal()).compareTo(((Boolean) other.zzbInternal()));

            case NUMERIC:
                // Double.compareTo puts NaN above every number and -0.0 below 0.0.
                return ((Double) zzbInternal()).compareTo((Double) other.zzbInternal());

            case DATE_TIME:
                // Compares on the local timeline; no time zone is involved.
                return ((LocalDateTime) zzbInternal()).compareTo((LocalDateTime) other.zzbInternal());

            case CHARACTER:
            case ERROR:
                // Letter case is ignored, so "abc" against "ABC" gives 0.
                return ((String) zzbInternal()).compareToIgnoreCase((String) other.zzbInternal());
            default:
                return 0;
        }
    }

    /**
     * Determines whether the specified PivotCacheValue is equal to the current.
     * 
     * @param other The PivotCacheValue to compare with the current value.
     * @return {@code true} if the specified object is equal to the current; otherwise, {@code false}.
     */
    public boolean equalsValue(zze other) {
        // Different types are never equal, even when toString matches. BOOLEAN true and CHARACTER
        // "true" both print "true" yet are unequal.
        if (zzaInternal() != other.zzaInternal()) {
            return false;
        }

        switch (zzaInternal()) {

            case NO_VALUE:
                return true;

            case BOOLEAN:
                // Unboxing null data throws NullPointerException.
                return ((Boolean) zzbInternal()).booleanValue() == ((Boolean) other.zzbInternal()).booleanValue();

            case NUMERIC:
                // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching
                // compareValue.
                return Double.compare(((Double) zzbInternal()).doubleValue(), ((Double) other.zzbInternal()).doubleValue()) == 0;

            case DATE_TIME:
                // Objects.equals accepts null data on either side.
                return Objects.equals(zzbInternal(), other.zzbInternal());

            case CHARACTER:
            case ERROR:
                return zzaw.zzbInternal((String) zzbInternal(), (String) other.zzbInternal());
            default:
                return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Null or a non-PivotCacheValue gives false instead of throwing.
        return obj instanceof zze && equalsValue((zze) obj);
    }

    @Override
    public int hashCode() {
        Object value = zzbInternal();
        // For NUMERIC, Double.hashCode follows the same bit rules as Double.compare. NaN values
        // hash alike, and 0.0 and -0.0 hash differently, matching equalsValue.
        switch (zzaInternal()) {
            case CHARACTER:
            case ERROR:
                // Upper-cased so that texts differing only in letter case hash alike; Locale.ROOT
                // keeps the result independent of the default locale.
                value = zzbInternal() != null ? ((String) zzbInternal()).toUpperCase(Locale.ROOT) : null;
                break;
        }
        // Null data hashes as an empty string would.
        return zzas.zzaInternal(new Integer[]{
                zzaInternal().hashCode(),
                (value != null ? value : "").hashCode()});
    }

    @Override
    public String toString() {
        switch (zzaInternal()) {

            case NO_VALUE:
                return "";

            case BOOLEAN:
                // Gives "true" or "false".
                return String.valueOf(((Boolean) zzbInternal()).booleanValue());

            case NUMERIC:
                double number = (Double) zzbInternal();
                // When zzcInternal yields a long, the number prints as that integer; otherwise it
                // prints with 17 fraction digits, e.g. 0.5 gives "0.50000000000000000".
                // Locale.ROOT keeps the point as the separator.
                if (com.miretia.spreadsheet.internal.zzaw.zzcInternal(number).isPresent()) {
                    return zzo.zzaInternal(((Long) com.miretia.spreadsheet.internal.zzaw.zzcInternal(number).get()).longValue(),
                            Locale.ROOT);
                } else {
                    // The f conversion never uses exponent notation. On this branch 1e-20 prints
                    // as "0.00000000000000000".
                    return String.format(Locale.ROOT, "%1$#.17f", (Double) zzbInternal());
                }

            case DATE_TIME:
                // Fractions of a second are not included in the text.
                return zzo.zzaInternal((LocalDateTime) zzbInternal(), "yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);

            default:
                // CHARACTER and ERROR return their text unchanged, including null.
                return (String) zzbInternal();
        }
    }

    /**
     * Empty cache value.
     * 
     * @return the PivotCacheValue.
     */
    public static zze zzcInternal() {
        // Returns a new instance on each call. All such instances are equal and compare as 0.
        return new zze(PivotCacheValueType.NO_VALUE, null);
    }

    /**
     * Boolean value cache value.
     * 
     * @param value the value.
     * @return the PivotCacheValue.
     */
    public static zze zzaInternal(boolean value) {
        // Stored boxed as Boolean, which matches the casts in compareValue and equalsValue.
        return new zze(PivotCacheValueType.BOOLEAN, value);
    }

    /**
     * Numeric value cache value.
     * 
     * @param value the value.
     * @return the PivotCacheValue.
     */
    public static zze zzaInternal(double value) {
        return new zze(PivotCacheValueType.NUMERIC, value);
    }

    /**
     * DateTime value cache value.
     * 
     * @param value the value.
     * @return the PivotCacheValue.
     */
    public static zze zzaInternal(LocalDateTime value) {
        return new zze(PivotCacheValueType.DATE_TIME, value);
    }

    /**
     * Character value cache value.
     * 
     * @param value the value.
     * @return the PivotCacheValue.
     */
    public static zze zzaInternal(String value) {
        // A null value is stored as given. hashCode and toString accept it, but compareValue
        // throws NullPointerException on it.
        return new zze(PivotCacheValueType.CHARACTER, value);
    }

    /**
     * Error value cache value.
     * 
     * @param value the value.
     * @return the PivotCacheValue.
     */
    public static zze zzbInternal(String value) {
        // Same null rules as the CHARACTER factory. ERROR never equals CHARACTER, even for the
        // same text.
        return new zze(PivotCacheValueType.ERROR, value);
    }

    @Override
    public boolean equalsGeneric(Object other) {
        // A non-PivotCacheValue throws ClassCastException; null throws NullPointerException in
        // equalsValue.
        return this.equalsValue((zze) other);
    }

    @Override
    public int compareTo(final Object other) {
        // Same rules as equalsGeneric: a wrong type throws ClassCastException and null throws
        // NullPointerException.
        return this.compareValue((zze) other);
    }

}
