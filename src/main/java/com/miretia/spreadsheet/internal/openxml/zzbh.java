/*
 * Empty class with no fields, methods or declared supertype.
 */
package com.miretia.spreadsheet.internal.openxml;

class zzbh
{
}
