package com.miretia.spreadsheet.internal.openxml.zzb;

import java.util.Optional;

/**
 * Plain holder of six ints, seven tri-state flags and one optional int; the getters and setters do
 * no checks or conversions.
 */
public class XmlFlagSet {

    /**
     * Gets a value that indicates whether this instance is empty.
     * 
     * @return true if this instance is empty; otherwise, false.
     */
    public boolean isDefault() {
        return false;
    }

    /**
     * The int fields start at 0, so unlike the Optional fields below they cannot tell an unset
     * value from zero.
     */
    private int firstInt;

    public final int getFirstInt() {
        return firstInt;
    }

    public final void setFirstInt(int value) {
        firstInt = value;
    }

    private int secondInt;

    public final int getSecondInt() {
        return secondInt;
    }

    public final void setSecondInt(int value) {
        secondInt = value;
    }

    private int thirdInt;

    public final int getThirdInt() {
        return thirdInt;
    }

    public final void setThirdInt(int value) {
        thirdInt = value;
    }

    private int fourthInt;

    public final int getFourthInt() {
        return fourthInt;
    }

    public final void setFourthInt(int value) {
        fourthInt = value;
    }

    private int fifthInt;

    public final int getFifthInt() {
        return fifthInt;
    }

    public final void setFifthInt(int value) {
        fifthInt = value;
    }

    private int sixthInt;

    public final int getSixthInt() {
        return sixthInt;
    }

    public final void setSixthInt(int value) {
        sixthInt = value;
    }

    /**
     * Optional.empty() means not set, which differs from an explicit false; pass Optional.empty()
     * rather than null to a setter.
     */
    private Optional<Boolean> firstFlag = Optional.empty();

    public final Optional<Boolean> getFirstFlag() {
        return firstFlag;
    }

    public final void setFirstFlag(Optional<Boolean> value) {
        firstFlag = value;
    }

    private Optional<Boolean> secondFlag = Optional.empty();

    public final Optional<Boolean> getSecondFlag() {
        return secondFlag;
    }

    public final void setSecondFlag(Optional<Boolean> value) {
        secondFlag = value;
    }

    private Optional<Boolean> thirdFlag = Optional.empty();

    public final Optional<Boolean> getThirdFlag() {
        return thirdFlag;
    }

    public final void setThirdFlag(Optional<Boolean> value) {
        thirdFlag = value;
    }

    private Optional<Boolean> fourthFlag = Optional.empty();

    public final Optional<Boolean> getFourthFlag() {
        return fourthFlag;
    }

    public final void setFourthFlag(Optional<Boolean> value) {
        fourthFlag = value;
    }

    private Optional<Boolean> fifthFlag = Optional.empty();

    public final Optional<Boolean> getFifthFlag() {
        return fifthFlag;
    }

    public final void setFifthFlag(Optional<Boolean> value) {
        fifthFlag = value;
    }

    private Optional<Boolean> sixthFlag = Optional.empty();

    public final Optional<Boolean> getSixthFlag() {
        return sixthFlag;
    }

    public final void setSixthFlag(Optional<Boolean> value) {
        sixthFlag = value;
    }

    /**
     * Starts empty; an empty value here differs from a value of zero.
     */
    private Optional<Integer> optionalInt = Optional.empty();

    public final Optional<Integer> getOptionalInt() {
        return optionalInt;
    }

    public final void setOptionalInt(Optional<Integer> value) {
        optionalInt = value;
    }

    private Optional<Boolean> seventhFlag = Optional.empty();

    public final Optional<Boolean> getSeventhFlag() {
        return seventhFlag;
    }

    public final void setSeventhFlag(Optional<Boolean> value) {
        seventhFlag = value;
    }

}
