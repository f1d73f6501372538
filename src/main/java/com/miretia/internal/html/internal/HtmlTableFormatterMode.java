/*
 * Seven modes named after HTML table parts, plus an INVALID mode.
 */
package com.miretia.internal.html.internal;

enum HtmlTableFormatterMode {

    TABLE,
    CAPTION,
    COLUMN_GROUP,
    COLUMN,
    BODY,
    ROW,
    CELL,
    INVALID

}
