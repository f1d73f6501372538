package com.miretia.spreadsheet.pivottables;

// <summary>
// Specifies the position of the item that serves as source for calculation.
// </summary>
public enum PivotItemPosition
{
    // <summary>
    // Item position is not set.
    // </summary>
    NONE,
    // <summary>
    // Source item is the previous item.
    // </summary>
    PREVIOUS,
    // <summary>
    // Source item is the next item.
    // </summary>
    NEXT
}
