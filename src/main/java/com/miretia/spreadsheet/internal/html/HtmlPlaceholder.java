/*
 * Empty package-private class that declares no fields or methods.
 */
package com.miretia.spreadsheet.internal.html;

class HtmlPlaceholder {
}
