package com.miretia.spreadsheet;

/**
 * Specifies possible output types of HTML.
 */
public enum HtmlType
{
    /**
     * HTML document.
     */
    HTML,

    /**
     * Just html_table fragment.
     */
    HTML_TABLE,

    /**
     * HTML document with embedded resources (MHTML web page).
     */
    MHTML;
}
