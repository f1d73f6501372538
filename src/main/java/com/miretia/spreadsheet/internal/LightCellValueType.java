/*
 * Names the value types a light cell can hold, NULL included.
 */
package com.miretia.spreadsheet.internal;

public enum LightCellValueType
{
	NULL,

    BOOLEAN,

    BYTE,

    SHORT,

    INTEGER,

    FLOAT,

    DOUBLE,

    LOCAL_DATE_TIME,

    CHARACTER;
}
