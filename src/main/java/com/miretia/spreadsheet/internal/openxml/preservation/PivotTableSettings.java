package com.miretia.spreadsheet.internal.openxml.preservation;

// Keeps preserved pivot table data and settings.
public final class PivotTableSettings extends PartPreservation {

    // Main pivot table settings part data.

    private com.miretia.internal.openxml.zza.zzc content;
    /**
     * Never null after construction and not replaceable from outside.
     */
    public com.miretia.internal.openxml.zza.zzc getContent() {
        return this.content;
    }

    private void setContent(com.miretia.internal.openxml.zza.zzc value) {
        this.content = value;
    }

    /**
     * The three field maps are separate; the same PivotField can hold different data in each.
     */
    private PivotFieldPreservationMap fieldMap1;
    public PivotFieldPreservationMap getFieldMap1() {
        return this.fieldMap1;
    }

    private void setFieldMap1(PivotFieldPreservationMap value) {
        this.fieldMap1 = value;
    }

    private PivotFieldPreservationMap fieldMap2;
    public PivotFieldPreservationMap getFieldMap2() {
        return this.fieldMap2;
    }

    private void setFieldMap2(PivotFieldPreservationMap value) {
        this.fieldMap2 = value;
    }

    private PivotFieldPreservationMap fieldMap3;
    public PivotFieldPreservationMap getFieldMap3() {
        return this.fieldMap3;
    }

    private void setFieldMap3(PivotFieldPreservationMap value) {
        this.fieldMap3 = value;
    }

    /**
     * Each count stays empty until set, so absent can be told apart from zero.
     */
    private java.util.Optional<Integer> count1 = java.util.Optional.empty();
    public java.util.Optional<Integer> getCount1() {
        return this.count1;
    }

    public void setCount1(java.util.Optional<Integer> value) {
        this.count1 = value;
    }

    private java.util.Optional<Integer> count2 = java.util.Optional.empty();
    public java.util.Optional<Integer> getCount2() {
        return this.count2;
    }

    public void setCount2(java.util.Optional<Integer> value) {
        this.count2 = value;
    }

    private java.util.Optional<Integer> count3 = java.util.Optional.empty();
    public java.util.Optional<Integer> getCount3() {
        return this.count3;
    }

    public void setCount3(java.util.Optional<Integer> value) {
        this.count3 = value;
    }

    private java.util.Optional<Integer> count4 = java.util.Optional.empty();
    public java.util.Optional<Integer> getCount4() {
        return this.count4;
    }

    public void setCount4(java.util.Optional<Integer> value) {
        this.count4 = value;
    }

    /**
     * Each flag stays empty until set; empty, true and false are three separate states.
     */
    private java.util.Optional<Boolean> flag1 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag1() {
        return this.flag1;
    }

    public void setFlag1(java.util.Optional<Boolean> value) {
        this.flag1 = value;
    }

    private java.util.Optional<Boolean> flag2 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag2() {
        return this.flag2;
    }

    public void setFlag2(java.util.Optional<Boolean> value) {
        this.flag2 = value;
    }

    private java.util.Optional<Boolean> flag3 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag3() {
        return this.flag3;
    }

    public void setFlag3(java.util.Optional<Boolean> value) {
        this.flag3 = value;
    }

    private java.util.Optional<Boolean> flag4 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag4() {
        return this.flag4;
    }

    public void setFlag4(java.util.Optional<Boolean> value) {
        this.flag4 = value;
    }

    private java.util.Optional<Boolean> flag5 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag5() {
        return this.flag5;
    }

    public void setFlag5(java.util.Optional<Boolean> value) {
        this.flag5 = value;
    }

    private java.util.Optional<Boolean> flag6 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag6() {
        return this.flag6;
    }

    public void setFlag6(java.util.Optional<Boolean> value) {
        this.flag6 = value;
    }

    private java.util.Optional<Boolean> flag7 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag7() {
        return this.flag7;
    }

    public void setFlag7(java.util.Optional<Boolean> value) {
        this.flag7 = value;
    }

    private java.util.Optional<Boolean> flag8 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag8() {
        return this.flag8;
    }

    public void setFlag8(java.util.Optional<Boolean> value) {
        this.flag8 = value;
    }

    private java.util.Optional<Boolean> flag9 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag9() {
        return this.flag9;
    }

    public void setFlag9(java.util.Optional<Boolean> value) {
        this.flag9 = value;
    }

    /**
     * Unlike most flags this field is public, so it can be changed without the setter, and null
     * could be assigned.
     */
    public java.util.Optional<Boolean> flag14 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag14() {
        return this.flag14;
    }

    public void setFlag14(java.util.Optional<Boolean> value) {
        this.flag14 = value;
    }

    private java.util.Optional<Boolean> flag10 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag10() {
        return this.flag10;
    }

    public void setFlag10(java.util.Optional<Boolean> value) {
        this.flag10 = value;
    }

    private java.util.Optional<Boolean> flag11 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag11() {
        return this.flag11;
    }

    public void setFlag11(java.util.Optional<Boolean> value) {
        this.flag11 = value;
    }

    private java.util.Optional<Boolean> flag12 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag12() {
        return this.flag12;
    }

    public void setFlag12(java.util.Optional<Boolean> value) {
        this.flag12 = value;
    }

    private java.util.Optional<Boolean> flag13 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag13() {
        return this.flag13;
    }

    public void setFlag13(java.util.Optional<Boolean> value) {
        this.flag13 = value;
    }

    /**
     * Public field, like the flags that follow it; writes can bypass the setter.
     */
    public java.util.Optional<Boolean> flag15 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag15() {
        return this.flag15;
    }

    public void setFlag15(java.util.Optional<Boolean> value) {
        this.flag15 = value;
    }

    public java.util.Optional<Boolean> flag16 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag16() {
        return this.flag16;
    }

    public void setFlag16(java.util.Optional<Boolean> value) {
        this.flag16 = value;
    }

    public java.util.Optional<Boolean> flag17 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag17() {
        return this.flag17;
    }

    public void setFlag17(java.util.Optional<Boolean> value) {
        this.flag17 = value;
    }

    public java.util.Optional<Boolean> flag18 = java.util.Optional.empty();
    public java.util.Optional<Boolean> getFlag18() {
        return this.flag18;
    }

    public void setFlag18(java.util.Optional<Boolean> value) {
        this.flag18 = value;
    }

    /**
     * Optional name that stays null unless set.
     */
    private String name;
    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Constructors.

    public PivotTableSettings() {
        super();

        // Content and the three maps are created here, but the counts, flags and name are left
        // empty or null.
        this.setContent(new com.miretia.internal.openxml.zza.zzc());
        this.setFieldMap1(new PivotFieldPreservationMap());
        this.setFieldMap2(new PivotFieldPreservationMap());
        this.setFieldMap3(new PivotFieldPreservationMap());
    }
}
