/*
 * Maps each built-in cell style to an integer code and a display name, and resolves a code back to
 * its constant. Each constant's constructor registers itself in a static HashMap keyed by code, so
 * the map is filled while the enum class initializes. forValue reads that map afterwards. The map
 * is created lazily on the first registration rather than by a field initializer, because enum
 * constants are constructed before the enum's other static fields are initialized.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.zzf;

import java.util.HashMap;

/**
 * Specifies built-in cell styles.
 */
public enum BuiltInCellStyleName implements zzf {
    /**
     * Normal.
     */
    NORMAL(0, "Normal"),
    /**
     * Row Level 1.
     */
    ROW_LEVEL_1(1, "RowLevel_1"),
    /**
     * Row Level 2.
     */
    ROW_LEVEL_2(257, "RowLevel_2"),
    /**
     * Row Level 3.
     */
    ROW_LEVEL_3(513, "RowLevel_3"),
    /**
     * Row Level 4.
     */
    ROW_LEVEL_4(769, "RowLevel_4"),
    /**
     * Row Level 5.
     */
    ROW_LEVEL_5(1025, "RowLevel_5"),
    /**
     * Row Level 6.
     */
    ROW_LEVEL_6(1281, "RowLevel_6"),
    /**
     * Row Level 7.
     */
    ROW_LEVEL_7(1537, "RowLevel_7"),
    /**
     * Column Level 1.
     */
    COL_LEVEL_1(2, "ColLevel_1"),
    /**
     * Column Level 2.
     */
    COL_LEVEL_2(258, "ColLevel_2"),
    /**
     * Column Level 3.
     */
    COL_LEVEL_3(514, "ColLevel_3"),
    /**
     * Column Level 4.
     */
    COL_LEVEL_4(770, "ColLevel_4"),
    /**
     * Column Level 5.
     */
    COL_LEVEL_5(1026, "ColLevel_5"),
    /**
     * Column Level 6.
     */
    COL_LEVEL_6(1282, "ColLevel_6"),
    /**
     * Column Level 7.
     */
    COL_LEVEL_7(1538, "ColLevel_7"),
    /**
     * Comma.
     */
    COMMA(3, "Comma"),
    /**
     * Currency.
     */
    CURRENCY(4, "Currency"),
    /**
     * % Percent.
     */
    PERCENT(5, "Percent"),
    /**
     * Comma [0].
     */
    COMMA_0(6, "Comma [0]"),
    /**
     * Currency [0].
     */
    CURRENCY_0(7, "Currency [0]"),
    /**
     * Hyperlink.
     */
    HYPERLINK(8, "Hyperlink"),
    /**
     * Followed Hyperlink.
     */
    FOLLOWED_HYPERLINK(9, "Followed Hyperlink"),
    /**
     * Note.
     */
    NOTE(10, "Note"),
    /**
     * Warning Text.
     */
    WARNING_TEXT(11, "Warning Text"),
    /**
     * Title.
     */
    TITLE(15, "Title"),
    /**
     * Heading 1.
     */
    HEADING_1(16, "Heading 1"),
    /**
     * Heading 2.
     */
    HEADING_2(17, "Heading 2"),
    /**
     * Heading 3.
     */
    HEADING_3(18, "Heading 3"),
    /**
     * Heading 4.
     */
    HEADING_4(19, "Heading 4"),
    /**
     * Input.
     */
    INPUT(20, "Input"),
    /**
     * Output.
     */
    OUTPUT(21, "Output"),
    /**
     * Calculation.
     */
    CALCULATION(22, "Calculation"),
    /**
     * Check Cell.
     */
    CHECK_CELL(23, "Check Cell"),
    /**
     * Linked Cell.
     */
    LINKED_CELL(24, "Linked Cell"),
    /**
     * Total.
     */
    TOTAL(25, "Total"),
    /**
     * Good.
     */
    GOOD(26, "Good"),
    /**
     * Bad.
     */
    BAD(27, "Bad"),
    /**
     * Neutral.
     */
    NEUTRAL(28, "Neutral"),
    /**
     * Accent 1.
     */
    ACCENT_1(29, "Accent1"),
    /**
     * 20% - Accent 1.
     */
    ACCENT_1_PCT_20(30, "20% - Accent1"),
    /**
     * 40% - Accent 1.
     */
    ACCENT_1_PCT_40(31, "40% - Accent1"),
    /**
     * 60% - Accent 1.
     */
    ACCENT_1_PCT_60(32, "60% - Accent1"),
    /**
     * Accent 2.
     */
    ACCENT_2(33, "Accent2"),
    /**
     * 20% - Accent 2.
     */
    ACCENT_2_PCT_20(34, "20% - Accent2"),
    /**
     * 40% - Accent 2.
     */
    ACCENT_2_PCT_40(35, "40% - Accent2"),
    /**
     * 60% - Accent 2.
     */
    ACCENT_2_PCT_60(36, "60% - Accent2"),
    /**
     * Accent 3.
     */
    ACCENT_3(37, "Accent3"),
    /**
     * 20% - Accent 3.
     */
    ACCENT_3_PCT_20(38, "20% - Accent3"),
    /**
     * 40% - Accent 3.
     */
    ACCENT_3_PCT_40(39, "40% - Accent3"),
    /**
     * 60% - Accent 3.
     */
    ACCENT_3_PCT_60(40, "60% - Accent3"),
    /**
     * Accent 4.
     */
    ACCENT_4(41, "Accent4"),
    /**
     * 20% - Accent 4.
     */
    ACCENT_4_PCT_20(42, "20% - Accent4"),
    /**
     * 40% - Accent 4.
     */
    ACCENT_4_PCT_40(43, "40% - Accent4"),
    /**
     * 60% - Accent 4.
     */
    ACCENT_4_PCT_60(44, "60% - Accent4"),
    /**
     * Accent 5.
     */
    ACCENT_5(45, "Accent5"),
    /**
     * 20% - Accent 5.
     */
    ACCENT_5_PCT_20(46, "20% - Accent5"),
    /**
     * 40% - Accent 5.
     */
    ACCENT_5_PCT_40(47, "40% - Accent5"),
    /**
     * 60% - Accent 5.
     */
    ACCENT_5_PCT_60(48, "60% - Accent5"),
    /**
     * Accent 6.
     */
    ACCENT_6(49, "Accent6"),
    /**
     * 20% - Accent 6.
     */
    ACCENT_6_PCT_20(50, "20% - Accent6"),
    /**
     * 40% - Accent 6.
     */
    ACCENT_6_PCT_40(51, "40% - Accent6"),
    /**
     * 60% - Accent 6.
     */
    ACCENT_6_PCT_60(52, "60% - Accent6"),
    /**
     * Explanatory Text.
     */
    EXPLANATORY_TEXT(53, "Explanatory Text");

