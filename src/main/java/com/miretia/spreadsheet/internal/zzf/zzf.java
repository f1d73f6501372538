/*
 * Declares an empty package-private class that has no members.
 */
package com.miretia.spreadsheet.internal.zzf;

class zzf {
}
