package com.miretia.spreadsheet.internal.openxml.preservation;

// Keeps information about preserved data of the pivot table.
public final class PivotTablePreservation {

    /**
     * Never null after construction and not replaceable from outside.
     */
    private com.miretia.internal.openxml.zza.zzc definition;
    public com.miretia.internal.openxml.zza.zzc zzaInternal() {
        return this.definition;
    }

    private void setDefinition(com.miretia.internal.openxml.zza.zzc value) {
        this.definition = value;
    }

    private com.miretia.internal.openxml.zza.zzc records;
    public com.miretia.internal.openxml.zza.zzc zzbInternal() {
        return this.records;
    }

    private void setRecords(com.miretia.internal.openxml.zza.zzc value) {
        this.records = value;
    }

    /**
     * Both holders are created up front so getOrCreate callers get a usable object right away.
     */
    public PivotTablePreservation() {
        super();

        this.setDefinition(new com.miretia.internal.openxml.zza.zzc());
        this.setRecords(new com.miretia.internal.openxml.zza.zzc());
    }

    /**
     * The preserved child elements of the cache field, other than its shared items and group.
     */
    public com.miretia.internal.openxml.nodes.ElementNodes getNodes() {
        return Preservation.toElementNodes(zzaInternal());
    }

    /**
     * The preserved child elements of the field group, other than the parts rebuilt from the model.
     */
    public com.miretia.internal.openxml.nodes.ElementNodes getGroupNodes() {
        return Preservation.toElementNodes(zzbInternal());
    }
}
