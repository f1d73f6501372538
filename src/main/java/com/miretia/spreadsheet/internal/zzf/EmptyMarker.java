/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.miretia.spreadsheet.internal.zzf;

class EmptyMarker {
}
