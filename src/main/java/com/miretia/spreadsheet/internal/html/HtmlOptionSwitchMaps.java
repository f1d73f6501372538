/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package com.miretia.spreadsheet.internal.html;

class HtmlOptionSwitchMaps {
}
