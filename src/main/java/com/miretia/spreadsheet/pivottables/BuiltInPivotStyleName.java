/*
 * Fixed list of built-in pivot style identifiers, each constant carrying the exact style name
 * string it is built with and returned by getDescription. The constants are NONE followed by three
 * runs of 28 (Light, Medium, Dark), 85 in all. Declaration order sets ordinal() and values()
 * order, so inserting a constant in the middle shifts every later ordinal.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.zzf;

/**
 * Defines the predefined pivot styles.
 */
public enum BuiltInPivotStyleName implements zzf {
    /**
     * NONE is ordinal 0, and its description is the plain word "None" rather than a
     * PivotStyle-prefixed name.
     */
    NONE("None"),
    /**
     * Light styles occupy ordinals 1 to 28, the ordinal equalling the number, so
     * PIVOT_STYLE_LIGHT_16 has ordinal 16.
     */
    PIVOT_STYLE_LIGHT_1("PivotStyleLight1"),
    PIVOT_STYLE_LIGHT_2("PivotStyleLight2"),
    PIVOT_STYLE_LIGHT_3("PivotStyleLight3"),
    PIVOT_STYLE_LIGHT_4("PivotStyleLight4"),
    PIVOT_STYLE_LIGHT_5("PivotStyleLight5"),
    PIVOT_STYLE_LIGHT_6("PivotStyleLight6"),
    PIVOT_STYLE_LIGHT_7("PivotStyleLight7"),
    PIVOT_STYLE_LIGHT_8("PivotStyleLight8"),
    PIVOT_STYLE_LIGHT_9("PivotStyleLight9"),
    PIVOT_STYLE_LIGHT_10("PivotStyleLight10"),
    PIVOT_STYLE_LIGHT_11("PivotStyleLight11"),
    PIVOT_STYLE_LIGHT_12("PivotStyleLight12"),
    PIVOT_STYLE_LIGHT_13("PivotStyleLight13"),
    PIVOT_STYLE_LIGHT_14("PivotStyleLight14"),
    PIVOT_STYLE_LIGHT_15("PivotStyleLight15"),
    PIVOT_STYLE_LIGHT_16("PivotStyleLight16"),
    PIVOT_STYLE_LIGHT_17("PivotStyleLight17"),
    PIVOT_STYLE_LIGHT_18("PivotStyleLight18"),
    PIVOT_STYLE_LIGHT_19("PivotStyleLight19"),
    PIVOT_STYLE_LIGHT_20("PivotStyleLight20"),
    PIVOT_STYLE_LIGHT_21("PivotStyleLight21"),
    PIVOT_STYLE_LIGHT_22("PivotStyleLight22"),
    PIVOT_STYLE_LIGHT_23("PivotStyleLight23"),
    PIVOT_STYLE_LIGHT_24("PivotStyleLight24"),
    PIVOT_STYLE_LIGHT_25("PivotStyleLight25"),
    PIVOT_STYLE_LIGHT_26("PivotStyleLight26"),
    PIVOT_STYLE_LIGHT_27("PivotStyleLight27"),
    PIVOT_STYLE_LIGHT_28("PivotStyleLight28"),
    /**
     * Medium styles occupy ordinals 29 to 56, the ordinal being 28 plus the number, so
     * PIVOT_STYLE_MEDIUM_9 is ordinal 37.
     */
    PIVOT_STYLE_MEDIUM_1("PivotStyleMedium1"),
    PIVOT_STYLE_MEDIUM_2("PivotStyleMedium2"),
    PIVOT_STYLE_MEDIUM_3("PivotStyleMedium3"),
    PIVOT_STYLE_MEDIUM_4("PivotStyleMedium4"),
    PIVOT_STYLE_MEDIUM_5("PivotStyleMedium5"),
    PIVOT_STYLE_MEDIUM_6("PivotStyleMedium6"),
    PIVOT_STYLE_MEDIUM_7("PivotStyleMedium7"),
    PIVOT_STYLE_MEDIUM_8("PivotStyleMedium8"),
    PIVOT_STYLE_MEDIUM_9("PivotStyleMedium9"),
    PIVOT_STYLE_MEDIUM_10("PivotStyleMedium10"),
    PIVOT_STYLE_MEDIUM_11("PivotStyleMedium11"),
    PIVOT_STYLE_MEDIUM_12("PivotStyleMedium12"),
    PIVOT_STYLE_MEDIUM_13("PivotStyleMedium13"),
    PIVOT_STYLE_MEDIUM_14("PivotStyleMedium14"),
    PIVOT_STYLE_MEDIUM_15("PivotStyleMedium15"),
    PIVOT_STYLE_MEDIUM_16("PivotStyleMedium16"),
    PIVOT_STYLE_MEDIUM_17("PivotStyleMedium17"),
    PIVOT_STYLE_MEDIUM_18("PivotStyleMedium18"),
    PIVOT_STYLE_MEDIUM_19("PivotStyleMedium19"),
    PIVOT_STYLE_MEDIUM_20("PivotStyleMedium20"),
    PIVOT_STYLE_MEDIUM_21("PivotStyleMedium21"),
    PIVOT_STYLE_MEDIUM_22("PivotStyleMedium22"),
    PIVOT_STYLE_MEDIUM_23("PivotStyleMedium23"),
    PIVOT_STYLE_MEDIUM_24("PivotStyleMedium24"),
    PIVOT_STYLE_MEDIUM_25("PivotStyleMedium25"),
    PIVOT_STYLE_MEDIUM_26("PivotStyleMedium26"),
    PIVOT_STYLE_MEDIUM_27("PivotStyleMedium27"),
    PIVOT_STYLE_MEDIUM_28("PivotStyleMedium28"),
    /**
     * Dark styles occupy ordinals 57 to 84, the ordinal being 56 plus the number, so
     * PIVOT_STYLE_DARK_28 is ordinal 84 and values().length is 85.
     */
    PIVOT_STYLE_DARK_1("PivotStyleDark1"),
    PIVOT_STYLE_DARK_2("PivotStyleDark2"),
    PIVOT_STYLE_DARK_3("PivotStyleDark3"),
    PIVOT_STYLE_DARK_4("PivotStyleDark4"),
    PIVOT_STYLE_DARK_5("PivotStyleDark5"),
    PIVOT_STYLE_DARK_6("PivotStyleDark6"),
    PIVOT_STYLE_DARK_7("PivotStyleDark7"),
    PIVOT_STYLE_DARK_8("PivotStyleDark8"),
    PIVOT_STYLE_DARK_9("PivotStyleDark9"),
    PIVOT_STYLE_DARK_10("PivotStyleDark10"),
    PIVOT_STYLE_DARK_11("PivotStyleDark11"),
    PIVOT_STYLE_DARK_12("PivotStyleDark12"),
    PIVOT_STYLE_DARK_13("PivotStyleDark13"),
    PIVOT_STYLE_DARK_14("PivotStyleDark14"),
    PIVOT_STYLE_DARK_15("PivotStyleDark15"),
    PIVOT_STYLE_DARK_16("PivotStyleDark16"),
    PIVOT_STYLE_DARK_17("PivotStyleDark17"),
    PIVOT_STYLE_DARK_18("PivotStyleDark18"),
    PIVOT_STYLE_DARK_19("PivotStyleDark19"),
    PIVOT_STYLE_DARK_20("PivotStyleDark20"),
    PIVOT_STYLE_DARK_21("PivotStyleDark21"),
    PIVOT_STYLE_DARK_22("PivotStyleDark22"),
    PIVOT_STYLE_DARK_23("PivotStyleDark23"),
    PIVOT_STYLE_DARK_24("PivotStyleDark24"),
    PIVOT_STYLE_DARK_25("PivotStyleDark25"),
    PIVOT_STYLE_DARK_26("PivotStyleDark26"),
    PIVOT_STYLE_DARK_27("PivotStyleDark27"),
    PIVOT_STYLE_DARK_28("PivotStyleDark28");

    /**
     * Holds the name passed to the constructor; it is assigned only there and nothing else in the
     * enum writes it.
     */
    private String description;

    /**
     * Enum constructors are implicitly private; each constant above supplies its own name string
     * here.
     */
    private BuiltInPivotStyleName(final String description) {
        this.description = description;
    }

    /**
     * Implements the zzf interface method by returning the stored name unchanged, e.g.
     * PIVOT_STYLE_DARK_3 yields "PivotStyleDark3".
     */
    @Override
    public String getDescription() {
        return this.description;
    }
}
