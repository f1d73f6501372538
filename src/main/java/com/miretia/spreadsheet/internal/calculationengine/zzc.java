/*
 * Declares package-private class zzc, which has no fields or methods.
 */
package com.miretia.spreadsheet.internal.calculationengine;

class zzc
{
}
