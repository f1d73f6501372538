/*
 * Builds a table that turns each ConditionalValueType constant's ordinal into a fixed case number
 * from 1 to 7. The class's static initializer fills it once, and it is only read by index after
 * that. Its numbering (AUTOMATIC = 1 through FORMULA = 7) differs from the ConditionalValueType
 * table in SwitchMaps, so case numbers from the two arrays cannot be mixed.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.spreadsheet.conditionalformatting.ConditionalValueType;

/**
 * Maps {@link ConditionalValueType} ordinals to switch case indices.
 */
class ConditionalValueTypeSwitchMap {

    /**
     * Sized by values().length, so every ordinal is a valid index. A slot that no write below
     * reaches keeps Java's default 0, which lies outside 1..7 and so marks a constant with no
     * case.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType = new int[ConditionalValueType.values().length];

    static {
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.AUTOMATIC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.LOWEST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.HIGHEST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.PERCENT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.PERCENTILE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.FORMULA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
