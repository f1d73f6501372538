/*
 * Holds one record of settings as plain mutable fields: six ints that start at 0, plus seven
 * tri-state flags and one optional int that start empty, so "not given" stays apart from false or
 * 0. Each field has a getter and a setter whose letters do not match: zzhInternal() reads
 * firstInt, but zzaInternal(int) writes it. Names are reused as overloads across different fields,
 * so zzhInternal(Optional) writes thirdFlag, and zzfInternal(int) writes sixthInt while
 * zzfInternal(Optional) writes firstFlag. No call order is needed, and nothing checks the values
 * set.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import java.util.Optional;

public class zzj {

    /**
     * Gets a value that indicates whether this instance is empty.
     * 
     * @return true if this instance is empty; otherwise, false.
     */
    public boolean zzgInternal() {
        return false;
    }

    private int firstInt;

    public final int zzhInternal() {
        return firstInt;
    }

    public final void zzaInternal(int value) {
        firstInt = value;
    }

    private int secondInt;

    public final int zziInternal() {
        return secondInt;
    }

    public final void zzbInternal(int value) {
        secondInt = value;
    }

    private int thirdInt;

    public final int zzjInternal() {
        return thirdInt;
    }

    public final void zzcInternal(int value) {
        thirdInt = value;
    }

    private int fourthInt;

    public final int zzkInternal() {
        return fourthInt;
    }

    public final void zzdInternal(int value) {
        fourthInt = value;
    }

    private int fifthInt;

    public final int zzlInternal() {
        return fifthInt;
    }

    public final void zzeInternal(int value) {
        fifthInt = value;
    }

    private int sixthInt;

    public final int zzmInternal() {
        return sixthInt;
    }

    public final void zzfInternal(int value) {
        sixthInt = value;
    }

    /**
     * Empty means the flag was not given, as against a given false; the other Optional fields
     * below follow the same rule.
     */
    private Optional<Boolean> firstFlag = Optional.empty();

    public final Optional<Boolean> zznInternal() {
        return firstFlag;
    }

    /**
     * Overloads zzfInternal(int), which writes sixthInt; only the parameter type decides which
     * field is set.
     */
    public final void zzfInternal(Optional<Boolean> value) {
        firstFlag = value;
    }

    private Optional<Boolean> secondFlag = Optional.empty();

    public final Optional<Boolean> zzoInternal() {
        return secondFlag;
    }

    public final void zzgInternal(Optional<Boolean> value) {
        secondFlag = value;
    }

    private Optional<Boolean> thirdFlag = Optional.empty();

    public final Optional<Boolean> zzpInternal() {
        return thirdFlag;
    }

    public final void zzhInternal(Optional<Boolean> value) {
        thirdFlag = value;
    }

    private Optional<Boolean> fourthFlag = Optional.empty();

    public final Optional<Boolean> zzqInternal() {
        return fourthFlag;
    }

    public final void zziInternal(Optional<Boolean> value) {
        fourthFlag = value;
    }

    private Optional<Boolean> fifthFlag = Optional.empty();

    public final Optional<Boolean> zzrInternal() {
        return fifthFlag;
    }

    public final void zzjInternal(Optional<Boolean> value) {
        fifthFlag = value;
    }

    private Optional<Boolean> sixthFlag = Optional.empty();

    public final Optional<Boolean> zzsInternal() {
        return sixthFlag;
    }

    public final void zzkInternal(Optional<Boolean> value) {
        sixthFlag = value;
    }

    /**
     * The only optional int; zzlInternal(Optional) sets it, while zzlInternal() with no argument
     * reads fifthInt.
     */
    private Optional<Integer> optionalInt = Optional.empty();

    public final Optional<Integer> zztInternal() {
        return optionalInt;
    }

    public final void zzlInternal(Optional<Integer> value) {
        optionalInt = value;
    }

    private Optional<Boolean> seventhFlag = Optional.empty();

    public final Optional<Boolean> zzuInternal() {
        return seventhFlag;
    }

    public final void zzmInternal(Optional<Boolean> value) {
        seventhFlag = value;
    }

}
