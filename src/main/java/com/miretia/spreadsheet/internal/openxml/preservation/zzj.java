/*
 * Holds pivot table settings kept beyond the model: one element container, three field maps, four
 * optional counts, eighteen optional flags, a name, and custom parts from zze. Each Optional
 * starts empty, so an unset value can be told apart from an explicit false or zero. A getter and
 * its matching setter carry different letters; for example, count1 is read by zzeInternal() and
 * written by zzaInternal(Optional<Integer>). Match accessors by field, not by name.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

// Keeps preserved pivot table data and settings.
public final class zzj extends zze {

    // Main pivot table settings part data.

    private com.miretia.internal.openxml.zza.zzc content;
    /**
     * Created in the constructor and never replaced, because setContent is private and called only
     * there.
     */
    public com.miretia.internal.openxml.zza.zzc zzaInternal() {
        return this.content;
    }

    private void setContent(com.miretia.internal.openxml.zza.zzc value) {
        this.content = value;
    }

    private PivotFieldPreservationMap fieldMap1;
    /**
     * First of the three field maps. Each map is created once in the constructor, and callers fill
     * it through the returned reference.
     */
    public PivotFieldPreservationMap zzbInternal() {
        return this.fieldMap1;
    }

    private void setFieldMap1(PivotFieldPreservationMap value) {
        this.fieldMap1 = value;
    }

    private PivotFieldPreservationMap fieldMap2;
    /**
     * Second field map, a distinct instance from the first and the third.
     */
    public PivotFieldPreservationMap zzcInternal() {
        return this.fieldMap2;
    }

    private void setFieldMap2(PivotFieldPreservationMap value) {
        this.fieldMap2 = value;
    }

    private PivotFieldPreservationMap fieldMap3;
    /**
     * Third field map, filled in place like the other two.
     */
    public PivotFieldPreservationMap zzdInternal() {
        return this.fieldMap3;
    }

    private void setFieldMap3(PivotFieldPreservationMap value) {
        this.fieldMap3 = value;
    }

    private java.util.Optional<Integer> count1 = java.util.Optional.empty();
    /**
     * Reads count1, which is written by zzaInternal(Optional<Integer>), not by
     * zzeInternal(Optional<Boolean>), which writes flag1.
     */
    public java.util.Optional<Integer> zzeInternal() {
        return this.count1;
    }

    /**
     * Stores the Optional as given; passing Optional.empty() returns count1 to its unset state.
     */
    public void zzaInternal(java.util.Optional<Integer> value) {
        this.count1 = value;
    }

    private java.util.Optional<Integer> count2 = java.util.Optional.empty();
    /**
     * Reads count2, which is written by zzbInternal(Optional<Integer>).
     */
    public java.util.Optional<Integer> zzfInternal() {
        return this.count2;
    }

    public void zzbInternal(java.util.Optional<Integer> value) {
        this.count2 = value;
    }

    private java.util.Optional<Integer> count3 = java.util.Optional.empty();
    /**
     * Reads count3, which is written by zzcInternal(Optional<Integer>).
     */
    public java.util.Optional<Integer> zziInternal() {
        return this.count3;
    }

    public void zzcInternal(java.util.Optional<Integer> value) {
        this.count3 = value;
    }

    private java.util.Optional<Integer> count4 = java.util.Optional.empty();
    /**
     * Reads count4, which is written by zzdInternal(Optional<Integer>).
     */
    public java.util.Optional<Integer> zzjInternal() {
        return this.count4;
    }

    public void zzdInternal(java.util.Optional<Integer> value) {
        this.count4 = value;
    }

    private java.util.Optional<Boolean> flag1 = java.util.Optional.empty();
    /**
     * From here on, each flag getter's letter is six ahead of its setter's: flag1 is read by
     * zzkInternal() and written by zzeInternal(Optional). As a result,
     * zzkInternal(Optional<Boolean>) writes flag7 and not flag1, and the same holds for zzl
     * through zzv.
     */
    public java.util.Optional<Boolean> zzkInternal() {
        return this.flag1;
    }

    public void zzeInternal(java.util.Optional<Boolean> value) {
        this.flag1 = value;
    }

    private java.util.Optional<Boolean> flag2 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzlInternal() {
        return this.flag2;
    }

    public void zzfInternal(java.util.Optional<Boolean> value) {
        this.flag2 = value;
    }

    private java.util.Optional<Boolean> flag3 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzmInternal() {
        return this.flag3;
    }

    public void zzgInternal(java.util.Optional<Boolean> value) {
        this.flag3 = value;
    }

    private java.util.Optional<Boolean> flag4 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zznInternal() {
        return this.flag4;
    }

    public void zzhInternal(java.util.Optional<Boolean> value) {
        this.flag4 = value;
    }

    private java.util.Optional<Boolean> flag5 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzoInternal() {
        return this.flag5;
    }

    public void zziInternal(java.util.Optional<Boolean> value) {
        this.flag5 = value;
    }

    private java.util.Optional<Boolean> flag6 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzpInternal() {
        return this.flag6;
    }

    public void zzjInternal(java.util.Optional<Boolean> value) {
        this.flag6 = value;
    }

    private java.util.Optional<Boolean> flag7 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzqInternal() {
        return this.flag7;
    }

    public void zzkInternal(java.util.Optional<Boolean> value) {
        this.flag7 = value;
    }

    private java.util.Optional<Boolean> flag8 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzrInternal() {
        return this.flag8;
    }

    public void zzlInternal(java.util.Optional<Boolean> value) {
        this.flag8 = value;
    }

    private java.util.Optional<Boolean> flag9 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzsInternal() {
        return this.flag9;
    }

    public void zzmInternal(java.util.Optional<Boolean> value) {
        this.flag9 = value;
    }

    public java.util.Optional<Boolean> flag14 = java.util.Optional.empty();
    /**
     * flag14 sits between flag9 and flag10 in the accessor sequence, so flag numbers do not follow
     * the order of the getters.
     */
    public java.util.Optional<Boolean> zztInternal() {
        return this.flag14;
    }

    public void zznInternal(java.util.Optional<Boolean> value) {
        this.flag14 = value;
    }

    private java.util.Optional<Boolean> flag10 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzuInternal() {
        return this.flag10;
    }

    public void zzoInternal(java.util.Optional<Boolean> value) {
        this.flag10 = value;
    }

    private java.util.Optional<Boolean> flag11 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzvInternal() {
        return this.flag11;
    }

    public void zzpInternal(java.util.Optional<Boolean> value) {
        this.flag11 = value;
    }

    private java.util.Optional<Boolean> flag12 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzwInternal() {
        return this.flag12;
    }

    public void zzqInternal(java.util.Optional<Boolean> value) {
        this.flag12 = value;
    }

    private java.util.Optional<Boolean> flag13 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzxInternal() {
        return this.flag13;
    }

    public void zzrInternal(java.util.Optional<Boolean> value) {
        this.flag13 = value;
    }

    public java.util.Optional<Boolean> flag15 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzyInternal() {
        return this.flag15;
    }

    public void zzsInternal(java.util.Optional<Boolean> value) {
        this.flag15 = value;
    }

    public java.util.Optional<Boolean> flag16 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzzInternal() {
        return this.flag16;
    }

    public void zztInternal(java.util.Optional<Boolean> value) {
        this.flag16 = value;
    }

    public java.util.Optional<Boolean> flag17 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzaaInternal() {
        // Reads flag17, which is written by zzuInternal(Optional<Boolean>); zzuInternal() with no
        // argument reads flag10.
        return this.flag17;
    }

    public void zzuInternal(java.util.Optional<Boolean> value) {
        this.flag17 = value;
    }

    public java.util.Optional<Boolean> flag18 = java.util.Optional.empty();
    public java.util.Optional<Boolean> zzabInternal() {
        return this.flag18;
    }

    public void zzvInternal(java.util.Optional<Boolean> value) {
        this.flag18 = value;
    }

    private String name;
    /**
     * Null until zzaInternal(String) sets it; that overload is distinct from
     * zzaInternal(Optional<Integer>), which writes count1.
     */
    public String zzacInternal() {
        return this.name;
    }

    public void zzaInternal(String value) {
        this.name = value;
    }

    // Constructors.

    public zzj() {
        // Only the container and the three field maps are created here; the Optionals start empty
        // through their initializers, and the name starts null.
        super();

        this.setContent(new com.miretia.internal.openxml.zza.zzc());
        this.setFieldMap1(new PivotFieldPreservationMap());
        this.setFieldMap2(new PivotFieldPreservationMap());
        this.setFieldMap3(new PivotFieldPreservationMap());
    }
}
