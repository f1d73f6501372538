package com.miretia.spreadsheet.internal.openxml.preservation;

// Keeps preserved sheet data together with its pivot table preservation data.
public class PivotCachePreservation extends Preservation {

    /**
     * Created in the constructor and not replaceable from outside, so it is never null.
     */
    private com.miretia.internal.openxml.zza.zzc content;
    public com.miretia.internal.openxml.zza.zzc getContent() {
        return this.content;
    }

    private void setContent(com.miretia.internal.openxml.zza.zzc value) {
        this.content = value;
    }

    /**
     * Never null after construction, and callers add entries through getOrCreate.
     */
    private PivotTablePreservationMap pivotTables;
    public PivotTablePreservationMap getPivotTables() {
        return this.pivotTables;
    }

    private void setPivotTables(PivotTablePreservationMap value) {
        this.pivotTables = value;
    }

    /**
     * Starts as true in the constructor, not false as a plain boolean field would.
     */
    private boolean enabled;
    /**
     * Reads the same field that setEnabled writes, so it is true unless setEnabled(false) was
     * called.
     */
    public boolean isRefreshOnLoad() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Empty means no value was read; callers should not pass null, because the getter returns
     * whatever was stored.
     */
    private java.util.Optional<Boolean> optionalFlag = java.util.Optional.empty();
    /**
     * Returns exactly what setOptionalFlag stored last.
     */
    public java.util.Optional<Boolean> getSaveData() {
        return this.optionalFlag;
    }

    public void setOptionalFlag(java.util.Optional<Boolean> value) {
        this.optionalFlag = value;
    }

    /**
     * Empty means no value was read, not zero.
     */
    private java.util.Optional<Integer> optionalNumber = java.util.Optional.empty();
    /**
     * Returns exactly what setOptionalNumber stored last; empty means no value was read.
     */
    public java.util.Optional<Integer> getMissingItemsLimit() {
        return this.optionalNumber;
    }

    public void setOptionalNumber(java.util.Optional<Integer> value) {
        this.optionalNumber = value;
    }

    // Constructors.

    public PivotCachePreservation() {
        // The base class is set up first, so the holders below are created on a fully constructed
        // preservation object.
        super();

        // Both holders are created up front so callers can use them without null checks.
        this.setContent(new com.miretia.internal.openxml.zza.zzc());
        this.setPivotTables(new PivotTablePreservationMap());
        // Enabled by default, so it needs turning off explicitly.
        this.setEnabled(true);
    }

    // Written parts.

    /**
     * The preserved child elements of the cache definition, as outer XML under their element
     * names; built anew from the kept content on each call.
     */
    public com.miretia.internal.openxml.nodes.ElementNodes getCacheNodes() {
        // The returned nodes are a copy, so changes to them do not reach the kept content.
        return toElementNodes(getContent());
    }

    /**
     * The preserved elements of one cache field; the holder is created on first use, so a field
     * read from no file gets empty nodes.
     */
    public PivotTablePreservation getFieldNodes(com.miretia.spreadsheet.internal.pivottables.zzc field) {
        return getPivotTables().zzaInternal(field);
    }
}
