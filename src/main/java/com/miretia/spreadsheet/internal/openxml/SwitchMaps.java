/*
 * Holds nine lookup tables, one for each conditional-formatting or icon-style enum, and fills them
 * all once when the class is initialized. Each table maps a constant's ordinal to a 1-based case
 * number. Each table is sized from its enum's values() length and then written one entry at a
 * time. The tables share no state and are built in sequence, starting with DataBarAxisPosition,
 * which is allocated in its declaration, and ending with FormatConditionType. Each write is
 * guarded on its own, so a constant missing at run time leaves only that slot at 0 and the
 * remaining writes still run.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.spreadsheet.SpreadsheetIconStyle;
import com.miretia.spreadsheet.conditionalformatting.ConditionalValueType;
import com.miretia.spreadsheet.conditionalformatting.ContainConditionType;
import com.miretia.spreadsheet.conditionalformatting.ContainDateOperator;
import com.miretia.spreadsheet.conditionalformatting.ContainTextOperator;
import com.miretia.spreadsheet.conditionalformatting.ContainValueOperator;
import com.miretia.spreadsheet.conditionalformatting.DataBarAxisPosition;
import com.miretia.spreadsheet.conditionalformatting.DataBarDirection;
import com.miretia.spreadsheet.conditionalformatting.FormatConditionType;

/**
 * Maps conditional formatting enum ordinals to switch case indices.
 */
class SwitchMaps {
    /**
     * These eight tables are blank finals, each assigned exactly once inside the static block
     * below. Java requires each one to be definitely assigned there, so deleting an allocation
     * line is a compile error rather than a null table at run time.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType;
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType;
    /**
     * This numbering differs from ConditionalValueTypeSwitchMap: here NUMBER is 1 and AUTOMATIC is
     * 7, while that class gives AUTOMATIC 1 and FORMULA 7. A case number taken from one table must
     * never be matched against the other.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType;
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator;
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainTextOperator;
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator;
    static final int[] $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle;
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarDirection;
    /**
     * This is the only table allocated in its declaration. Java runs static field initializers and
     * static blocks in textual order, so the array already exists when the static block begins
     * writing into it.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarAxisPosition = new int[DataBarAxisPosition.values().length];

    static {
        // Each write sits in its own try so that a NoSuchFieldError, raised when the enum loaded
        // at run time lacks the constant, skips only that slot. For example, if MIDPOINT were
        // absent, AUTOMATIC would still get 1 and NONE would still get 3.
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarAxisPosition[DataBarAxisPosition.AUTOMATIC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarAxisPosition[DataBarAxisPosition.MIDPOINT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarAxisPosition[DataBarAxisPosition.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Allocated before its first write. Placing this after the writes below would make them
        // read a blank final that is not yet assigned, which does not compile.
        $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarDirection = new int[DataBarDirection.values().length];
        try {
            // Case numbers follow the order of the writes, not the ordinals: if CONTEXT had
            // ordinal 2, slot 2 would hold 1 and slots 0 and 1 would hold whatever the other two
            // writes put there.
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarDirection[DataBarDirection.CONTEXT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarDirection[DataBarDirection.LEFT_TO_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$DataBarDirection[DataBarDirection.RIGHT_TO_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Icon styles receive 21 case numbers in listed order, from THREE_ARROWS = 1 to NONE = 21.
        // Any SpreadsheetIconStyle constant not named below keeps 0.
        $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle = new int[SpreadsheetIconStyle.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_ARROWS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_ARROWS_GRAY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_FLAGS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS_RIMMED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_SIGNS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_SYMBOLS_CIRCLED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_SYMBOLS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_STARS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_TRIANGLES.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The four-icon group starts at 11, right after the ten three-icon styles, so the
            // numbers run in unbroken sequence across the groups.
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_ARROWS.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_ARROWS_GRAY.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_RED_TO_BLACK.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_RATINGS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_TRAFFIC_LIGHTS.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The five-icon group occupies 16 to 20, leaving 21 for NONE as the final entry.
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_ARROWS.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_ARROWS_GRAY.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_RATINGS.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_QUARTERS.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_BOXES.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // NONE takes the last number, 21, which makes the mapped range of this table exactly
            // 1..21 with no gaps.
            $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.NONE.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        // Date operators map to 1..10 in listed order. Because the length comes from
        // ContainDateOperator.values(), the table grows with the enum, but any new constant stays
        // at 0 until a write for it is added here.
        $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator = new int[ContainDateOperator.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.YESTERDAY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.TOMORROW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.LAST_7_DAYS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.THIS_MONTH.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.LAST_MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.NEXT_MONTH.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.THIS_WEEK.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.LAST_WEEK.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainDateOperator[ContainDateOperator.NEXT_WEEK.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        // Text operators map to 1..4. CONTAINS and NOT_CONTAINS get adjacent numbers 1 and 2, and
        // the prefix and suffix tests get 3 and 4.
        $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainTextOperator = new int[ContainTextOperator.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainTextOperator[ContainTextOperator.CONTAINS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainTextOperator[ContainTextOperator.NOT_CONTAINS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainTextOperator[ContainTextOperator.BEGINS_WITH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainTextOperator[ContainTextOperator.ENDS_WITH.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // Value operators map to 1..8 in the order of the writes. GREATER_THAN_OR_EQUAL is 5 and
        // GREATER_THAN is 6, so the numbers do not mirror the less-than pair, where the strict
        // form comes first.
        $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator = new int[ContainValueOperator.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.LESS_THAN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.LESS_THAN_OR_EQUAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.EQUAL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.NOT_EQUAL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.GREATER_THAN.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // BETWEEN and NOT_BETWEEN take the last two numbers, 7 and 8, after the six
            // single-value comparisons.
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.BETWEEN.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainValueOperator[ContainValueOperator.NOT_BETWEEN.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        // Only the seven listed constants are mapped, to 1..7. A slot still 0 after this block
        // means the constant has no case in this table.
        $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType = new int[ConditionalValueType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.PERCENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.HIGHEST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.LOWEST.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.FORMULA.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.PERCENTILE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // AUTOMATIC is last here at 7, the reverse of ConditionalValueTypeSwitchMap where it
            // is 1. This is one concrete instance of the two tables disagreeing.
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ConditionalValueType[ConditionalValueType.AUTOMATIC.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        // Containment kinds map to 1..7: the three comparison kinds VALUE, TEXT and DATE come
        // first, then the blank and error tests in pairs.
        $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType = new int[ContainConditionType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType[ContainConditionType.VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType[ContainConditionType.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType[ContainConditionType.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType[ContainConditionType.BLANKS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType[ContainConditionType.NO_BLANKS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType[ContainConditionType.ERRORS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$ContainConditionType[ContainConditionType.NO_ERRORS.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        // Built last. Java finishes class initialization before another thread can read these
        // fields, so once any reader sees SwitchMaps, all nine tables are completely filled.
        $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType = new int[FormatConditionType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.COLOR_SCALE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.DATA_BAR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.ICON_SET.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.CONTAIN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.TOP_OR_BOTTOM_RANKED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.ABOVE_OR_BELOW_AVERAGE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.UNIQUE_OR_DUPLICATE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // This FORMULA is FormatConditionType.FORMULA, a different constant from
            // ConditionalValueType.FORMULA. It gets 8 in this table, while the other gets 5 in
            // this class and 7 in ConditionalValueTypeSwitchMap.
            $SwitchMap$com$miretia$spreadsheet$conditionalformatting$FormatConditionType[FormatConditionType.FORMULA.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
