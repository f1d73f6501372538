/*
 * Maps theme color slots to numeric indexes and descriptions, and looks a slot up from its index.
 * Each constant adds itself to a shared static map as it is built.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.HashMap;

public enum ThemeColorIndex implements com.miretia.internal.core.zzf {
    LIGHT_1(0, "Background 1"),
    DARK_1(1, "Text 1"),
    LIGHT_2(2, "Background 2"),
    DARK_2(3, "Text 2"),
    ACCENT_1(4, "Accent 1"),
    ACCENT_2(5, "Accent 2"),
    ACCENT_3(6, "Accent 3"),
    ACCENT_4(7, "Accent 4"),
    ACCENT_5(8, "Accent 5"),
    ACCENT_6(9, "Accent 6"),
    HYPERLINK(10, "Hyperlink"),
    FOLLOWED_HYPERLINK(11, "Followed Hyperlink"),
    /**
     * These aliases reuse indexes 0 to 3, so they replace the earlier constants in the map;
     * forValue(0) returns BACKGROUND_1, not LIGHT_1.
     */
    BACKGROUND_1(0, "Background 1"),
    TEXT_1(1, "Text 1"),
    BACKGROUND_2(2, "Background 2"),
    TEXT_2(3, "Text 2"),
    NONE(99, "");

    private int intValue;
    private String description;
    private static HashMap<Integer, ThemeColorIndex> mappings;
    /**
     * The map is created on first use because enum constructors run before static field
     * initializers, which would otherwise reset it.
     */
    private static HashMap<Integer, ThemeColorIndex> getMappings()
    {
        if (mappings == null) {
            synchronized (ThemeColorIndex.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, ThemeColorIndex>();
                }
            }
        }
        return mappings;
    }

    private ThemeColorIndex(int value, String description)
    {
        intValue = value;
        this.description = description;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return intValue;
    }

    public String getDescription() {
        return description;
    }

    public static ThemeColorIndex forValue(int value)
    {
        // Returns null for an index that no constant registered.
        return getMappings().get(value);
    }

    public static boolean areEqual(ThemeColorIndex enum1, ThemeColorIndex enum2)
    {
        // Compares indexes rather than identity, so TEXT_1 equals DARK_1.
        return enum1.getValue() == enum2.getValue();
    }
}
