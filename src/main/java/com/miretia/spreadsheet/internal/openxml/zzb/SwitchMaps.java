/*
 * Builds one int array per style enum, sized to that enum's constant count and indexed by ordinal,
 * so code that branches on a style value can look up a case number that does not depend on ordinal
 * order. All arrays are filled once, while the class is initialized. Listed constants get case
 * numbers 1, 2, 3 and so on in listing order, and any slot left unassigned keeps Java's default of
 * 0. Each assignment is guarded on its own, so a constant that cannot be resolved at run time
 * leaves only its own slot at 0 while the rest still fill. The arrays are package-visible and
 * shared, and nothing here writes them after initialization.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.internal.styles.ColorType;
import com.miretia.spreadsheet.internal.styles.GradientType;

/**
 * Ordinal-to-case lookup tables used by switches over the style enums.
 */
class SwitchMaps {
    /**
     * Blank final, like the next six fields. Java requires each of them to be assigned exactly
     * once in the static block, which is why every array creation sits outside the try blocks
     * rather than inside one. Indexed by ColorType ordinal, with THEME, RGB, INDEXED, AUTO and
     * EMPTY mapped to 1 through 5.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType;
    static final int[] $SwitchMap$com$miretia$spreadsheet$UnderlineStyle;
    static final int[] $SwitchMap$com$miretia$spreadsheet$ScriptPosition;
    static final int[] $SwitchMap$com$miretia$spreadsheet$FillPatternStyle;
    static final int[] $SwitchMap$com$miretia$spreadsheet$internal$styles$GradientType;
    static final int[] $SwitchMap$com$miretia$spreadsheet$LineStyle;
    static final int[] $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle;
    /**
     * This is the only array created at its declaration. The field initializer runs before the
     * static block because it appears earlier in the class, so the first try blocks can write into
     * it directly.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle = new int[VerticalAlignmentStyle.values().length];

    static {
        // Each try covers a single assignment, so a NoSuchFieldError from an unresolved constant
        // skips just that entry. That slot stays 0, which matches none of the case numbers 1 to 5
        // used here. For example, if TOP could not be resolved, CENTER would still map to 2.
        try {
            // Case numbers follow the listing order, not the enum's ordinal order, so TOP gets 1
            // whatever its ordinal is.
            $SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle[VerticalAlignmentStyle.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle[VerticalAlignmentStyle.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle[VerticalAlignmentStyle.BOTTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle[VerticalAlignmentStyle.JUSTIFY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle[VerticalAlignmentStyle.DISTRIBUTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // The array is created before its first entry is written. Its length comes from values(),
        // so every HorizontalAlignmentStyle ordinal is a valid index, including constants never
        // listed below, which read as 0.
        $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle = new int[HorizontalAlignmentStyle.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.GENERAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.FILL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.JUSTIFY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.CENTER_ACROSS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.DISTRIBUTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Fourteen LineStyle constants get the numbers 1 to 14. NONE is listed last, so it maps to
        // 14 even though it stands for no line at all.
        $SwitchMap$com$miretia$spreadsheet$LineStyle = new int[LineStyle.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.THIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DASHED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DOTTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.THICK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DOUBLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.HAIR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM_DASHED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DASH_DOT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM_DASH_DOT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DASH_DOT_DOT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM_DASH_DOT_DOT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.SLANT_DASH_DOT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.NONE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        // Only two GradientType cases are listed: LINEAR as 1 and PATH as 2. Any further constant
        // the enum has keeps 0.
        $SwitchMap$com$miretia$spreadsheet$internal$styles$GradientType = new int[GradientType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$styles$GradientType[GradientType.LINEAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$styles$GradientType[GradientType.PATH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // FillPatternStyle gets the longest table, numbered 1 to 19. The numbering is by listing,
        // so GRAY_50 is 3, GRAY_75 is 4 and GRAY_25 is 5; the numbers do not sort the gray shades
        // by percentage.
        $SwitchMap$com$miretia$spreadsheet$FillPatternStyle = new int[FillPatternStyle.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.SOLID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.GRAY_50.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.GRAY_75.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.GRAY_25.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.HORIZONTAL_STRIPE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.VERTICAL_STRIPE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.REVERSE_DIAGONAL_STRIPE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.DIAGONAL_STRIPE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.DIAGONAL_CROSSHATCH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.THICK_DIAGONAL_CROSSHATCH.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.THIN_HORIZONTAL_STRIPE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.THIN_VERTICAL_STRIPE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.THIN_REVERSE_DIAGONAL_STRIPE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.THIN_DIAGONAL_STRIPE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.THIN_HORIZONTAL_CROSSHATCH.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.THIN_DIAGONAL_CROSSHATCH.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // GRAY_12 and GRAY_6 come last, as 18 and 19, after the thin hatch patterns. Again
            // this follows listing order rather than shade.
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.GRAY_12.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$FillPatternStyle[FillPatternStyle.GRAY_6.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        // ScriptPosition maps NORMAL, SUBSCRIPT and SUPERSCRIPT to 1, 2 and 3.
        $SwitchMap$com$miretia$spreadsheet$ScriptPosition = new int[ScriptPosition.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$ScriptPosition[ScriptPosition.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$ScriptPosition[ScriptPosition.SUBSCRIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$ScriptPosition[ScriptPosition.SUPERSCRIPT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // UnderlineStyle maps NONE to 1, unlike LineStyle, where NONE is the last case. Each table
        // numbers its own enum independently, so a case number carries no meaning across tables.
        $SwitchMap$com$miretia$spreadsheet$UnderlineStyle = new int[UnderlineStyle.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.SINGLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.SINGLE_ACCOUNTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.DOUBLE_ACCOUNTING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // ColorType is filled last of the eight tables. The order among tables does not change
        // their contents, because each block writes only its own array.
        $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType = new int[ColorType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.THEME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.RGB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.INDEXED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.AUTO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // EMPTY gets 5, the highest ColorType case. Any ColorType constant outside these five
            // assignments would read as 0.
            $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.EMPTY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
