package com.miretia.spreadsheet;

/**
 * Provides the options for handling object stored in other application.
 */
public enum ExcelObjectSourceType {
    /**
     * Embeds the object to the workbook.
     */
    EMBED,
    /**
     * Stores the link to the object in another application.
     */
    LINK,
    /**
     * Embeds the object which serves also as a link.
     */
    EMBED_AND_LINK
}
