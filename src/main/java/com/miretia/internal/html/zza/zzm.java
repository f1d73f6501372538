package com.miretia.internal.html.zza;

/**
 * Selector specificity, compared component by component: inline style, then ids, then classes,
 * attributes and pseudo-classes, then element names.
 */
public final class zzm {

    /**
     * No specificity, as for the universal selector.
     */
    public static final zzm zzaInternal = new zzm(0, 0, 0, 0);
    /**
     * One id selector.
     */
    public static final zzm zzbInternal = new zzm(0, 1, 0, 0);
    /**
     * One class, attribute or pseudo-class selector.
     */
    public static final zzm zzcInternal = new zzm(0, 0, 1, 0);
    /**
     * One element name selector.
     */
    public static final zzm zzdInternal = new zzm(0, 0, 0, 1);
    /**
     * A style attribute, which outranks every selector.
     */
    public static final zzm zzeInternal = new zzm(1, 0, 0, 0);

    private final int inline;
    private final int ids;
    private final int classes;
    private final int elements;

    /**
     * Instances come only from the constants and from sums, so each count is a non-negative total
     * of parts.
     */
    private zzm(int inline, int ids, int classes, int elements) {
        this.inline = inline;
        this.ids = ids;
        this.classes = classes;
        this.elements = elements;
    }

    /**
     * Returns the sum of both specificities, as for the parts of a compound selector.
     */
    public zzm zzaInternal(zzm other) {
        // For example, "p.note" is (0,0,0,1) plus (0,0,1,0), giving (0,0,1,1).
        return new zzm(inline + other.inline, ids + other.ids, classes + other.classes, elements + other.elements);
    }

    /**
     * Compares with another specificity: negative when this one is lower, 0 when equal, positive
     * when higher.
     */
    public int zzcInternal(zzm other) {
        // Compared component by component, so one id outranks any number of classes: (0,1,0,0)
        // beats (0,0,5,9).
        if (inline != other.inline)
            return Integer.compare(inline, other.inline);
        if (ids != other.ids)
            return Integer.compare(ids, other.ids);
        if (classes != other.classes)
            return Integer.compare(classes, other.classes);
        return Integer.compare(elements, other.elements);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal exactly when all four counts match, which keeps it consistent with hashCode.
        return obj instanceof zzm && zzcInternal((zzm) obj) == 0;
    }

    @Override
    public int hashCode() {
        return ((inline * 31 + ids) * 31 + classes) * 31 + elements;
    }

    @Override
    public String toString() {
        return inline + "," + ids + "," + classes + "," + elements;
    }
}
