/*
 * Kinds of data source a cache can report; createCache asserts WORKSHEET.
 */
package com.miretia.spreadsheet.pivottables;

public enum PivotCacheSourceType {
    WORKSHEET,
    CONSOLIDATION,
    EXTERNAL,
    SCENARIO,;
}