    /**
     * Code given to the constructor; it is the key under which the constant is stored in the
     * lookup map.
     */
    private int intValue;
    /**
     * Display name returned by getDescription, for example "Comma [0]" for COMMA_0 or "20% -
     * Accent1" for ACCENT_1_PCT_20.
     */
    private String description;

    /**
     * Has no initializer: a static initializer here would run after every constant had already
     * registered, replacing the filled map with an empty one and making forValue return null for
     * every code.
     */
    private static HashMap<Integer, BuiltInCellStyleName> mappings;

    /**
     * Called first from inside the constructor of the first constant, NORMAL, which creates the
     * map. The null check is repeated inside the lock on the class before the map is created.
     */
    private static HashMap<Integer, BuiltInCellStyleName> getMappings() {
        if (mappings == null) {
            synchronized (BuiltInCellStyleName.class) {
                if (mappings == null) {
                    mappings = new HashMap<>();
                }
            }
        }
        return mappings;
    }

    BuiltInCellStyleName(int value, String description) {
        this.intValue = value;
        this.description = description;
        // Registers this constant under its code. A later constant with the same code would
        // overwrite the earlier entry, so the codes listed above must stay distinct, as they
        // currently are.
        getMappings().put(value, this);
    }

    /**
     * Returns the code that forValue maps back to this constant; for example, ROW_LEVEL_2 gives
     * 257 and forValue(257) gives ROW_LEVEL_2.
     */
    public int getValue() {
        return this.intValue;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the constant whose code equals value, or null when none does. The codes are not
     * contiguous: forValue(12) returns null because codes 12 to 14 are unused, while forValue(513)
     * returns ROW_LEVEL_3.
     */
    public static BuiltInCellStyleName forValue(int value) {
        return getMappings().get(value);
    }
}
