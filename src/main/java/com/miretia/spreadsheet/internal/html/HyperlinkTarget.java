/*
 * Groups a file name, a cell and a location string as package-visible fields, which the
 * constructor stores without any checks.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.ExcelCell;

class HyperlinkTarget {
    String fileName;
    ExcelCell cell;
    String location;

    public HyperlinkTarget(String fileName, ExcelCell cell, String location) {
        this.fileName = fileName;
        this.cell = cell;
        this.location = location;
    }
}
