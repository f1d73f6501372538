/*
 * Lists style families with integer codes and gives a reverse lookup from code to constant. Each
 * constant adds itself to that lookup as it is constructed.
 */
package com.miretia.spreadsheet.internal.opendocument;

import java.util.HashMap;

enum StyleFamily
{
    UNKNOWN(-1),
    TABLE(0),
    TABLE_COLUMN(1),
    TABLE_ROW(2),
    TABLE_CELL(3),
    TEXT(4);

    private int intValue;
    private static HashMap<Integer, StyleFamily> mappings;

    private static HashMap<Integer, StyleFamily> getMappings()
    {
        // The map is created on first use because the constants' constructors call this method
        // before the class's static fields are set up.
        if (mappings == null)
            synchronized (StyleFamily.class)
            {
                if (mappings == null)
                    mappings = new HashMap<>();
            }
        return mappings;
    }

    StyleFamily(int value)
    {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return intValue;
    }

    public static StyleFamily forValue(int value)
    {
        // Returns null for a code no constant carries, for example 5.
        return getMappings().get(value);
    }
}
